/*
 * Checks the aspect-ratio choices of the crop screen. A shared helper runs the screen once per
 * choice: it writes a 200 by 100 image, opens the screen on it, taps a ratio and then Done. It
 * returns the cropped image that the screen saved as its result.
 */
package com.jallero.flayerrmaker.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * Returns the bitmap decoded from the file path in the "sticker" extra. The screen must finish
     * with RESULT_OK, or the assertion in this helper fails first.
     */
    private Bitmap crop(int ratioButton) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        StickerEditorTest.writePng(photo, 200, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("selectedImage", Uri.fromFile(photo).toString());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // The ratio tap needs the image to be loaded, and the image loads off the main thread, so
        // the helper waits for the crop view's bitmap first.
        TestSupport.waitFor(() -> activity.cropImageView.bitmap != null);
        activity.findViewById(ratioButton).performClick();
        activity.findViewById(R.id.done).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("sticker"));
    }

    @Test
    public void aFixedRatioCropsToThatRatio() throws Exception {
        // A 1:1 crop of the 200 by 100 image is limited by its height, so the result is 100 by
        // 100. The second ratio button is expected to give a 3:4 crop at full height, which is 75
        // by 100.
        Bitmap square = crop(R.id.ratio1);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        Bitmap tall = crop(R.id.ratio5);
        assertEquals(75, tall.getWidth());
        assertEquals(100, tall.getHeight());
    }

    @Test
    public void theFreeRatioKeepsTheWholeImage() throws Exception {
        // With the free ratio, nothing is cut away and the result stays 200 by 100.
        Bitmap whole = crop(R.id.freeRatio);
        assertEquals(200, whole.getWidth());
        assertEquals(100, whole.getHeight());
    }
}
