/*
 * Renders each row of the list held by MyList: the title, description and icon at a row's position
 * come from MyList's parallel arrays. The icon is then replaced by a check mark when the
 * preference flag tied to that row's position says the feature applies. Rows 0, 1 and 2 each have
 * their own flag, and row 0's flag works the other way round from the other two.
 */
package tormemex.corp.speedphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MyListAdapter extends BaseAdapter{
	
	final MyList list;
	
	public MyListAdapter(MyList list){
		super();
		this.list=list;
	}
	@Override
	public int getCount() {
		// The row count comes from titles alone, so descriptions and icons must be at least as
		// long, or getView throws when it indexes them.
		return list.titles.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		// A recycled row is reused as it is; a new row is inflated only when there is none, with
		// attachToRoot false because the ListView adds the row itself.
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater)list.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView= inflater.inflate(R.layout.row_my_list, arg2, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView_price);
		TextView textView_title= (TextView) convertView.findViewById(R.id.textView_title);
		TextView textView_desc= (TextView) convertView.findViewById(R.id.textView_desc);
		// The position is stored as an autoboxed Integer, so the equals(0), equals(1) and
		// equals(2) checks below match by value.
		imageView.setTag(position);
		textView_title.setText(list.titles[position]);
		
		textView_desc.setText(list.descriptions[position]);
		imageView.setImageDrawable(list.icons[position]);
		
		// Rows whose feature is already unlocked show a check mark
		if(!list.prefs.getBoolean("sp_ads",false) && imageView.getTag().equals(0)){
			imageView.setPadding(0, 10, 10, 0);
			imageView.setImageDrawable(list.getResources().getDrawable(R.drawable.efp_light__ic_action_ok));
			
		}
		
		// Row 1 shows the check mark when sp_pdf is true, while row 0 shows it when sp_ads is
		// false.
		if(list.prefs.getBoolean("sp_pdf",false) && imageView.getTag().equals(1)){
			imageView.setPadding(0, 10, 10, 0);
			imageView.setImageDrawable(list.getResources().getDrawable(R.drawable.efp_light__ic_action_ok));
		}
		
		
		if(list.prefs.getBoolean("sp_true_png",false) && imageView.getTag().equals(2)){
			imageView.setPadding(0, 10, 10, 0);
			imageView.setImageDrawable(list.getResources().getDrawable(R.drawable.efp_light__ic_action_ok));
		}

		return convertView;
	}

}
