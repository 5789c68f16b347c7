/*
 * A click listener that calls onDialogReady on its DialogCallback with the stored dialog; any
 * retry behaviour lives in that callback, not here.
 */
package app.ui.listeners;

import android.view.View;

import app.flyer.core.callback.DialogCallback;
import com.afollestad.materialdialogs.MaterialDialog;

public final class RetryClickListener implements View.OnClickListener {

  public RetryClickListener(DialogCallback presenter, MaterialDialog dialog) {
    this.presenter = presenter;
    this.dialog = dialog;
  }

  public final DialogCallback presenter;
  public final MaterialDialog dialog;

  @Override public final void onClick(View view) {
    presenter.onDialogReady(dialog);
  }
}
