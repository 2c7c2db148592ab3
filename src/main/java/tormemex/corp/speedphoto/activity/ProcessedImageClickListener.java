/*
 * Opens SimpleImageViewer on the processed image of the row whose position is in the clicked
 * view's tag, passing processedPath as "path" and the processed string resource as "name". getView
 * attaches it only to some rows and never to pdf or psd results.
 */
package tormemex.corp.speedphoto.activity;

import android.content.Intent;
import android.view.View;

import tormemex.corp.speedphoto.R;
import tormemex.corp.speedphoto.SimpleImageViewer;

class ProcessedImageClickListener implements View.OnClickListener {

    final ImageListAdapter adapter;

    ProcessedImageClickListener(ImageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, SimpleImageViewer.class);
        // The item is read from the adapter's shared list at the tagged position, so it reflects
        // the latest processing result.
        CompressItem item = (CompressItem) adapter.items.get((Integer) v
                .getTag());
        intent.putExtra("path", item.processedPath);
        intent.putExtra("name", adapter.context.getString(R.string.processed));
        adapter.context.startActivity(intent);

    }
}
