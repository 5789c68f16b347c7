/*
 * Changes the selected sticker's alpha while its slider moves, and reports the sticker to
 * PosterActivity only when the touch ends.
 */
package app.poster.effects;

import android.widget.SeekBar;

import com.jallero.flayerrmaker.main.PosterActivity;

public class StickerAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final StickerControlsPanel stickerHolder;

    public StickerAlphaSeekListener(StickerControlsPanel stickerHolder) {
        this.stickerHolder = stickerHolder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Raw progress is passed on, so the slider's range is the range setAlphaProg receives.
        stickerHolder.sticker.setAlphaProg(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * One saveChildAsync call per drag rather than per step; the sticker is found by its current
     * index in canvasLayout, which is -1 if it is no longer a child.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((PosterActivity) stickerHolder.activity).saveChildAsync("sticker", "nothing",
                PosterActivity.canvasLayout.indexOfChild(stickerHolder.sticker));
    }
}
