/*
 * Swatch callback for sticker hue: onColorPicked applies a hue to the sticker, and logSelection
 * separately reports the sticker to PosterActivity by its canvasLayout index.
 */
package app.poster.effects;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.poster.studio.colors.ColorCallback;

public class StickerHueSwatchListener implements ColorCallback {
    public final StickerControlsPanel stickerHolder;

    public StickerHueSwatchListener(StickerControlsPanel stickerHolder) {
        this.stickerHolder = stickerHolder;
    }

    /**
     * Reports only; any hue change must already have come through onColorPicked.
     */
    @Override
    public void logSelection() {
        ((PosterActivity) stickerHolder.activity).saveChildAsync("sticker", "nothing",
                PosterActivity.canvasLayout.indexOfChild(stickerHolder.sticker));
    }

    @Override
    public void onColorPicked(int hue) {
        stickerHolder.sticker.setHueProg(hue);
    }
}
