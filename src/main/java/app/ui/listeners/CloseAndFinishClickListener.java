/*
 * A click listener that dismisses its dialog and then finishes its activity, so one tap closes the
 * dialog and ends the screen.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CloseAndFinishClickListener implements View.OnClickListener {

  public CloseAndFinishClickListener(MaterialDialog dialog, Activity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  public final MaterialDialog dialog;
  public final Activity activity;

  @Override public final void onClick(View v) {
    // The dialog is dismissed first so that its window is gone before the owning activity is torn
    // down.
    this.dialog.dismiss();
    this.activity.finish();
  }
}
