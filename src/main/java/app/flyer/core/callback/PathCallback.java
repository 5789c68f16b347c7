/*
 * Passes a single path string to the implementer through onPathPicked.
 */
package app.flyer.core.callback;

public interface PathCallback {
    void onPathPicked(String relativePath);
}
