/*
 * Hands a MaterialDialog to the implementer through onDialogReady.
 */
package app.flyer.core.callback;

import com.afollestad.materialdialogs.MaterialDialog;

public interface DialogCallback {
    void onDialogReady(MaterialDialog dialog);
}
