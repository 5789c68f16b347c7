package app.flyer.core.callback;

public interface ValueListener {
    void onValueChanged(String key, boolean valid);
}
