/*
 * Receives repeated clicks and a release notification from RepeatTouchListener.
 */
package app.flyer.core.callback;

import android.view.View;

public interface ClickCallback {
    void onClick(View view);

    void onRelease();
}
