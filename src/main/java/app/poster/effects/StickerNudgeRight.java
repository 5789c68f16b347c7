/*
 * Moves the selected sticker right one pixel per onClick and passes a "move" action for it to
 * saveChildAsync only from onRelease, not on each click.
 */
package app.poster.effects;

import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.flyer.core.callback.ClickCallback;

public class StickerNudgeRight implements ClickCallback {
    public final StickerControlsPanel stickerHolder;

    public StickerNudgeRight(StickerControlsPanel stickerHolder) {
        this.stickerHolder = stickerHolder;
    }

    @Override
    public void onRelease() {
        ((PosterActivity) stickerHolder.activity).saveChildAsync("sticker", "move",
                PosterActivity.canvasLayout.indexOfChild(stickerHolder.sticker));
    }

    @Override
    public void onClick(View view) {
        // No clamp at the right edge; each click adds 1 to X, so ten clicks shift the sticker 10
        // px.
        stickerHolder.sticker.setX(stickerHolder.sticker.getX() + 1);
    }
}
