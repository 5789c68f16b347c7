/*
 * Moves the selected sticker down one pixel per onClick and passes a "move" action for it to
 * saveChildAsync only from onRelease, not on each click.
 */
package app.poster.effects;

import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.flyer.core.callback.ClickCallback;

public class StickerNudgeDown implements ClickCallback {
    public final StickerControlsPanel stickerHolder;

    public StickerNudgeDown(StickerControlsPanel stickerHolder) {
        this.stickerHolder = stickerHolder;
    }

    @Override
    public void onRelease() {
        ((PosterActivity) stickerHolder.activity).saveChildAsync("sticker", "move",
                PosterActivity.canvasLayout.indexOfChild(stickerHolder.sticker));
    }

    @Override
    public void onClick(View view) {
        // View Y grows downward, so adding 1 moves the sticker down; setY works from the current
        // position, translation included.
        stickerHolder.sticker.setY(stickerHolder.sticker.getY() + 1);
    }
}
