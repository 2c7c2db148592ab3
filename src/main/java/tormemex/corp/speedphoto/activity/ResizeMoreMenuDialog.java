/*
 * Shows the extra menu of the resize screen, with options to resize, clear the selected rows, or
 * clear every row. The constructor reuses the compress menu layout, hides its save entry and
 * divider, and relabels the rest. onClick routes each choice to Activity_Resize and dismisses the
 * menu.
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

/** shows the dialog for more menu in resize activity. */
public class ResizeMoreMenuDialog extends AlertDialog implements View.OnClickListener {

	Activity_Resize resizeActivity;
	private TextView compressSave;
	private TextView clearSelected;
	private TextView clearAll;
	private TextView compressShare;

	public ResizeMoreMenuDialog(Activity_Resize resizeActivity, Context context) {
		super(context);
		this.resizeActivity = resizeActivity;
		View layout = getLayoutInflater().inflate(R.layout.dialog_moremenu_compress, resizeActivity.container, false);
		setView(layout);

		// Found only so it can be hidden; it gets no click listener.
		compressSave = (TextView) layout.findViewById(R.id.tv_com_compress_save);

		clearSelected = (TextView) layout.findViewById(R.id.tv_com_clear_selected);
		clearSelected.setOnClickListener(this);

		clearAll = (TextView) layout.findViewById(R.id.tv_com_clear_all);
		clearAll.setOnClickListener(this);

		compressShare = (TextView) layout.findViewById(R.id.tv_com_compress_share_save);
		compressShare.setOnClickListener(this);

		compressSave.setVisibility(View.GONE);

		clearSelected.setText(R.string.clear_selected);
		clearAll.setText(R.string.clear_all);

		// The label joins the resize and and_save strings with a space.
		compressShare.setText(resizeActivity.getString(R.string.resize) + " " + resizeActivity.getString(R.string.and_save));

		// hide the divider between the menu items
		View divider = layout.findViewById(R.id.blue_devider_1);
		divider.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_com_compress_share_save:
			resizeActivity.startResize();
			dismiss();
			break;

		case R.id.tv_com_clear_selected:
			// updateSelection must fill selectedIndices before it is read below.
			resizeActivity.updateSelection();

			if (resizeActivity.selectedIndices != null && resizeActivity.selectedIndices.size() > 0) {
				// Removals shift later rows down, so this back-to-front walk needs selectedIndices
				// in ascending order.
				for (int i = resizeActivity.selectedIndices.size() - 1; i >= 0; i--) {
					int position = resizeActivity.selectedIndices.get(i);
					// An int position makes List.remove drop by index; items and paths lose the
					// same row so they stay aligned.
					resizeActivity.items.remove(position);
					resizeActivity.paths.remove(position);
				}
				resizeActivity.refreshList();
			} else {
				// With nothing selected, only this toast is shown and no rows change.
				SuperActivityToast.create(
						resizeActivity,
						resizeActivity.getString(R.string.please_select_one),
						SuperToast.Duration.SHORT,
						Style.getStyle(Style.RED, SuperToast.Animations.FLYIN)).show();
			}

			dismiss();
			break;

		case R.id.tv_com_clear_all:
			// paths, selectedNames, selectedIndices and items are emptied together so no selection
			// refers to a removed row.
			resizeActivity.paths.clear();
			resizeActivity.selectedNames.clear();
			resizeActivity.selectedIndices.clear();
			resizeActivity.items.clear();

			resizeActivity.refreshList();
			dismiss();
			break;
		}
	}
}
