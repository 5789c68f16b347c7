package app.flyer.core.callback;

/**
 * Callback carrying a chosen width and height plus a flag, and separately a name with a flag.
 */
public interface SizeListener {
    void onSizeSet(int width, int height, boolean unit);

    void onNameSet(String name, boolean dataType);
}
