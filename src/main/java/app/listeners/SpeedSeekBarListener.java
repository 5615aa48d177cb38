/*
 * Saves the dealing speed from a seek bar into the user's speed counting model.
 */
package app.listeners;

import android.widget.SeekBar;

import com.lanladex.bja.utils.MyApplication;

public final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set by code is stored the same way as a drag.
        MyApplication.getUserModel().getSpeedCountingModel().setDealing_speed(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
