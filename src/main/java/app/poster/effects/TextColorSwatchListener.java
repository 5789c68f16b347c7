/*
 * Swatch callback for text color: onColorPicked recolors the text element, and logSelection
 * separately reports it to PosterActivity by its canvasLayout index.
 */
package app.poster.effects;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.poster.studio.colors.ColorCallback;

public class TextColorSwatchListener implements ColorCallback {
    public final TextControlsPanel holder;

    public TextColorSwatchListener(TextControlsPanel holder) {
        this.holder = holder;
    }

    /**
     * Reports only; the color itself is set in onColorPicked.
     */
    @Override
    public void logSelection() {
        ((PosterActivity) holder.activity).saveChildAsync("text", "nothing",
                PosterActivity.canvasLayout.indexOfChild(holder.textElement));
    }

    @Override
    public void onColorPicked(int color) {
        holder.textElement.setTextColor(color);
    }
}
