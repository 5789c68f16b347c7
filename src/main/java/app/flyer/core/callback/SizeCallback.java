package app.flyer.core.callback;

/**
 * Callback delivering a chosen width, height and unit flag.
 */
public interface SizeCallback {
    void onSizeChosen(int width, int height, boolean unit);
}
