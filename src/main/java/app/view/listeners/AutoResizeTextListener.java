/*
 * Keeps the AutoResizeEditText passed in and one RectF, allocated once at construction, both as
 * final fields of this AutoResizeEditText.Listener.
 */
package app.view.listeners;

import android.graphics.RectF;

import com.jallero.flayerrmaker.view.AutoResizeEditText;

public class AutoResizeTextListener implements AutoResizeEditText.Listener {

    public final AutoResizeEditText editText;
    public final RectF bounds;

    public AutoResizeTextListener(AutoResizeEditText editText) {
        this.editText = editText;
        bounds = new RectF();
    }

}
