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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.TestSupport;
import com.jallero.flayerrmaker.view.PagerSlidingTabStrip;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Base64;

import app.ui.listeners.AdHelper;
import common.utils.files.AssetLister;

@RunWith(RobolectricTestRunner.class)
public class SelectBgActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.seed(app);
        TestSupport.resetFileProvider();
        shadowOf(app).grantPermissions(STORAGE);
    }

    @After
    public void tearDown() {
        // These ad switches are static, so each test resets them to keep fills and the network
        // choice from leaking into other tests.
        MobileAds.fill = false;
        AdSettings.fill = false;
        AdHelper.adNetwork = 0;
    }

    /**
     * The mode extra picks the flow. "bg" sends picks to the crop screen and then the editor,
     * while "user" returns the pick to the caller.
     */
    private SelectBgActivity open(String mode) {
        SelectBgActivity activity = Robolectric.buildActivity(SelectBgActivity.class,
                new Intent(app, SelectBgActivity.class).putExtra("mode", mode)).setup().get();
        ViewPager pager = activity.findViewById(R.id.templateViewPager);
        // Backgrounds load asynchronously. Once the adapter arrives, idling the main looper binds
        // the first page's grid.
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapBackground(SelectBgActivity activity, int position) {
        RecyclerView grid = TestSupport.find(activity.findViewById(R.id.templateViewPager), RecyclerView.class);
        // Scroll first, because findViewHolderForAdapterPosition returns null for a position that
        // is not bound, such as one off screen.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_image).performClick();
    }

    /** Waits for the crop screen to be started and returns its intent. */
    private static Intent awaitCrop(Activity activity) {
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // Only the head of the started-activity queue is checked, and nothing is consumed
            // until that head is the crop screen.
            return next != null && UCropActivity.class.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsShowTheCategoriesAndPagesTheirThumbnails() {
        SelectBgActivity activity = open("bg");
        ViewPager pager = activity.findViewById(R.id.templateViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.tabs);
        assertEquals("Cool", ((TextView) tabs.tabsContainer.getChildAt(0)).getText().toString());
        RecyclerView grid = TestSupport.find(pager, RecyclerView.class);
        assertEquals(7, grid.getAdapter().getItemCount());
    }

    @Test
    public void anErrorReplyShowsTheErrorDialog() {
        // With field_38 set to "/missing", the background load gets an error reply. The activity
        // is built directly because open() waits for an adapter that never comes.
        app.getSharedPreferences("MyPref", 0).edit().putString("field_38", "/missing").commit();
        SelectBgActivity activity = Robolectric.buildActivity(SelectBgActivity.class,
                new Intent(app, SelectBgActivity.class).putExtra("mode", "bg")).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.something_went_wrong),
                ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyBackgroundListClosesTheLoadingDialogAndSaysSo() {
        SelectBgActivity activity = open("bg");
        activity.showLoadingDialog();
        // A reply object whose field_39 key maps to an empty array.
        String empty = "{\"" + activity.remoteConfig.prefs.getString("field_39", "") + "\":[]}";
        Base64.Encoder base64 = Base64.getUrlEncoder();
        // The handler takes its payload URL-safe Base64-encoded twice, so the payload is encoded
        // twice here.
        activity.onBgJsonLoaded(base64.encodeToString(base64.encode(empty.getBytes())));
        // Even for an empty list, the loading dialog must be dismissed before the error dialog
        // shows.
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.something_went_wrong),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void aFreeBackgroundIsDownloadedCroppedAndOpensTheEditor() {
        SelectBgActivity activity = open("bg");
        tapBackground(activity, 1);
        Intent crop = awaitCrop(activity);
        Uri input = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // A free background is downloaded into the temp folder and cropped from there.
        assertTrue(new File(input.getPath()).getPath().startsWith(AssetLister.getTempFolder().getPath()));
        assertTrue(new File(input.getPath()).length() > 0);

        // The crop result reuses the input URI as its output, so the editor must receive exactly
        // that URI as bg_path.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, input));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(input.toString(), editor.getStringExtra("bg_path"));
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, editor).setup().get();
        assertNotNull(poster.bgImage.getDrawable());
    }

    @Test
    public void aLockedBackgroundNeedsAVideo() {
        SelectBgActivity activity = open("bg");
        // Position 5 is a locked background, and button2 asks for a rewarded video.
        tapBackground(activity, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        // With no ad fill the video never plays, so even after the delayed callbacks run, no crop
        // or editor is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a fill, the reward is earned and the crop screen starts.
        MobileAds.fill = true;
        tapBackground(activity, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitCrop(activity);
    }

    @Test
    public void eachFacebookInterstitialDismissedAfterACropOpensTheEditor() {
        AdSettings.fill = true;
        AdHelper.adNetwork = 3;
        SelectBgActivity activity = open("bg");
        Uri cropped = Uri.fromFile(new File(app.getCacheDir(), "x.png"));
        // Two picks in a row, so the editor must open after every dismissed interstitial, not only
        // the first one.
        for (int pick = 0; pick < 2; pick++) {
            // Gives the interstitial a second to load before each crop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.startCrop(cropped);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
            assertEquals(PosterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cameraAndGalleryResultsGoToTheCropScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SelectBgActivity activity = open("bg");
        activity.findViewById(R.id.ic_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes through a FileProvider URI, but the crop screen reads tempFile by its
        // file URI.
        assertEquals("com.jallero.flayerrmaker.provider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // There is no result data because the photo is already in the output file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(activity.tempFile), awaitCrop(activity).getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        activity.findViewById(R.id.ic_gallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // A gallery pick is passed to the crop screen unchanged.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, awaitCrop(activity).getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void withoutPermissionTheRequestOrTheSettingsDialogShows() {
        SelectBgActivity activity = open("bg");
        // Permissions are denied after open(), so loading still had storage. With no rationale to
        // show, the gallery tap offers the settings dialog.
        shadowOf(app).denyPermissions(STORAGE);
        activity.findViewById(R.id.ic_gallery).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_settings));

        // Once a rationale may be shown, the camera tap requests permissions instead, with CAMERA
        // first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        activity.findViewById(R.id.ic_camera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aColourSwatchOrTheCustomColourBecomesASolidBackground() {
        SelectBgActivity activity = open("bg");
        activity.findViewById(R.id.ic_pallete).performClick();
        Dialog palette = ShadowDialog.getLatestDialog();
        RecyclerView swatches = palette.findViewById(R.id.rv_sub_list);
        shadowOf(Looper.getMainLooper()).idle();
        // There is one swatch per entry of color_list.
        assertEquals(activity.getResources().getStringArray(R.array.color_list).length, swatches.getAdapter().getItemCount());
        swatches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        // A swatch is painted into .temp.jpg at the external storage root and cropped from there.
        File solid = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        assertEquals(Uri.fromFile(solid), awaitCrop(activity).getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertTrue(solid.length() > 0);

        activity.findViewById(R.id.ic_pallete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom).performClick();
        // Accepting the custom colour takes the same path and reuses the same file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.fromFile(solid), awaitCrop(activity).getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void inUserModeAPickIsReturnedAndTheEditorShowsIt() {
        SelectBgActivity activity = open("user");
        tapBackground(activity, 1);
        // In user mode the activity finishes with the pick as its result instead of cropping it.
        TestSupport.waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // local is false for a downloaded background, and bg_image points at the downloaded file
        // in the temp folder.
        assertFalse(result.getBooleanExtra("local", true));
        assertEquals(new File(AssetLister.getTempFolder(), "bg_blue.png").getPath(), result.getStringExtra("bg_image"));

        // The editor's background tool opens this activity in user mode and applies the returned
        // result as the background.
        PosterActivity editor = TestSupport.startEditor();
        editor.findViewById(R.id.tool_background).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals("user", pick.getStringExtra("mode"));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(64, ((BitmapDrawable) editor.bgImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aCancelledCropClearsTheRewardFlagsAndOfflineTheCropOnlyToasts() {
        SelectBgActivity activity = open("bg");
        activity.startCrop(Uri.fromFile(new File(app.getCacheDir(), "x.png")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // Set by hand so the cancel path has flags to clear.
        activity.rewarded = true;
        activity.isRewarded = true;
        // A cancelled crop must clear both reward flags.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(activity.rewarded);
        assertFalse(activity.isRewarded);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // While offline, a finished crop only shows the internet toast and never opens the editor.
        for (NetworkInfo info : cm.getAllNetworkInfo()) shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        activity.startCrop(Uri.fromFile(new File(app.getCacheDir(), "x.png")));
        crop = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(app.getCacheDir(), "x.png"))));
        assertEquals("Make sure you are connected to internet!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
