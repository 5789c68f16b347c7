// Stand-in for uCrop's crop screen: cuts the centred largest rectangle of the selected ratio, saves it as PNG.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    /**
     * No crop screen appears: the activity finishes in onCreate, whereas uCrop lets the user pan,
     * zoom and rotate before saving.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("Cannot decode " + input);
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float[] rx = intent.getFloatArrayExtra(UCrop.EXTRA_RATIO_X);
            float[] ry = intent.getFloatArrayExtra(UCrop.EXTRA_RATIO_Y);
            int selected = intent.getIntExtra(UCrop.EXTRA_RATIO_SELECTED, 0);
            if (rx != null && selected < rx.length && rx[selected] > 0 && ry[selected] > 0) {
                float ratio = rx[selected] / ry[selected];
                if (w > h * ratio) {
                    w = Math.max(1, Math.round(h * ratio));
                } else {
                    h = Math.max(1, Math.round(w / ratio));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2,
                    (bitmap.getHeight() - h) / 2, w, h);
            try (OutputStream out = new FileOutputStream(new File(output.getPath()))) {
                // The output is always lossless PNG, while uCrop defaults to JPEG at quality 90.
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
