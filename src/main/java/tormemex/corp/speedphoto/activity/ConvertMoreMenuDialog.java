/*
 * Shows the extra menu of the convert screen, with options to convert, clear the selected rows, or
 * clear every row. The constructor reuses the compress menu layout, hides its save entry and
 * divider, and relabels the rest. Clicks are routed through onClick to methods and lists of
 * Activity_Convert, and every option dismisses the menu.
 */
package tormemex.corp.speedphoto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tormemex.corp.speedphoto.R;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

/*
 * displays More Menu for Convert Activity
 */
public class ConvertMoreMenuDialog extends AlertDialog implements
		View.OnClickListener {

	Activity_Convert convertActivity;
	private TextView compressSave;
	private TextView clearSelected;
	private TextView clearAll;
	private TextView compressShare;

	public ConvertMoreMenuDialog(Activity_Convert convertActivity,
			Context context) {
		super(context);
		this.convertActivity = convertActivity;
		// container is used only to resolve the layout's parameters; false leaves attaching to
		// setView.
		View layout = getLayoutInflater().inflate(
				R.layout.dialog_moremenu_compress, convertActivity.container,
				false);
		setView(layout);

		// Looked up only so it can be hidden below; it gets no click listener.
		compressSave = (TextView) layout
				.findViewById(R.id.tv_com_compress_save);

		clearSelected = (TextView) layout
				.findViewById(R.id.tv_com_clear_selected);
		clearSelected.setOnClickListener(this);

		clearAll = (TextView) layout.findViewById(R.id.tv_com_clear_all);
		clearAll.setOnClickListener(this);

		compressShare = (TextView) layout
				.findViewById(R.id.tv_com_compress_share_save);
		compressShare.setOnClickListener(this);

		// hide the save option
		compressSave.setVisibility(View.GONE);

		// set text for the options
		clearSelected.setText(R.string.clear_selected);
		clearAll.setText(R.string.clear_all);
		compressShare.setText(convertActivity
				.getString(R.string.convert)
				+ " " + convertActivity.getString(R.string.and_save));

		// hide the divider between the menu items
		View divider = layout.findViewById(R.id.blue_devider_1);
		divider.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// handle user click
		case R.id.tv_com_compress_share_save:
			// Conversion is started first; dismiss then closes the menu.
			convertActivity.startConvert();
			dismiss();
			break;

		case R.id.tv_com_clear_selected:
			// selectedPositions is read right after this call, so the call must refresh it first.
			convertActivity.updateSelection();

			if (convertActivity.selectedPositions != null
					&& convertActivity.selectedPositions.size() > 0) {
				// Each removal shifts the later rows down, so this back-to-front walk removes the
				// right rows only if selectedPositions is in ascending order.
				for (int i = convertActivity.selectedPositions.size() - 1; i >= 0; i--) {
					int position = convertActivity.selectedPositions.get(i);
					// position is an int, so List.remove(int) drops the row at that index; items
					// and fileNames lose the same row so they stay aligned.
					convertActivity.items.remove(position);
					convertActivity.fileNames.remove(position);
				}
				convertActivity.refreshList();
			} else {
				SuperActivityToast.create(
						convertActivity,
						convertActivity
								.getString(R.string.please_select_one),
						SuperToast.Duration.SHORT,
						Style.getStyle(Style.RED, SuperToast.Animations.FLYIN)).show();
			}

			dismiss();
			break;

		case R.id.tv_com_clear_all:
			// All four lists are emptied together so no selection points past the end of the
			// emptied rows.
			convertActivity.fileNames.clear();
			convertActivity.selectedNames.clear();
			convertActivity.selectedPositions.clear();
			convertActivity.items.clear();

			convertActivity.refreshList();
			dismiss();
			break;
		}
	}

}
