/*
 * Toggles a row's selection when it is clicked anywhere by flipping its checkbox, whose change
 * listener updates the item, and sets the row background to match: highlight when checked,
 * transparent when not.
 */
package tormemex.corp.speedphoto.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import tormemex.corp.speedphoto.R;

class ItemClickListener implements View.OnClickListener {

    final ImageListAdapter adapter;

    ItemClickListener(ImageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        v.setBackgroundResource(R.drawable.gray_selector);
        // The checkbox is looked up inside the clicked view, so this listener only works on the
        // row layout that contains it.
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox_compress);
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            v.setBackgroundColor(Color.TRANSPARENT);
        } else {
            checkBox.setChecked(true);
            v.setBackgroundColor(adapter.context.getResources().getColor(
                    R.color.spb_default_color));
        }
    }
}
