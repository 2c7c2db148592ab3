/*
 * Copies a checkbox's state into the selected flag of the item at the position stored in the
 * checkbox's tag; the activities read that flag when they collect the selection.
 */
package tormemex.corp.speedphoto.activity;

import android.widget.CompoundButton;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ImageListAdapter adapter;

    ItemCheckedListener(ImageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        CompressItem currentItem = adapter.getItemAt((Integer) buttonView.getTag());
        currentItem.selected = isChecked;
    }
}
