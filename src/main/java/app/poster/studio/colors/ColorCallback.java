package app.poster.studio.colors;

/**
 * Swatch pick callback: onColorPicked applies the colour, logSelection saves the finished choice.
 */
public interface ColorCallback {
    void logSelection();

    /**
     * color is a packed ARGB int.
     */
    void onColorPicked(int color);
}
