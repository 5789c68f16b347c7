/*
 * Reports an asset name together with its locked flag.
 */
package app.flyer.core.callback;

public interface ValueListener {
    void onValueChanged(String assetName, boolean locked);
}
