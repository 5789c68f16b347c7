package app.ui.listeners;

import android.view.View;

import app.flyer.core.callback.DialogCallback;
import app.widget.dialog.Dialog;

/**
 * Hands the dialog back to the presenter instead of acting on it here; the clicked view is
 * ignored.
 */
public final class ApplyClickListener implements View.OnClickListener {

  public ApplyClickListener(DialogCallback presenter, Dialog dialog) {
    this.presenter = presenter;
    this.dialog = dialog;
  }

  public final DialogCallback presenter;
  public final Dialog dialog;

  @Override public final void onClick(View view) {
    presenter.onDialogReady(dialog);
  }
}
