/*
 * Turns a colour picked in an AmbilWarnaDialog into a background image. onOk fills a bitmap with
 * the colour and saves it to .temp.jpg at the external storage root through BitmapSaveTask. It
 * then handles the file as SelectBgResultListener does, returning it in "user" mode or cropping it
 * otherwise.
 */
package app.ads2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.jallero.flayerrmaker.main.SelectBgActivity;

import app.flyer.core.callback.ResultCallback;
import app.task.BitmapSaveTask;

import java.io.File;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SelectBgSaveListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final SelectBgActivity activity;

    public SelectBgSaveListener(SelectBgActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves a bitmap filled with the picked colour and uses it as the background.
     */
    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // The fixed 480 by 800 ARGB_8888 bitmap takes 480 × 800 × 4 = 1,536,000 bytes, and
        // eraseColor sets every pixel to the picked colour.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);

        // The same fixed path is written here and read in the callback, so a later save replaces
        // an earlier one.
        new BitmapSaveTask(bitmap, new File(Environment.getExternalStorageDirectory(), ".temp.jpg").getPath(), new ResultCallback() {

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
                Toast.makeText(activity, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) { }
}
