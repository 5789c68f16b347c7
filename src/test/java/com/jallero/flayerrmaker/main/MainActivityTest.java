/*
 * Drives the app's entry path from splash to home, and from home to each screen, with Robolectric.
 * Each test collects the Intent that a screen starts, checks its target, and builds the next
 * activity from that Intent. This lets one test chain splash, home, background picker, crop,
 * editor, share and album. Ad behaviour is steered through the static fields MobileAds.fill and
 * AdHelper.adNetwork, which tearDown puts back after every test. Permissions, connectivity and the
 * exit call are controlled through Robolectric shadows and a temporary SecurityManager.
 */
package com.jallero.flayerrmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.TestSupport;
import com.jallero.flayerrmaker.view.AutoResizeEditText;
import com.karumi.dexter.DexterActivity;
import com.synnapps.carouselview.CarouselView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import app.ui.listeners.AdHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * MobileAds.fill and AdHelper.adNetwork are static, so they outlive a test within the same
     * JVM. Without this reset, a later test would start with the ad setup of an earlier one.
     */
    @After
    public void tearDown() {
        MobileAds.fill = false;
        AdHelper.adNetwork = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Activities started while home is being created are cleared, so that next() only sees what
     * later clicks start.
     */
    private MainActivity openHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * Starts can arrive from looper tasks or background callbacks, so the helper first polls until
     * one is queued. It then takes that start off the queue, so a later call sees the one after
     * it.
     */
    private static Intent next(Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * First asserts that the Intent targets the expected class, then builds the activity from that
     * same Intent, so its extras reach the new screen.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theSplashLoadsTheAdSettingsThenOpensHome() {
        TestSupport.seed(app);
        // A blank unit id is set beforehand, so the final assertion can only pass if the splash
        // replaced it with the value from the seeded settings.
        AdHelper.adUnitId = " ";
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The first-launch flag is still true while the splash runs. It becomes false, and a
        // "firstDate" is stored, once the splash has moved on to home.
        assertTrue(splash.prefsHelper.isFirstTimeLaunch());
        Intent home = next(splash);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(splash.prefsHelper.isFirstTimeLaunch());
        assertFalse(splash.prefsHelper.defaultPrefs.getString("firstDate", "").isEmpty());
        // Ad loading finishes off the main thread, so the test waits until exactly one load has
        // been counted.
        TestSupport.waitFor(() -> AdHelper.adLoadCount == 1);
        assertEquals("standin-banner", AdHelper.adUnitId);
    }

    @Test
    public void homeShowsFourSlidesAndOpensEachScreen() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity home = openHome();
        CarouselView carousel = home.findViewById(R.id.carouselView);
        // CarouselView keeps its pages in an inner ViewPager, so the slide count is read from that
        // pager's adapter.
        assertEquals(4, TestSupport.find(carousel, ViewPager.class).getAdapter().getCount());

        home.findViewById(R.id.lay_poster).performClick();
        Intent poster = next(home);
        assertEquals(SelectBgActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("bg", poster.getStringExtra("mode"));
        home.findViewById(R.id.lay_template).performClick();
        assertEquals(PosterCatActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.lay_photos).performClick();
        assertEquals(MyTemplateActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.lay_album).performClick();
        assertEquals(MyCreationActivity.class.getName(), next(home).getComponent().getClassName());

        // Share, rate and more start outside Intents rather than app screens: a chooser, a market:
        // URI and an ACTION_VIEW.
        home.findViewById(R.id.rl_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(home).getAction());
        home.findViewById(R.id.rl_rate).performClick();
        assertEquals("market", next(home).getData().getScheme());
        home.findViewById(R.id.lay_more).performClick();
        assertEquals(Intent.ACTION_VIEW, next(home).getAction());
    }

    @Test
    public void offlineOnlyTheToastShows() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity home = openHome();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the ConnectivityManager reports is marked disconnected, so the app's
        // connection check fails whichever network it looks at.
        for (NetworkInfo info : cm.getAllNetworkInfo()) shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        home.findViewById(R.id.lay_poster).performClick();
        assertEquals("Make sure you are connected to internet!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aPermissionDeniedForGoodShowsTheSettingsDialog() {
        // No permissions are granted here, so the album tile sends the request through
        // DexterActivity instead of opening the album.
        MainActivity home = openHome();
        home.findViewById(R.id.lay_album).performClick();
        DexterActivity dexter = start(DexterActivity.class, next(home));
        idle();
        int code = shadowOf(dexter).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // Every requested permission is answered as denied, with the request code of the last
        // request, and then fed back into Dexter.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(code, asked, denied);
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_settings));
    }

    @Test
    public void backShowsTheExitDialogWhoseYesStaysAndNoExits() {
        MainActivity home = openHome();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // "Yes" only closes the dialog: home keeps running.
        exit.findViewById(R.id.yes).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        SecurityManager before = System.getSecurityManager();
        // "No" calls System.exit(0), which would end the test JVM. This manager turns that call
        // into a SecurityException carrying the status. checkPermission is left empty so that
        // every other check passes, including putting the earlier manager back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Home is expected to be finishing after "No", so finish must have been requested before
        // the exit call was blocked.
        assertTrue(home.isFinishing());
    }

    @Test
    public void anInterstitialShowsFirstAndItsCloseOpensTheChosenScreen() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Network 2 with a fill makes the interstitial load. Idling one second lets the load
        // callback arrive before a tile is tapped.
        AdHelper.adNetwork = 2;
        AdHelper.adUnitIdFallback = "standin-interstitial";
        MobileAds.fill = true;
        MainActivity home = openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.interstitialAd.isLoaded());
        home.findViewById(R.id.lay_photos).performClick();
        // openMode 3 records that the photos tile was chosen. Once the ad closes, that value
        // decides which screen opens, here MyTemplateActivity.
        assertEquals(3, home.openMode);
        assertEquals(MyTemplateActivity.class.getName(), next(home).getComponent().getClassName());

        // With the network switched to 1, the poster tile must still reach the background picker
        // in "bg" mode.
        AdHelper.adNetwork = 1;
        home.findViewById(R.id.lay_poster).performClick();
        assertEquals("bg", next(home).getStringExtra("mode"));
    }

    @Test
    public void withNoFillTheNativeAdNetworksAreTriedAgainOnlyOnce() {
        AdHelper.adNetwork = 2;
        openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // With no fill, a minute of simulated time is run. After that, the looper must have
        // nothing left scheduled (the next task time is ZERO), so the retries have stopped rather
        // than repeating forever.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void theWholePathFromSplashToTheSavedPosterInTheAlbum() {
        // The public external directory is pointed at the external storage root, so the editor's
        // save and the album's scan both use the same folder on this test's storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // FileProvider caches its roots statically, and each test has different storage folders,
        // so the cache is cleared before the crop step builds content URIs.
        TestSupport.resetFileProvider();
        TestSupport.seed(app);
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The controller is kept so that home can later be paused and resumed, the way it is when
        // the user comes back to it.
        ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class, next(splash)).setup();
        MainActivity home = homeController.get();
        shadowOf(home).clearNextStartedActivities();

        home.findViewById(R.id.lay_poster).performClick();
        SelectBgActivity picker = start(SelectBgActivity.class, next(home));
        ViewPager pages = picker.findViewById(R.id.templateViewPager);
        TestSupport.waitFor(() -> pages.getAdapter() != null);
        // Once the adapter is set, a further idle lets the grid lay out its cells, so a view
        // holder exists at position 1.
        idle();
        RecyclerView grid = TestSupport.find(pages, RecyclerView.class);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();
        Intent cropIntent = next(picker);
        UCropActivity crop = start(UCropActivity.class, cropIntent);
        // UCrop's result is handed back to the picker together with its original Intent. The
        // picker then starts the editor with the cropped background.
        shadowOf(picker).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        PosterActivity editor = start(PosterActivity.class, next(picker));
        editor.findViewById(R.id.tool_text).performClick();
        AlertDialog textDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.find(textDialog.getWindow().getDecorView(), AutoResizeEditText.class).setText("Grand Opening");
        textDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        editor.findViewById(R.id.btn_save).performClick();
        Intent shareIntent = next(editor);
        SaveAndShareActivity share = start(SaveAndShareActivity.class, shareIntent);
        share.onBackPressed();
        assertTrue(share.isFinishing());

        // Pausing and resuming home brings it back to the state it has when the user returns to
        // it, before the album tile is tapped.
        homeController.pause().resume();
        home.findViewById(R.id.lay_album).performClick();
        MyCreationActivity album = start(MyCreationActivity.class, next(home));
        assertEquals(1, album.adapter.getItemCount());
        // The album must list exactly one poster: the file whose path the editor handed to the
        // share screen.
        assertEquals(shareIntent.getStringExtra("imagePath"), album.adapter.paths.get(0));
        assertEquals(View.GONE, album.emptyMessageView.getVisibility());
    }
}
