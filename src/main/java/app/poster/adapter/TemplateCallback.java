/*
 * Handles the result of a template load that TemplateAdapter starts for the template at index.
 * Both outcomes first dismiss the owner's progress dialog if it is showing. On failure it shows a
 * toast and deletes the temp folder from AssetLister if that folder exists. On API 23 and above
 * this happens only when write storage permission is granted. On success it saves the template id
 * and position on the activity behind the owner's listener, then opens PosterActivity if the
 * network is up, or shows a toast if not.
 */
package app.poster.adapter;

import common.utils.files.AssetLister;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.jallero.flayerrmaker.main.MyTemplateActivity;
import com.jallero.flayerrmaker.main.PosterActivity;

import app.flyer.core.callback.ResultCallback;
import app.ui.listeners.AdHelper;

import java.io.File;

public class TemplateCallback implements ResultCallback {
    public final TemplateAdapter owner;
    /**
     * Position in owner.templates; it selects the template id and is also passed on as the
     * position extra.
     */
    public final int index;

    public TemplateCallback(TemplateAdapter owner, int idx) {
        this.owner = owner;
        this.index = idx;
    }

    @Override
    public void onFailure() {
        Toast
                .makeText(owner.context, "Something went wrong!!!", Toast.LENGTH_SHORT)
                .show();
        Dialog dialog = owner.progressDialog;
        // The dialog may never have been created, hence the null check before asking whether it is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        // From API 23 storage permission is granted at runtime and must be checked; on earlier
        // versions it is granted at install, so the folder is removed without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (owner.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                File tempDir = AssetLister.getTempFolder();
                if (tempDir.exists()) {
                    AssetLister.deleteFolder(tempDir);
                }
            }
        } else {
            File tempDir = AssetLister.getTempFolder();
            if (tempDir.exists()) {
                AssetLister.deleteFolder(tempDir);
            }
        }
    }

    @Override
    public void onSuccess() {
        Dialog dialog = owner.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        // The chosen template's id and list position are kept on the activity.
        int templateId = owner.templates.get(index).getTEMPLATE_ID();
        // The cast requires the owner's listener to be a MyTemplateActivity.TemplateListener; any
        // other type throws ClassCastException.
        MyTemplateActivity.TemplateListener templateListener = (MyTemplateActivity.TemplateListener) owner.listener;
        // The selection is stored before the network check, so it stays on the activity even when
        // offline.
        templateListener.activity.selectedTemplateId = templateId;
        templateListener.activity.selectedPosition = index;

        if (AdHelper.isNetworkConnected(templateListener.activity)) {
            MyTemplateActivity activity = templateListener.activity;
            if (activity == null) {
                throw null;
            }
            Intent intent = new Intent(activity, PosterActivity.class);
            // The id and position extras are read back from the activity fields set above, so they
            // equal this template's id and index.
            intent.putExtra("loadUserFrame", false);
            intent.putExtra("Temp_Type", "USER");
            intent.putExtra("template_id", activity.selectedTemplateId);
            intent.putExtra("position", activity.selectedPosition);
            activity.startActivity(intent);
        } else {
            Toast
                    .makeText(templateListener.activity, "Make sure you are connected to internet!!", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
