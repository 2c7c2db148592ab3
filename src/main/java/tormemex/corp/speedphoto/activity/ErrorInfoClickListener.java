package tormemex.corp.speedphoto.activity;

import android.app.Activity;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperActivityToast;

class ErrorInfoClickListener implements View.OnClickListener {

    final ImageListAdapter adapter;

    ErrorInfoClickListener(ImageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        SuperActivityToast.create((Activity) adapter.context, ((CompressItem) adapter.items.get((Integer) v.getTag())).processedPath, 3500,
                com.github.johnpersano.supertoasts.util.Style.getStyle(4, com.github.johnpersano.supertoasts.SuperToast.Animations.FLYIN)).show();
    }
}
