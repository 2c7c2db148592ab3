/*
 * Dialog click listener with an empty onClick, for a button that needs a listener but no action of
 * its own.
 */
package tormemex.corp.speedphoto.activity;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
    final ResizeFormatDialog options;

    DialogNoOpListener(ResizeFormatDialog options) {
        super();
        this.options = options;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
