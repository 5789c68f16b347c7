/*
 * Sets the background alpha of the selected text element while its slider moves, and reports the
 * element to PosterActivity once the touch ends.
 */
package app.poster.effects;

import android.widget.SeekBar;

import com.jallero.flayerrmaker.main.PosterActivity;

public class TextBgAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextControlsPanel textHolder;

    public TextBgAlphaSeekListener(TextControlsPanel textHolder) {
        this.textHolder = textHolder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Raw progress goes to setBgAlpha on every step, so the slider's max sets the strongest
        // background.
        textHolder.textElement.setBgAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * One saveChildAsync call per drag, keyed by the element's index in canvasLayout at release
     * time.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((PosterActivity) textHolder.activity).saveChildAsync("text", "nothing",
                PosterActivity.canvasLayout.indexOfChild(textHolder.textElement));
    }
}
