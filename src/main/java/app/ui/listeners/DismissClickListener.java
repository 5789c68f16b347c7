package app.ui.listeners;

import android.view.View;

import app.widget.dialog.Dialog;

public final class DismissClickListener implements View.OnClickListener {

  public DismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  public final Dialog dialog;

  /**
   * Only closes the dialog and leaves the host screen open.
   */
  @Override public final void onClick(View view) {
    dialog.dismiss();
  }
}
