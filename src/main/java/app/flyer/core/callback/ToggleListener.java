package app.flyer.core.callback;

/**
 * Callback reporting a chosen value (an image URL or a colour) and whether it is locked.
 */
public interface ToggleListener {
    void onToggled(String value, boolean locked);
}
