/*
 * Sets the selected text element's alpha while its slider moves, and reports the element to
 * PosterActivity once the touch ends.
 */
package app.poster.effects;

import android.widget.SeekBar;

import com.jallero.flayerrmaker.main.PosterActivity;

public class TextAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextControlsPanel holder;

    public TextAlphaSeekListener(TextControlsPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Raw progress goes to setTextAlpha on every step, including steps set from code.
        holder.textElement.setTextAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves once per gesture, with the "text" type and the element's current canvasLayout index,
     * which is -1 if it was removed.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((PosterActivity) holder.activity).saveChildAsync("text", "nothing",
                PosterActivity.canvasLayout.indexOfChild(holder.textElement));
    }
}
