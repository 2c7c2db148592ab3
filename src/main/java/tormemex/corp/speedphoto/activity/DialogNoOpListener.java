package tormemex.corp.speedphoto.activity;

import android.content.DialogInterface;

/**
 * Click listener that does nothing. Used where a dialog button only needs to close the dialog.
 */
class DialogNoOpListener implements DialogInterface.OnClickListener {
    final ResizeFormatDialog options;

    DialogNoOpListener(ResizeFormatDialog resizeformatdialog) {
        super();
        options = resizeformatdialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
