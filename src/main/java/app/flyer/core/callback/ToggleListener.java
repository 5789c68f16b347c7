package app.flyer.core.callback;

/**
 * Callback reporting a keyed switch changing to checked or unchecked.
 */
public interface ToggleListener {
    void onToggled(String key, boolean checked);
}
