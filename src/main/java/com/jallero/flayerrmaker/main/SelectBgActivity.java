/*
 * Lets the user pick a background from remote categories, the camera, the gallery or a flat color,
 * then either returns it to the caller or crops it and opens PosterActivity. onCreate posts a
 * Volley request whose doubly Base64-encoded JSON goes to MediaPathHelper, which fills the
 * category tabs through setupTabs. Picks come back through onActivityResult, keyed by request
 * code, and the intent extra "mode" decides whether a pick is returned directly ("user") or sent
 * through uCrop first. Locked backgrounds need a rewarded video: onNameSet stores the URL in
 * selectedList, the ad callbacks set rewarded, and closing the ad starts MediaDownloadTask. The
 * fields local, bgPath, rewarded and isRewarded carry state between these callbacks, and a Google
 * or Facebook interstitial may be shown before a result is passed on.
 */
package com.jallero.flayerrmaker.main;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.view.PagerSlidingTabStrip;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.flyer.core.callback.SizeListener;
import app.poster.adapter.MainBGPagerAdapter;
import app.poster.adapter.ColorAdapter;
import app.ads2.SelectBgAdListener;
import app.ads2.SelectBgInterstitialListener;
import app.ads2.SelectBgRequest;
import app.ads2.SelectBgBridge;
import app.ads2.SelectBgResultListener;
import app.ads2.SelectBgSaveListener;
import app.ads2.SelectBgPickListener;
import app.task.BitmapSaveTask;
import app.task.MediaDownloadTask;
import app.task.MediaPathHelper;
import app.ui.listeners.DismissClickListener;
import app.ui.listeners.AdHelper;
import app.ui.listeners.DialogFactory;
import app.ui.listeners.RemoteConfig;

