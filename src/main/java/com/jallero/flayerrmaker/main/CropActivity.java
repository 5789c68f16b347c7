/*
 * Lets the user crop the image named by the "selectedImage" extra and returns the crop to the
 * caller as a saved file path. onCreate wires the ratio presets and starts LoadBitmapTask, which
 * decodes the image with Glide at screen size off the main thread and then hands it to the crop
 * view. When the crop view reports a finished crop, onCropImageComplete starts SaveStickerTask.
 * That task writes the bitmap under the name "temp", puts the returned path in the "sticker" extra
 * with RESULT_OK, and finishes the activity. Both tasks keep a non-cancelable progress dialog open
 * from their pre-execute step to their post-execute step.
 */
package com.jallero.flayerrmaker.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.cropper.CropImageView;

import common.utils.files.AssetLister;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

public class CropActivity extends AppCompatActivity implements CropImageView.CropCompleteListener {

    public CropImageView cropImageView;
    public ImageView backButton;
    public ImageView doneButton;

    public RelativeLayout freeRatioLayout;
    public RelativeLayout ratio1Layout;
    public RelativeLayout ratio2Layout;
    public RelativeLayout ratio3Layout;
    public RelativeLayout ratio4Layout;
    public RelativeLayout ratio5Layout;
    /**
     * Read once in onCreate and handed to LoadBitmapTask, which parses it with Uri.parse before
     * loading.
     */
    public String selectedImagePath;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        backButton = findViewById(R.id.btn_bck);
        doneButton = findViewById(R.id.done);
        cropImageView = findViewById(R.id.cropImageView);
        selectedImagePath = getIntent().getStringExtra("selectedImage");
        freeRatioLayout = findViewById(R.id.freeRatio);
        ratio1Layout = findViewById(R.id.ratio1);
        ratio2Layout = findViewById(R.id.ratio2);
        ratio3Layout = findViewById(R.id.ratio3);
        ratio4Layout = findViewById(R.id.ratio4);
        ratio5Layout = findViewById(R.id.ratio5);

        // Disable automatic zoom
        cropImageView.setAutoZoomEnabled(false);
        // This activity is the crop listener, so each finished crop arrives in onCropImageComplete
        // and starts the save.
        cropImageView.setOnCropImageCompleteListener(this);
        backButton.setOnClickListener(v -> onBackPressed());

        // Decoding finishes asynchronously, and the crop view stays without an image until
        // LoadBitmapTask.onPostExecute hands it the bitmap.
        LoadBitmapTask loadBitmapTask = new LoadBitmapTask(selectedImagePath);
        loadBitmapTask.execute();

        freeRatioLayout.setOnClickListener(this::setFreeRatio);

        // Each preset passes width then height, so ratio2 is landscape 16:9 and ratio3 is its
        // portrait mirror 9:16; ratio4 and ratio5 pair the same way with 4:3 and 3:4.
        ratio1Layout.setOnClickListener(v -> cropImageView.setAspectRatio(1, 1));
        ratio2Layout.setOnClickListener(v -> cropImageView.setAspectRatio(16, 9));
        ratio3Layout.setOnClickListener(v -> cropImageView.setAspectRatio(9, 16));
        ratio4Layout.setOnClickListener(v -> cropImageView.setAspectRatio(4, 3));
        ratio5Layout.setOnClickListener(v -> cropImageView.setAspectRatio(3, 4));

        // The screen size is measured once here and captured by the done button's listener, so
        // later taps reuse these numbers.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        doneButton.setOnClickListener(view -> cropToDisplay(displayMetrics, view));
    }

    /**
     * Passes the measured screen size as the crop view's requested output size with RESIZE_INSIDE,
     * for example 1080 by 1920 on a screen of that many pixels.
     */
    public void cropToDisplay(DisplayMetrics displayMetrics, View view) {
        cropImageView.setRequestedSize(displayMetrics.widthPixels, displayMetrics.heightPixels, CropImageView.ResizeMode.RESIZE_INSIDE);
    }

    /**
     * Writes 1 to both overlay ratio values and then turns fixed-ratio mode off, which undoes
     * whichever preset was chosen last.
     */
    public void setFreeRatio(View view) {
        cropImageView.cropOverlayView.setAspectRatioX(1);
        cropImageView.cropOverlayView.setAspectRatioY(1);
        cropImageView.setFixedAspectRatio(false);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Saving runs off the main thread, and the activity finishes only when that save returns
        // in onPostExecute.
        CropActivity.SaveStickerTask saveStickerTask = new CropActivity.SaveStickerTask(result.getBitmap());
        saveStickerTask.execute();
    }

    /**
     * Raw AsyncTask: doInBackground returns the saved path as a String, and onPostExecute casts
     * its Object argument back to String.
     */
    public class SaveStickerTask extends AsyncTask {
        public Bitmap bitmap;
        public MaterialDialog progressDialog;

        public SaveStickerTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // backgroundColor(0) and the transparent window background leave only the custom
            // animation layout visible, and the dialog can't be cancelled while the save runs.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(CropActivity.this);
            builder.customView(R.layout.lottie_anim_dialog, false);
            builder.backgroundColor(0);
            progressDialog = builder.build();
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(
                    android.R.color.transparent);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public String doInBackground(Object[] objects) {
            // Whatever path saveBitmap returns for the name "temp" becomes the "sticker" extra
            // without any check.
            return AssetLister.saveBitmap("temp", bitmap);
        }

        @Override
        public void onPostExecute(Object s) {
            super.onPostExecute((String)s);
            // Dismisses only a dialog that is still showing, so the call is skipped when it is
            // already gone.
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Intent intent = new Intent();
            intent.putExtra("sticker", (String) s);
            // The caller gets RESULT_OK and reads the saved path from "sticker".
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public class LoadBitmapTask extends AsyncTask {
        public String imageUri;
        public MaterialDialog progressDialog;
        /**
         * Measured on the main thread in onPreExecute and used as Glide's target size in
         * doInBackground.
         */
        public int displayWidth, displayHeight;
        public LoadBitmapTask(String imageUri) {
            this.imageUri = imageUri;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(CropActivity.this);
            builder.customView(R.layout.lottie_anim_dialog, false);
            builder.backgroundColor(0);
            progressDialog = builder.build();
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(
                    android.R.color.transparent);
            progressDialog.setCancelable(false);
            progressDialog.show();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            displayWidth = displayMetrics.widthPixels;
            displayHeight = displayMetrics.heightPixels;
        }

        @Override
        public Bitmap doInBackground(Object[] objects) {
            Bitmap bitmap = null;
            try {
                // get() blocks until Glide has decoded the bitmap, which is why this call has to
                // stay on the background thread.
                bitmap = Glide.with(CropActivity.this)
                        .load(Uri.parse(imageUri)).asBitmap()
                        .into(displayWidth, displayHeight).get();
            } catch (ExecutionException | InterruptedException e) {
                // On failure the trace is printed and null is returned, and onPostExecute then
                // passes that null to setImageBitmap.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object bitmap) {
            super.onPostExecute((Bitmap) bitmap);
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // Runs on the main thread after the dialog closes, and only here does the crop view
            // receive its image.
            cropImageView.setImageBitmap((Bitmap)bitmap);
        }
    }
}
