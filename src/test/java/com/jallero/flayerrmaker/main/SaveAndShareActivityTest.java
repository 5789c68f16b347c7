/*
 * Runs the save-and-share screen on a PNG written to public DCIM storage. The checks cover the
 * preview and a rating dialog that stops appearing once used, sharing to WhatsApp through the
 * app's file provider or a toast when WhatsApp is missing, and the share chooser. They also check
 * that a storage permission request is followed by the pending action once granted, and that a
 * rewarded video copies the premium file over the saved image. setUp writes both PNGs fresh and
 * resets the file provider before each test; tearDown clears MobileAds.fill.
 */
package com.jallero.flayerrmaker.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaveAndShareActivityTest {
    /**
     * The order matters: the permission test compares the requested array element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * image is the path the screen receives as "imagePath"; premium lives in the app's private
     * "imageDir" folder.
     */
    private File image, premium;

    /**
     * Writes a solid 20×30 PNG. Parent folders are created first, since the target folders do not
     * exist in a fresh environment.
     */
    private static void writePng(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Before
    public void setUp() throws Exception {
        // As on a device, the public folders lie inside external storage, where the provider's root is.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Flyer Maker/p.png");
        // The two files get different colours, so the byte comparison in the rewarded test can
        // tell a copy from the original.
        writePng(image, 0xFF0000FF);
        premium = new File(app.getDir("imageDir", 0), "premium.png");
        writePng(premium, 0xFF00FF00);
        TestSupport.resetFileProvider();
    }

    @After
    public void tearDown() {
        // fill is static, so resetting it keeps a later test from inheriting a successful ad load.
        MobileAds.fill = false;
    }

    private SaveAndShareActivity open() {
        Intent intent = new Intent(app, SaveAndShareActivity.class).putExtra("imagePath", image.getPath());
        return Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePosterAndTheRatingDialogUntilRated() {
        SaveAndShareActivity activity = open();
        assertNotNull(((ImageView) activity.findViewById(R.id.preview_image)).getDrawable());
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // button2 in the rating dialog opens a VIEW intent.
        rating.findViewById(R.id.button2).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowDialog.reset();
        // A second screen built after rating shows no dialog, so the rated state outlives the
        // first activity.
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharesToAnInstalledAppOrToastsWhenItIsMissing() {
        // Granting first makes the share run at once instead of requesting permissions.
        shadowOf(app).grantPermissions(STORAGE);
        SaveAndShareActivity activity = open();
        // With activity checking on, starting an intent nothing resolves fails, and the screen
        // answers with the "not installed" toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed!", ShadowToast.getTextOfLatestToast());

        ComponentName share = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception, so it is rethrown as a test failure.
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
        activity.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI from the app's provider, not as a file path.
        assertEquals("com.jallero.flayerrmaker.provider", stream.getAuthority());

        // With checking off, the chooser intent is recorded without needing a matching activity.
        shadowOf(app).checkActivities(false);
        activity.findViewById(R.id.iv_more).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutStoragePermissionThePendingActionRunsOnceGranted() {
        SaveAndShareActivity activity = open();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // With no permission granted, the tap requests both storage permissions.
        activity.findViewById(R.id.iv_more).performClick();
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Cleared so that only the intent started after the grant is inspected.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not deliver permission results itself, so the callback is invoked by
        // hand with both permissions granted.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aRewardedVideoCopiesThePremiumPosterOverTheImage() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        SaveAndShareActivity activity = open();
        activity.findViewById(R.id.remove_wm_ll).performClick();
        // Set after the first tap and before confirming, so only the ad load started by the
        // confirmation succeeds.
        MobileAds.fill = true;
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        // Advancing the main looper lets the time-delayed ad callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        // Byte-for-byte equality shows the premium file replaced the saved image; the remove
        // option is then hidden.
        assertArrayEquals(Files.readAllBytes(premium.toPath()), Files.readAllBytes(image.toPath()));
        assertFalse(activity.findViewById(R.id.remove_wm_ll).isShown());
    }
}
