/*
 * Reacts to a task that leaves a background image in .temp.jpg at the external storage root. In
 * "user" mode it returns that path to the caller with local set to false and finishes; otherwise
 * it starts cropping that file.
 */
package app.ads2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.jallero.flayerrmaker.main.SelectBgActivity;

import app.flyer.core.callback.ResultCallback;

import java.io.File;

public class SelectBgResultListener implements ResultCallback {
    public final SelectBgActivity activity;

    public SelectBgResultListener(SelectBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.mode.equals("user")) {
            Intent intent = new Intent();
            intent.putExtra("local", false);
            intent.putExtra("bg_image", new File(Environment.getExternalStorageDirectory(), ".temp.jpg").getPath());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ".temp.jpg")));
        }
    }

    @Override
    public void onFailure() {
        // Failure only shows a toast; the activity stays open and no result is set.
        Toast.makeText(activity, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
    }
}
