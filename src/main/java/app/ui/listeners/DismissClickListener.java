/*
 * A click listener that only dismisses the dialog it was built with and takes no further action.
 */
package app.ui.listeners;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissClickListener implements View.OnClickListener {

  public DismissClickListener(MaterialDialog dialog) {
    this.dialog = dialog;
  }

  public final MaterialDialog dialog;

  @Override public final void onClick(View view) {
    dialog.dismiss();
  }
}
