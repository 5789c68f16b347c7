/*
 * Lists the PNG files in the DCIM subfolder named after the app as a two-column grid, with an
 * empty message shown when there are none. loadCreations scans and sorts the folder with
 * AssetLister.compareFiles, sizes each cell from the screen width and builds a new
 * CreationAdapter. It runs in onCreate and again on every resume, so the grid is rebuilt from disk
 * each time. CreationListener lets the adapter turn the empty message on.
 */
package com.jallero.flayerrmaker.main;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;

import app.poster.adapter.CreationAdapter;
import common.utils.files.AssetLister;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class MyCreationActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public CreationAdapter adapter;
    public TextView emptyMessageView;

    // full screen image preview
    public static void showFullscreenImage(MyCreationActivity myCreationActivity, String str) {
        // Decodes the file at str at full size and shows it in a title-less dialog with a
        // transparent background that closes when touched outside.
        Dialog dialog = new Dialog(myCreationActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_fullscreen_image);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        ((ImageView) dialog.findViewById(R.id.img_avatar)).setImageBitmap(BitmapFactory.decodeFile(str));
        dialog.show();
    }

    //back to home screen
    public void onBackPressed() {
        super.onBackPressed();
    }

    // creates activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creation);
        ImageView imageView = (ImageView) findViewById(R.id.ic_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyMessageView = findViewById(R.id.txtEmptyMsg);
        imageView.setOnClickListener(view -> onBackPressed());
        loadCreations();
    }

    // load user creations
    public final void loadCreations() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float f = getResources().getDisplayMetrics().density;
        int i = displayMetrics.widthPixels;
        // Cell width is half the screen minus 42 dp of spacing; for example a 1080 px screen at
        // density 3 gives (1080 − 126) / 2 = 477 px.
        int i2 = (int) ((((float) i) - (f *  42.0f)) / 2.0f);
        // Height keeps a 700:507 ratio to the width, so a 477 px cell is 477 × 700 / 507 = 658 px
        // tall after integer division.
        int i3 = (i2 * 700) / 507;
        ArrayList<String> imagePathList = new ArrayList<>();
        getFilesDir();
        // Scans DCIM/<app_name>; if that folder is missing or not a directory, the list stays
        // empty and the empty message is shown.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/" + getResources().getString(R.string.app_name));
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // A folder that can't be listed (no permission, an I/O error) counts as empty.
            if (listFiles == null) listFiles = new File[0];
            Arrays.sort(listFiles, AssetLister::compareFiles);
            if (listFiles.length > 0) {
                for (File file2 : listFiles) {
                    String absolutePath = file2.getAbsolutePath();
                    // Takes everything after the last dot, so "a/b.PNG" gives "PNG"; a name with
                    // no dot yields the whole path, which is never matched.
                    String substring = absolutePath.substring(absolutePath.lastIndexOf(".") + 1);
                    // After lowercasing, only the extension "png" is accepted, so JPEG and other
                    // files in the folder are skipped.
                    if (Collections.singletonList("png").contains(substring.toLowerCase(Locale.getDefault()))) {
                        imagePathList.add(absolutePath);
                    }
                }
            } else {
                Log.e("NullDirectory", "NullDirectory");
            }
        }
        adapter = new CreationAdapter(this, imagePathList, i2, i3, new CreationListener(this));
        recyclerView.setAdapter(adapter);
        // Every call sets visibility both ways, which is how a message shown earlier by onEmpty
        // gets hidden again once files exist.
        emptyMessageView.setVisibility(imagePathList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already built the adapter, so every resume, including the first, scans the
        // folder again.
        if(this.adapter != null){
            loadCreations();
        }
    }

    public static class CreationListener implements CreationAdapter.CreationCallback {
        public final MyCreationActivity activity;

        public CreationListener(MyCreationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onEmpty() {
            // Only shows the message; hiding it again is left to the next loadCreations.
            activity.emptyMessageView.setVisibility(View.VISIBLE);
        }
    }
}
