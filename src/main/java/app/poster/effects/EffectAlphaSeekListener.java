/*
 * Drives the alpha of PosterActivity's transparentImage from the effect panel's slider; the touch
 * start and stop callbacks are left empty.
 */
package app.poster.effects;

import android.widget.SeekBar;

import com.jallero.flayerrmaker.main.PosterActivity;

public class EffectAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EffectPanel panel;

    public EffectAlphaSeekListener(EffectPanel panel) {
        this.panel = panel;
    }

    /**
     * Progress goes straight to setImageAlpha, which takes 0 for transparent to 255 for opaque;
     * the cast fails if the panel's activity is not a PosterActivity.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((PosterActivity) panel.activity).transparentImage.setImageAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
