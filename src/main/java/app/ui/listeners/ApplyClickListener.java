/*
 * A click listener that passes its stored dialog to the DialogCallback through onDialogReady; it
 * does not dismiss the dialog itself, and both references are fixed at construction.
 */
package app.ui.listeners;

import android.view.View;

import app.flyer.core.callback.DialogCallback;
import com.afollestad.materialdialogs.MaterialDialog;

public final class ApplyClickListener implements View.OnClickListener {

  public ApplyClickListener(DialogCallback presenter, MaterialDialog dialog) {
    this.presenter = presenter;
    this.dialog = dialog;
  }

  public final DialogCallback presenter;
  public final MaterialDialog dialog;

  @Override public final void onClick(View view) {
    presenter.onDialogReady(dialog);
  }
}
