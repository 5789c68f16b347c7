/*
 * Moves the selected sticker left one pixel per onClick and passes a "move" action for it to
 * saveChildAsync only from onRelease, not on each click.
 */
package app.poster.effects;

import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.flyer.core.callback.ClickCallback;

public class StickerNudgeLeft implements ClickCallback {
    public final StickerControlsPanel stickerHolder;

    public StickerNudgeLeft(StickerControlsPanel stickerHolder) {
        this.stickerHolder = stickerHolder;
    }

    @Override
    public void onRelease() {
        ((PosterActivity) stickerHolder.activity).saveChildAsync("sticker", "move",
                PosterActivity.canvasLayout.indexOfChild(stickerHolder.sticker));
    }

    @Override
    public void onClick(View view) {
        // Nothing bounds X here, so repeated clicks can push the sticker past the canvas's left
        // edge to negative X.
        stickerHolder.sticker.setX(stickerHolder.sticker.getX() - 1);
    }
}
