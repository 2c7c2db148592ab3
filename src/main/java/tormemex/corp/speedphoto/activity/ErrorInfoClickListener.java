/*
 * On a click, shows a long orange toast with the processed path of the row whose position is
 * stored in the clicked view's tag.
 */
package tormemex.corp.speedphoto.activity;

import android.app.Activity;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

class ErrorInfoClickListener implements View.OnClickListener {

    final ImageListAdapter adapter;

    ErrorInfoClickListener(ImageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // The tag is the row position set in getView, and the cast requires the adapter's context
        // to be an Activity.
        SuperActivityToast.create((Activity) adapter.context, ((CompressItem) adapter.items.get((Integer) v.getTag())).processedPath, SuperToast.Duration.LONG,
                Style.getStyle(Style.ORANGE, SuperToast.Animations.FLYIN)).show();
    }
}
