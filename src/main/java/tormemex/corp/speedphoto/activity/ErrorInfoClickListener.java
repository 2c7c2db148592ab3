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

        SuperActivityToast.a((Activity) adapter.context, adapter.currentItem.processedPath, 3500,
                com.github.johnpersano.supertoasts.a.c.a(4, com.github.johnpersano.supertoasts.l.FLYIN)).a();
    }
}
