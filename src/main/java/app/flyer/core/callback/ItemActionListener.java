/*
 * Reports an action on a view together with a data string.
 */
package app.flyer.core.callback;

import android.view.View;

public interface ItemActionListener {
    void onItemAction(View view, String data);
}
