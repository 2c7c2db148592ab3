/*
 * Keeps the rate label in step while the bar moves and saves the value only when the user lets go,
 * committing it to sp_compression_rate and updating the settings summary.
 */
package tormemex.corp.speedphoto.activity;

import android.widget.SeekBar;
import android.widget.TextView;

class CompressionRateSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CompressionRateDialog dialog;
    private final TextView progressText;

    CompressionRateSeekListener(CompressionRateDialog dialog, TextView progressText) {
        this.dialog = dialog;
        this.progressText = progressText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called on every step of a drag, so it only changes the label and writes nothing.
        progressText.setText(seekBar.getProgress() + "/100");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // commit writes synchronously before the summary is updated.
        dialog.settings.editor.putInt("sp_compression_rate", seekBar.getProgress()).commit();
        dialog.settings.compressionRatePref
        .setSummary(seekBar.getProgress() + "");

    }
}
