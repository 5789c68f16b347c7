package app.ui.listeners;

import android.view.View;

import d.b.a.g_2;

public final class DismissClickListener implements View.OnClickListener {

  public DismissClickListener(g_2 dialog) {
    this.dialog = dialog;
  }

  public final g_2 dialog;

  /**
   * Only closes the dialog and leaves the host screen open.
   */
  @Override public final void onClick(View view) {
    dialog.dismiss();
  }
}
