/*
 * Builds a dialog with a seek bar for the stored compression rate and shows it at once, so
 * constructing it is enough, as the settings screen does. The bar and its "N/100" label start from
 * sp_compression_rate, defaulting to 0, and an attached listener saves any change.
 */
package tormemex.corp.speedphoto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import tormemex.corp.speedphoto.R;

public class CompressionRateDialog extends AlertDialog.Builder {

    final Activity_Settings settings;

    public CompressionRateDialog(final Activity_Settings activity, Context context) {
        super(context);
        this.settings = activity;
        LayoutInflater dialogInflater = this.settings.getLayoutInflater();
        // The settings list view supplies layout parameters only; attachToRoot false keeps the
        // layout out of it until setView.
        View layout = dialogInflater.inflate(
                R.layout.dialog_setting_com_rate, this.settings.getListView(),
                false);
        SeekBar seekbar = (SeekBar) layout
                .findViewById(R.id.seekBar_dialog_setting_compress);
        TextView textView = (TextView) layout
                .findViewById(R.id.textView_dialog_setting_compress);
        textView.setText(this.settings.pref.getInt("sp_compression_rate", 0)
                + "/100");
        seekbar.setProgress(this.settings.pref.getInt("sp_compression_rate", 0));
        seekbar.setOnSeekBarChangeListener(new CompressionRateSeekListener(this, textView));
        this.setView(layout);
        this.show();
    }


}
