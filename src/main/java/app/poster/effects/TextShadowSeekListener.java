/*
 * Updates the selected text element's shadow through setTextShadowProg while its slider moves, and
 * reports the element to PosterActivity once the touch ends.
 */
package app.poster.effects;

import android.widget.SeekBar;

import com.jallero.flayerrmaker.main.PosterActivity;

public class TextShadowSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextControlsPanel holder;

    public TextShadowSeekListener(TextControlsPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Raw slider progress is passed unchanged, so the slider's range is the range
        // setTextShadowProg receives.
        holder.textElement.setTextShadowProg(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * One saveChildAsync call per drag, keyed by the element's current canvasLayout index.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((PosterActivity) holder.activity).saveChildAsync("text", "nothing",
                PosterActivity.canvasLayout.indexOfChild(holder.textElement));
    }
}
