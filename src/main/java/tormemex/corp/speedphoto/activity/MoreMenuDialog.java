/*
 * Menu dialog for the compress screen offering compress and save, compress, share and save, clear
 * selected, and clear all. Its labels are assembled from string resources, and each option acts on
 * the Activity_Compress fields items, fileNames, selectedPaths and selectedPositions and dismisses
 * the dialog. Removals keep items and fileNames at matching indices, and the clearing options end
 * with refreshList so the list shows the new contents.
 */
package tormemex.corp.speedphoto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tormemex.corp.speedphoto.R;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

public class MoreMenuDialog extends AlertDialog implements View.OnClickListener {

    private TextView saveButton, clearSelectedButton, clearAllButton, saveShareButton;
    final Activity_Compress compressActivity;

    public MoreMenuDialog(Activity_Compress activity, Context context) {
        super(context);
        this.compressActivity = activity;
        LayoutInflater moreMenuInflater = getLayoutInflater();
        // Inflated against the activity's container for layout parameters only, without attaching
        // to it.
        View moreMenuLayout = moreMenuInflater.inflate(
                R.layout.dialog_moremenu_compress, this.compressActivity.container,
                false);
        this.setView(moreMenuLayout);
        saveButton = (TextView) moreMenuLayout
                .findViewById(R.id.tv_com_compress_save);
        saveButton.setOnClickListener(this);

        clearSelectedButton = (TextView) moreMenuLayout
                .findViewById(R.id.tv_com_clear_selected);
        clearSelectedButton.setOnClickListener(this);

        clearAllButton = (TextView) moreMenuLayout
                .findViewById(R.id.tv_com_clear_all);
        clearAllButton.setOnClickListener(this);

        saveShareButton = (TextView) moreMenuLayout
                .findViewById(R.id.tv_com_compress_share_save);
        saveShareButton.setOnClickListener(this);

        // Labels are joined from string resources with spaces, plus a comma in the share variant.
        saveButton.setText(activity.getString(R.string.compress) + " "
                + activity.getString(R.string.and_save));
        clearSelectedButton.setText(activity.getString(R.string.clear_selected));
        clearAllButton.setText(activity.getString(R.string.clear_all));
        saveShareButton.setText(activity.getString(R.string.compress) + ", "
                + activity.getString(R.string.share) + " "
                + activity.getString(R.string.and_save));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_com_compress_share_save:
                dismiss();

                // The two compress options differ only in the boolean passed: true here, false for
                // the save-only option.
                compressActivity.startCompression(getContext(), true);
                break;

            case R.id.tv_com_compress_save:
                compressActivity.startCompression(getContext(), false);

                dismiss();
                break;

            case R.id.tv_com_clear_selected:

                // updateSelection runs first, and the removal then uses the selectedPositions it
                // leaves.
                this.compressActivity.updateSelection();
                if (compressActivity.selectedPositions != null
                        && compressActivity.selectedPositions.size() > 0) {
                    // Remove from the end so the remaining positions stay valid.
                    for (int i = compressActivity.selectedPositions.size() - 1; i >= 0; i--) {
                        // An int position makes remove(int) work by index, not remove(Object) by
                        // value. Removing at the same index from items and fileNames keeps them
                        // aligned. With positions 1 and 3 selected, 3 goes first and 1 stays
                        // valid.
                        int position = compressActivity.selectedPositions.get(i);
                        compressActivity.items.remove(position);
                        compressActivity.fileNames.remove(position);
                    }
                    compressActivity.refreshList();
                } else {
                    // With nothing selected, a short red toast is shown and nothing is removed.
                    SuperActivityToast.create(compressActivity, compressActivity.getString(R.string.please_select_one), SuperToast.Duration.SHORT,
                            Style.getStyle(Style.RED, SuperToast.Animations.FLYIN)).show();
                }
                dismiss();
                break;

            case R.id.tv_com_clear_all:
                // All four lists are cleared together, so no stale position or name is left
                // pointing into an empty items list.
                compressActivity.fileNames.clear();
                compressActivity.selectedPaths.clear();
                compressActivity.selectedPositions.clear();
                compressActivity.items.clear();
                compressActivity.refreshList();
                dismiss();
                break;

            default:
                break;
        }

    }
}