import common.utils.files.AssetLister;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBgActivity extends AppCompatActivity implements RewardedVideoAdListener, SizeListener
{
    /**
     * Request codes for startActivityForResult, each matched by one branch in onActivityResult.
     * CROP_BG has to equal UCrop.REQUEST_CROP, the code startCrop launches with, or crop results
     * reach no branch.
     */
    private final static int CAMERA_RQ = 905;
    private final static int GALLERY_RQ = 907;
    private final static int CROP_BG = 69;
    /**
     * Results under BG_SELECT_RQ carry a "bg_image" URL and an "isRewarded" flag.
     */
    private final static int BG_SELECT_RQ = 1121;

    /**
     * Set by onCameraClicked just before the camera starts and read back when CAMERA_RQ returns,
     * so that result depends on this field still holding the same file.
     */
    public File tempFile;
    public RemoteConfig remoteConfig;
    public InterstitialAd interstitialAd;

    public MaterialDialog loadingDialog;
    public com.facebook.ads.InterstitialAd fbInterstitialAd;

    /**
     * Written into the "local" extra by returnResult; remote picks set it to false before
     * returning.
     */
    public boolean local = false;

    /**
     * Chosen background: a local path for remote picks, or the uCrop output URI string after
     * cropping; read by returnResult and openPoster.
     */
    public String bgPath;

    public RewardedVideoAd rewardedVideoAd;
    public ProgressDialog progressDialog;
    /**
     * rewarded is set by the rewarded-video callbacks, and isRewarded comes from the BG_SELECT_RQ
     * result. Either one lets a later crop result skip the interstitial, and a cancelled crop
     * clears both.
     */
    public boolean rewarded = false;
    public boolean isRewarded = false;
    /**
     * Intent extra "mode": the value "user" returns picks to the caller, and any other value
     * routes them through cropping to PosterActivity.
     */
    public String mode;

    /**
     * Holds the one image URL chosen in onNameSet. It is cleared before each add, so
     * MediaDownloadTask gets a single item, either at once or after the rewarded ad closes.
     */
    public ArrayList<String> selectedList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdSettings.addTestDevice("6905D5553665BAEB21C20191B03EBCC8");
        // RemoteConfig has to exist before the prefs lookups below, which read the user ID and the
        // three pieces joined into the request URL.
        remoteConfig = new RemoteConfig(this);
        mode = getIntent().getStringExtra("mode");

        ImageView ic_gallery = findViewById(R.id.ic_gallery);
        ImageView ic_camera = findViewById(R.id.ic_camera);
        ImageView ic_pallte = findViewById(R.id.ic_pallete);
        ImageView icBack = findViewById(R.id.ic_back);

        icBack.setOnClickListener(v -> onBackPressed());

        ic_camera.setOnClickListener(this::onCameraClicked);
        ic_gallery.setOnClickListener(this::onGalleryClicked);
        ic_pallte.setOnClickListener(this::onPaletteClicked);

        // The loading dialog cannot be cancelled by the user; onRequestError, onBgJsonLoaded's
        // empty or failed cases, closeLoadingDialog and setupTabs close it.
        showLoadingDialog();
        String userUniqueID = remoteConfig.prefs.getString("field_0", "");

        String url = remoteConfig.prefs.getString("field_1", "")
                + remoteConfig.prefs.getString("field_34", "")
                + remoteConfig.prefs.getString("field_38", "");

        // Volley delivers the body to onBgJsonLoaded on success and the error to onRequestError on
        // failure, both on the main thread.
        SelectBgRequest request = new SelectBgRequest(this, Request.Method.POST, url, this::onBgJsonLoaded, this::onRequestError, userUniqueID);

        AssetLister.getRequestQueue(this).add(request);

        // The Google interstitial is prepared only when a fallback unit ID is set. An exception
        // here is just logged, and the isLoaded checks later treat an unloaded ad as no ad.
        try {
            interstitialAd = new InterstitialAd(this);
            if (AdHelper.adUnitIdFallback != null && !AdHelper.adUnitIdFallback.isEmpty()) {
                interstitialAd.setAdUnitId(AdHelper.adUnitIdFallback);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("6905D5553665BAEB21C20191B03EBCC8")
                        .addTestDevice("E1102ABD39DBF8FA0B3F5BAD006E504B")
                        .addTestDevice("13D258E9E7435ED345A9C77CEB3705B9")
                        .build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new SelectBgAdListener(this));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // The Facebook interstitial is created and loaded whichever network AdHelper.adNetwork
        // selects; SelectBgInterstitialListener receives its events.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, AdHelper.adPlacement);
        fbInterstitialAd.loadAd();
        fbInterstitialAd.setAdListener(new SelectBgInterstitialListener(this));
    }

    /**
     * A network or server failure ends loading and shows a generic error dialog, leaving the tabs
     * unfilled.
     */
    public void onRequestError(VolleyError error)
    {
        dismissLoadingDialog();
        DialogFactory.InstanceHolder.INSTANCE.showErrorDialog(this, getResources().getString(R.string.something_went_wrong));
        error.printStackTrace();
    }

    /**
     * Parses the server body: two Base64 passes, then the JSON array under the key stored in prefs
     * field_39, which is either reported as empty or handed to MediaPathHelper.
     */
    public void onBgJsonLoaded(String response)
    {
        // the response is Base64-encoded twice
        byte[] temp1 = Base64.decode(response, Base64.URL_SAFE);
        String temp2 = new String(temp1, StandardCharsets.UTF_8);
        byte[] json = Base64.decode(temp2, Base64.URL_SAFE);
        String jsonStr = new String(json, StandardCharsets.UTF_8);
        // A missing key or malformed JSON lands in the catch and is reported the same way as a
        // network error.
        try {
            JSONArray array = new JSONObject(jsonStr).getJSONArray(remoteConfig.prefs.getString("field_39", ""));
            // An empty array closes the loading dialog and shows an info dialog. A non-empty array
            // hands the path resolution to MediaPathHelper, which reaches setupTabs through
            // SelectBgBridge.
            if (array.length() == 0) {
                dismissLoadingDialog();
                DialogFactory.InstanceHolder.INSTANCE.showMessageDialog(this, getResources().getString(R.string.something_went_wrong));
            } else
                new MediaPathHelper(remoteConfig, array, new SelectBgBridge(this)).execute();

        } catch (Exception e) {
            dismissLoadingDialog();
            DialogFactory.InstanceHolder.INSTANCE.showErrorDialog(this, getResources().getString(R.string.something_went_wrong));
            e.printStackTrace();
        }
    }

    /**
     * Static entry point so that helpers holding only the activity can end the loading dialog.
     */
    public static void closeLoadingDialog(SelectBgActivity activity)
    {
        activity.dismissLoadingDialog();
    }

    /**
     * Called through SelectBgBridge once MediaPathHelper has resolved the paths. pathList is
     * raw-typed and passed straight to MainBGPagerAdapter, and the loading dialog is hidden only
     * after the pager and tab strip are linked.
     */
    public static void setupTabs(SelectBgActivity activity, ArrayList pathList)
    {
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) activity.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.templateViewPager);

        viewPager.setAdapter(new MainBGPagerAdapter(activity.getSupportFragmentManager(), pathList));
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        activity.dismissLoadingDialog();
    }

    /**
     * Required by SizeListener; this screen ignores size changes.
     */
    @Override
    public void onSizeSet(int width, int height, boolean isCustom)
    {
    }

    /**
     * Each request code is tested in its own if: remote pick, camera, gallery, crop cancel, then
     * crop success or uCrop error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Remote pick. A rewarded pick skips any interstitial. In "user" mode the local path is
        // returned, and otherwise the downloaded file is cropped.
        if (resultCode == RESULT_OK && requestCode == BG_SELECT_RQ && data != null) {
            String pathUrl = data.getStringExtra("bg_image");
            isRewarded = data.getBooleanExtra("isRewarded", false);
            if (isRewarded) {
                if (mode.equals("user")) {
                    local = false;
                    bgPath = AssetLister.toLocalPath(pathUrl);
                    returnResult();
                } else {
                    startCrop(Uri.fromFile(new File(AssetLister.toLocalPath(pathUrl))));
                }
            } else {
                if (mode.equals("user")) {
                    local = false;
                    bgPath = AssetLister.toLocalPath(pathUrl);

                    // AdHelper.adNetwork selects the ad network. A value of 2 means the Google
                    // interstitial and 3 means the Facebook one; any other value shows no ad. If
                    // the chosen ad has not loaded, the result is returned straight away so the
                    // user is never blocked.
                    if(AdHelper.adNetwork == 2) {
                        if(interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            returnResult();
                        }
                    } else if(AdHelper.adNetwork == 3) {
                        if(fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                        } else {
                            returnResult();
                        }
                    } else {
                        returnResult();
                    }
                } else {
                    startCrop(Uri.fromFile(new File(AssetLister.toLocalPath(pathUrl))));
                }
            }
        }

        // Camera: the photo was written to tempFile, so the intent data is not read. "user" mode
        // returns its file URI with local=true, finishing here without going through returnResult
        // or bgPath.
        if (resultCode == RESULT_OK && requestCode == CAMERA_RQ)
        {
            Uri uri = Uri.fromFile(tempFile);
            if (mode.equals("user")) {
                Intent intent = new Intent();
                intent.putExtra("local", true);
                intent.putExtra("bg_image", uri.toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startCrop(uri);
            }
        }

        // Gallery: in "user" mode the picked content URI is returned unchanged with local=true,
        // and otherwise it is cropped.
        if (resultCode == RESULT_OK && requestCode == GALLERY_RQ && data != null)
        {
            Uri uri = data.getData();

            if (mode.equals("user")) {
                Intent intent = new Intent();
                intent.putExtra("local", true);
                intent.putExtra("bg_image", uri.toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startCrop(uri);
            }
        }

        // Cancelling the crop discards any reward earned, so the next crop result goes through the
        // interstitial path.
        if (resultCode == RESULT_CANCELED && requestCode == CROP_BG) {
            isRewarded = false;
            rewarded = false;
        }

        // A successful crop stores the output URI in bgPath. Without a network connection only a
        // toast follows and nothing is opened or returned.
        if (resultCode == RESULT_OK && requestCode == CROP_BG)
        {
            final Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            if (resultUri != null) {
                bgPath = resultUri.toString();
                if(AdHelper.isNetworkConnected(this)) {
                    if (!isRewarded) {
                        // A reward from the rewarded video is spent here: one crop result passes
                        // without an interstitial, and then the flag is cleared.
                        if (rewarded) {
                            if (mode.equals("user"))
                                returnResult();
                            else
                                openPoster();

                            rewarded = false;
                            return;
                        }

                        // No reward: the configured interstitial is shown if it has loaded, and
                        // otherwise openPoster runs directly.
                        if (AdHelper.adNetwork == 2) {
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                openPoster();
                            }
                        } else if(AdHelper.adNetwork == 3) {
                            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                                fbInterstitialAd.show();
                            } else {
                                openPoster();
                            }
                        } else {
                            openPoster();
                        }
                    }else {
                        // The remote pick arrived already rewarded. It is returned or opened, and
                        // then isRewarded is cleared so it applies once.
                        if (mode.equals("user"))
                            returnResult();
                        else
                            openPoster();

                        isRewarded = false;
                    }
                }else
                    Toast.makeText(this, "Make sure you are connected to internet!!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishes with RESULT_OK, putting local and bgPath, run through AssetLister.toLocalPath, into
     * the "local" and "bg_image" extras.
     */
    public final void returnResult()
    {
        Intent intent = new Intent();
        intent.putExtra("local", local);
        intent.putExtra("bg_image", AssetLister.toLocalPath(bgPath));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens UCropActivity on uri. The output always goes to the same file in the cache directory,
     * so each crop overwrites the previous one, and the result returns under UCrop.REQUEST_CROP.
     */
    public final void startCrop(Uri uri)
    {
        String destinationFileName = "SampleCropImage.png";
        Uri destUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));

        UCrop.Options options = new UCrop.Options();

        options.setToolbarColor(ContextCompat.getColor(this, R.color.white));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        options.setRootViewBackgroundColor(ContextCompat.getColor(this, R.color.colorback));
        AspectRatio ratio1 = new AspectRatio("1:1", 1, 1);
        AspectRatio ratio2 = new AspectRatio("3:2", 3, 2);
        AspectRatio ratio3 = new AspectRatio("2:3", 2, 3);
        AspectRatio ratio4 = new AspectRatio("4:3", 4, 3);
        AspectRatio ratio5 = new AspectRatio("3:4", 3, 4);
        AspectRatio ratio6 = new AspectRatio("16:9", 16, 9);
        AspectRatio ratio7 = new AspectRatio("5:4", 5, 4);
        AspectRatio ratio8 = new AspectRatio("4:5", 4, 5);

        // index 1 (3:2) is preselected
        options.setAspectRatioOptions(1, ratio1, ratio2, ratio3, ratio4, ratio5, ratio6, ratio7, ratio8);


        // The intent is assembled by hand: the input URI, output URI and every option extra go
        // into one bundle aimed at UCropActivity.
        Intent intent = new Intent();
        Bundle option = new Bundle();
        option.putParcelable(UCrop.EXTRA_INPUT_URI, uri);
        option.putParcelable(UCrop.EXTRA_OUTPUT_URI, destUri);
        option.putAll(options.getOptionBundle());

        intent.setClass(this, UCropActivity.class);
        intent.putExtras(option);
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    /**
     * Starts PosterActivity with bgPath and the user-frame flags. This activity is not finished,
     * so leaving the editor comes back here.
     */
    public final void openPoster()
    {
        Intent intent = new Intent(this, PosterActivity.class);
        intent.putExtra("bg_path", bgPath);
        intent.putExtra("loadUserFrame", true);
        intent.putExtra("Temp_Type", "MY_TEMP");
        startActivity(intent);
    }

    /**
     * rewardedVideoAd exists only after loadRewardedAd; lifecycle events are forwarded to it when
     * it is present.
     */
    @Override
    public void onDestroy()
    {
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(this);

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);

        super.onPause();
    }

    @Override
    public void onResume()
    {
        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(this);

        super.onResume();
    }

    /**
     * Builds a new transparent, non-cancelable dialog on each call and stores it in loadingDialog,
     * so dismissLoadingDialog closes the instance stored last.
     */
    public final void showLoadingDialog()
    {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.customView(R.layout.lottie_anim_dialog, false);
        dialogBuilder.backgroundColor(0);
        loadingDialog = dialogBuilder.build();
        Objects.requireNonNull(loadingDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Does nothing when there is no dialog or it is already hidden, so every error path can call
     * it without checking.
     */
    public final void dismissLoadingDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void onCameraClicked(View v)
    {
        // Below API 23 permissions are granted at install, so the check passes. On later versions
        // the camera permission and both storage permissions are needed.
        boolean permissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (permissionGranted)
        {
            // The camera writes its full-size photo to a hidden file on external storage, exposed
            // through the app's FileProvider authority. onActivityResult reads the same file back
            // through tempFile.
            Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
            tempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
            Uri contentUri = FileProvider.getUriForFile(this, "com.jallero.flayerrmaker.provider", tempFile);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            startActivityForResult(camera, CAMERA_RQ);
        }
        else
        {
            // When neither storage permission calls for a rationale, a dialog pointing to the app
            // settings screen is shown instead of a system request. Otherwise all three
            // permissions are requested.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
                dialogBuilder.customView(R.layout.permission_dialog, false);
                dialogBuilder.backgroundColor(0);
                MaterialDialog dialog = dialogBuilder.show();

                TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                TextView btn_settings = (TextView) dialog.findViewById(R.id.btn_settings);

                btn_cancel.setOnClickListener(new DismissClickListener(dialog));
                btn_settings.setOnClickListener(v1-> DialogFactory.openAppSettings(dialog, this, v1));
            }
            else
            {
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(perms, 0);
            }
        }
    }

    public void onGalleryClicked(View v)
    {

        // The gallery needs only the storage permissions. The picker asks for any image type with
        // ACTION_PICK inside a chooser, and its result returns under GALLERY_RQ.
        boolean permissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (permissionGranted)
        {
            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(galleryIntent, this.getResources().getString(R.string.select_picture)), GALLERY_RQ);
        }
        else
        {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
                dialogBuilder.customView(R.layout.permission_dialog, false);
                dialogBuilder.backgroundColor(0);
                MaterialDialog dialog = dialogBuilder.show();

                TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                TextView btn_settings = (TextView) dialog.findViewById(R.id.btn_settings);

                btn_cancel.setOnClickListener(new DismissClickListener(dialog));
                btn_settings.setOnClickListener(v1-> DialogFactory.openAppSettings(dialog, this, v1));
            }
            else
            {
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(perms, 0);
            }
        }
    }

    /**
     * Opens a full-screen grid of colors. Picking one renders a solid image and saves it, while
     * the custom button switches to a free color picker.
     */
    public void onPaletteClicked(View v)
    {
        boolean permissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (permissionGranted)
        {
            Dialog dialog = new Dialog(this, R.style.DialogTheme);
            dialog.setContentView(R.layout.color_layout);
            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ImageView tv_back = dialog.findViewById(R.id.tv_back);
            tv_back.setOnClickListener((it)->dialog.dismiss());

            ImageView tv_custom = dialog.findViewById(R.id.tv_custom);
            tv_custom.setOnClickListener((it)-> onCustomColorClicked(dialog, it));

            RecyclerView rvList = dialog.findViewById(R.id.rv_sub_list);
            rvList.setLayoutManager(new GridLayoutManager(this, 3));

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Three columns after 42dp of total padding, with a 507:700 cell shape: a width of
            // 1080 px at density 3 gives (1080 - 126) / 3 = 318, and 318 * 700 / 507 = 439.
            int width = (int) (metrics.widthPixels - (getResources().getDisplayMetrics().density * 42)) / 3;
            int height = width * 700 / 507;

            ColorAdapter adapter = new ColorAdapter(this, width, height, (color, isCustom)->{

                // A 480x800 ARGB bitmap is filled with the chosen color and saved to the same
                // hidden file the camera uses, with SelectBgResultListener receiving the outcome.
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.parseColor(color));
                String path = new File(Environment.getExternalStorageDirectory(), ".temp.jpg").getPath();
                new BitmapSaveTask(b, path, new SelectBgResultListener(this)).execute();
            });
            rvList.setAdapter(adapter);

            dialog.show();
        }
        else
        {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
                dialogBuilder.customView(R.layout.permission_dialog, false);
                dialogBuilder.backgroundColor(0);
                MaterialDialog dialog = dialogBuilder.show();

                TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                TextView btn_settings = (TextView) dialog.findViewById(R.id.btn_settings);

                btn_cancel.setOnClickListener(new DismissClickListener(dialog));
                btn_settings.setOnClickListener(v1-> DialogFactory.openAppSettings(dialog, this, v1));
            }
            else
            {
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(perms, 0);
            }
        }
    }

    /**
     * Closes the palette first, then opens the AmbilWarna picker starting at cyan;
     * SelectBgSaveListener receives the chosen color.
     */
    public void onCustomColorClicked(Dialog dialog, View view)
    {
        dialog.dismiss();
        yuku.ambilwarna.AmbilWarnaDialog pickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(this, Color.CYAN,
                new SelectBgSaveListener(this));
        pickerDialog.show();
    }

    /**
     * Shows a blocking progress dialog, destroys any previous rewarded ad and loads a new one with
     * this activity as listener, then closes the reward dialog passed in. onRewardedVideoAdLoaded
     * shows the ad, and the load-failure, start and close callbacks hide the progress.
     */
    public void loadRewardedAd(MaterialDialog dialog){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        if(rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(SelectBgActivity.this);
        rewardedVideoAd.loadAd(AdHelper.adSource, new AdRequest.Builder().build());

        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onNameSet(String imageUrl, boolean locked) {
        if(AdHelper.isNetworkConnected(this)) {
            boolean permissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            if (permissionGranted) {

                selectedList.clear();
                selectedList.add(imageUrl);

                if (locked) {
                    DialogFactory.InstanceHolder.INSTANCE.showRewardDialog(this, "Use Background(One Time)", "Use premium background by watching Ads", this::loadRewardedAd
                            , dialog -> {
                                if(dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            });
                } else {
                    ArrayList<String> selectedList = this.selectedList;
                    showLoadingDialog();
                    MediaDownloadTask task = new MediaDownloadTask(this, selectedList, new SelectBgPickListener(this, selectedList));
                    task.execute();
                }
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
                    dialogBuilder.customView(R.layout.permission_dialog, false);
                    dialogBuilder.backgroundColor(0);
                    MaterialDialog dialog = dialogBuilder.show();

                    TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                    TextView btn_settings = (TextView) dialog.findViewById(R.id.btn_settings);

                    btn_cancel.setOnClickListener(new DismissClickListener(dialog));
                    btn_settings.setOnClickListener(v1 -> DialogFactory.openAppSettings(dialog, this, v1));
                } else {
                    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(perms, 0);
                }
            }
        }else
            Toast.makeText(this, "Make sure you are connected to internet!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        dismissProgress();

        if(rewarded) {
            ArrayList<String> selectedList = this.selectedList;
            showLoadingDialog();
            MediaDownloadTask task = new MediaDownloadTask(this, selectedList, new SelectBgPickListener(this, selectedList));
            task.execute();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        rewarded = false;
        dismissProgress();
        Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        dismissProgress();
        rewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoStarted() {
        dismissProgress();
    }

    @Override
    public void onRewardedVideoCompleted() {
        rewarded = true;
    }

    public final void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
