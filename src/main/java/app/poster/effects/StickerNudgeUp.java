/*
 * Moves the selected sticker up one pixel per onClick and passes a "move" action for it to
 * saveChildAsync only from onRelease, not on each click.
 */
package app.poster.effects;

import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.flyer.core.callback.ClickCallback;

public class StickerNudgeUp implements ClickCallback {
    public final StickerControlsPanel stickerHolder;

    public StickerNudgeUp(StickerControlsPanel stickerHolder) {
        this.stickerHolder = stickerHolder;
    }

    @Override
    public void onRelease() {
        ((PosterActivity) stickerHolder.activity).saveChildAsync("sticker", "move",
                PosterActivity.canvasLayout.indexOfChild(stickerHolder.sticker));
    }

    @Override
    public void onClick(View view) {
        // View Y shrinks toward the top, so subtracting 1 moves the sticker up, with no lower
        // bound.
        stickerHolder.sticker.setY(stickerHolder.sticker.getY() - 1);
    }
}
