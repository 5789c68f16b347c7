package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import d.b.a.g_2;

public final class CloseAndFinishClickListener implements View.OnClickListener {

  public CloseAndFinishClickListener(g_2 dialog, Activity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  public final g_2 dialog;
  public final Activity activity;

  /**
   * Dismisses first so the dialog is not left showing on an activity that is finishing.
   */
  @Override public final void onClick(View v) {
    this.dialog.dismiss();
    this.activity.finish();
  }
}
