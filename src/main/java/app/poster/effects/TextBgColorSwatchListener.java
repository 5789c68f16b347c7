/*
 * Swatch callback for the text background: onColorPicked applies a color, and logSelection
 * separately reports the text element to PosterActivity by its canvasLayout index.
 */
package app.poster.effects;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.poster.studio.colors.ColorCallback;

public class TextBgColorSwatchListener implements ColorCallback {
    public final TextControlsPanel textHolder;

    public TextBgColorSwatchListener(TextControlsPanel textHolder) {
        this.textHolder = textHolder;
    }

    /**
     * Reports only; any color change must already have come through onColorPicked.
     */
    @Override
    public void logSelection() {
        ((PosterActivity) textHolder.activity).saveChildAsync("text", "nothing",
                PosterActivity.canvasLayout.indexOfChild(textHolder.textElement));
    }

    @Override
    public void onColorPicked(int color) {
        textHolder.textElement.setBgColor(color);
    }
}
