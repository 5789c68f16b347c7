package app.flyer.core.callback;

/**
 * Callback carrying a chosen width and height plus a flag, and separately a chosen image URL with its lock flag.
 */
public interface SizeListener {
    void onSizeSet(int width, int height, boolean unit);

    void onNameSet(String imageUrl, boolean locked);
}
