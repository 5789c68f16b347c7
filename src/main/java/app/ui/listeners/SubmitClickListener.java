package app.ui.listeners;

import android.view.View;

import app.flyer.core.callback.DialogCallback;
import d.b.a.g_2;

public final class SubmitClickListener implements View.OnClickListener {

  public SubmitClickListener(DialogCallback presenter, g_2 dialog) {
    this.presenter = presenter;
    this.dialog = dialog;
  }

  public final DialogCallback presenter;
  public final g_2 dialog;

  /**
   * Hands the dialog back to the presenter instead of submitting here; the clicked view is
   * ignored.
   */
  @Override public final void onClick(View view) {
    presenter.onDialogReady(dialog);
  }
}
