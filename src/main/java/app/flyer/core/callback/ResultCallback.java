/*
 * Two-outcome callback, onSuccess or onFailure, neither carrying any data.
 */
package app.flyer.core.callback;

public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
