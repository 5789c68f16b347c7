/*
 * Shows a finished poster image from the path passed in the launching intent and lets the user
 * share it, print it, or replace it with a watermark-free copy by watching a rewarded video ad. On
 * Android M and later, each share, print and watermark action first checks the two storage
 * permissions. When a request is needed, the action's key is kept in pendingAction, and
 * onRequestPermissionsResult replays the action from that key. The watermark path runs
 * showRewardDialog, loadRewardedVideoAd and then the ad listener callbacks; if the ad closes with
 * rewardEarned set, PremiumSaveTask copies premium.png from the app-private imageDir over
 * imagePath and refreshes the preview. On create, a rating dialog with a native ad appears until
 * the rating flag has been stored.
 */
package com.jallero.flayerrmaker.main;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.jallero.flayerrmaker.R;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.afollestad.materialdialogs.MaterialDialog;
import app.ads.NativeAdLoader;
import app.poster.studio.screens.NativeAdRenderListener;
import app.ui.listeners.AdHelper;
import app.ui.listeners.DismissClickListener;
import app.ui.listeners.DialogFactory;
import app.ui.listeners.RemoteConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * Serves as the click listener for the back, print and share views, and as the rewarded video
 * listener that loadRewardedVideoAd registers on the ad instance.
 */
public class SaveAndShareActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    /**
     * Bound in onCreate; the back button, print layout and five share icons all route through
     * onClick, while removeWatermarkLayout has its own handler.
     */
    public ImageView previewImage, whatsappIcon, facebookIcon, hikeIcon, instagramIcon, moreIcon;
    public ImageView backButton;
    public LinearLayout headLayout, printLayout;
    public RelativeLayout removeWatermarkLayout, adLayout;
    /**
     * Poster file path from the "imagePath" intent extra; the preview, sharing and printing read
     * it, and PremiumSaveTask overwrites the file at this path in place.
     */
    public String imagePath;
    /**
     * Null until loadRewardedVideoAd first runs, which is why onPause, onResume and onDestroy
     * check it before forwarding the lifecycle call.
     */
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Spinner shown while a rewarded ad loads; closed by hideLoadingDialog from the loaded,
     * started and failed callbacks.
     */
    public ProgressDialog loadingDialog;
    /**
     * Used only through its editor and prefs members, to write and read the ratingGiven flag.
     */
    public RemoteConfig prefs;
    /**
     * Set by onRewarded and onRewardedVideoCompleted, cleared only when a load fails, and checked
     * in onRewardedVideoAdClosed to decide whether the premium copy runs.
     */
    public boolean rewardEarned = false;
    /**
     * Starts empty and holds the key of the action that triggered the latest permission request;
     * the key must match a case label in onRequestPermissionsResult, otherwise a granted result
     * does nothing.
     */
    public String pendingAction = "";

    /**
     * The view argument is ignored; the signature matches the OK button handler of the
     * premium-save confirmation dialog, which calls it.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Called from the rating dialog's second button: closes the dialog, records the rating flag,
     * then opens the app's store listing.
     */
    public void rateAndOpenStore(Dialog dialog, View view) {
        dialog.dismiss();
        // Storing ratingGiven as true is what keeps onCreate from building the rating dialog on
        // later launches; it is written before the store page opens.
        prefs.editor.putBoolean("ratingGiven", true);
        prefs.editor.commit();
        final String appPackageName = getApplicationContext().getPackageName();
        // The listing URL is built from this app's own package name, and no target package is set,
        // so the system chooses which app handles the view intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }

    /**
     * Prints the poster file as a bitmap through the AndroidX print helper.
     */
    public final void printPoster() {
        PrintHelper printHelper = new PrintHelper(this);
        // SCALE_MODE_FIT scales the image so the whole poster fits on the page, which may leave
        // margins instead of cropping.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // Decoded at print time rather than reusing the preview, so a print after PremiumSaveTask
        // picks up the watermark-free file.
        Bitmap bitmapForPrinting = BitmapFactory.decodeFile(imagePath);
        printHelper.printBitmap("poster_maker.jpg", bitmapForPrinting);
    }

    /**
     * Builds one send intent for the poster and either opens the system chooser or targets a
     * single package; notInstalledMessage is shown only when that targeted start fails.
     */
    public void shareToApp(String packageName, String notInstalledMessage, boolean useChooser) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        // The wildcard image type lets any app that accepts images receive the intent, whatever
        // the poster's actual format.
        sharingIntent.setType("image/*");

        final String appPackageName = getApplicationContext().getPackageName();
        // The store link for this app goes along as text beside the image.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
        // The poster is passed as a content URI from FileProvider instead of a raw file path; the
        // authority string must match a provider declared in the manifest, or getUriForFile
        // throws.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.jallero.flayerrmaker.provider", new File(imagePath)));

        // In chooser mode packageName and notInstalledMessage are never read, which is why the
        // "more" case passes empty strings.
        if (useChooser) {
            // Show a chooser dialog to select from all installed sharing apps
            startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
        } else {
            // Setting a package restricts the intent to that app; if it is not installed,
            // startActivity throws ActivityNotFoundException, which this catch turns into the
            // toast.
            try {
                // Try to share through the specified package
                sharingIntent.setPackage(packageName);
                startActivity(sharingIntent);
            } catch (Exception e) {
                // If the app is not installed, show a toast
                Toast.makeText(this, notInstalledMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only delegates; the back icon case in onClick routes here as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each share and print case repeats the same gate: below M it acts at once; with both
        // permissions granted it acts at once; otherwise it either requests them or shows the
        // settings dialog.
        switch (v.getId()) {

            case R.id.ic_back:
                onBackPressed();
                break;
            // The share targets a fixed messaging app package; the pending key "whatsapp" replays
            // this same call after a grant.
            case R.id.iv_whatsapp:
                // Check Build version to use runtime permissions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check storage permission if not granted, show permission dialog
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If permission is permanently denied, show a dialog to take user to app settings
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // Reached only when neither permission would show a rationale; the
                            // custom permission dialog uses a transparent background so its own
                            // layout supplies the visuals.
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(SaveAndShareActivity.this);
                            builder.customView(R.layout.permission_dialog, false);
                            builder.backgroundColor(0);
                            MaterialDialog dialogUtils = builder.build();
                            dialogUtils.show();

                            TextView btncancel = (TextView) dialogUtils.findViewById(R.id.btn_cancel);
                            TextView btnsettings = (TextView) dialogUtils.findViewById(R.id.btn_settings);
                            // Cancel only dismisses, so the action is dropped, and a later tap
                            // goes through the same check again.
                            btncancel.setOnClickListener(new DismissClickListener(dialogUtils));
                            // The settings button gets the dialog, this activity and the clicked
                            // view, so DialogFactory can close the dialog and open this app's
                            // settings page.
                            btnsettings.setOnClickListener((View v1) -> DialogFactory.openAppSettings(dialogUtils, this, v1));
                        } else {
                            // Store the pending action and request permissions
                            pendingAction = "whatsapp";
                            // Every request in this class uses request code 0; the result handler
                            // ignores the code and tells actions apart only by pendingAction.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    } else {
                        // If permission is granted, share the image with WhatsApp
                        shareToApp("com.whatsapp", "WhatsApp doesn't installed!", false);
                    }
                } else {
                    // If Build version is below Marshmallow, share the image with WhatsApp
                    shareToApp("com.whatsapp", "WhatsApp doesn't installed!", false);
                }

                // Each case ends with break because the cases share one switch and would otherwise
                // fall through into the next share.
                break;

            // Same gate as the case above, targeting a different fixed package under the pending
            // key "facebook".
            case R.id.iv_facebook:
                // Check Build version to use runtime permissions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check storage permission if not granted, show permission dialog
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If permission is permanently denied, show a dialog to take user to app settings
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(SaveAndShareActivity.this);
                            builder.customView(R.layout.permission_dialog, false);
                            builder.backgroundColor(0);
                            MaterialDialog dialogUtils = builder.build();
                            dialogUtils.show();

                            TextView btncancel = (TextView) dialogUtils.findViewById(R.id.btn_cancel);
                            TextView btnsettings = (TextView) dialogUtils.findViewById(R.id.btn_settings);
                            btncancel.setOnClickListener(new DismissClickListener(dialogUtils));
                            btnsettings.setOnClickListener((View v1) -> DialogFactory.openAppSettings(dialogUtils, this, v1));
                        } else {
                            // Store the pending action and request permissions
                            pendingAction = "facebook";
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    } else {
                        // If permission is granted, share the image with facebook
                        shareToApp("com.facebook.katana", "Facebook doesn't installed!", false);
                    }
                } else {
                    // If Build version is below Marshmallow, share the image with facebook
                    shareToApp("com.facebook.katana", "Facebook doesn't installed!", false);
                }

                break;

            // Same gate again, targeting another fixed package under the pending key "hike".
            case R.id.iv_hike:
                // Check Build version to use runtime permissions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check storage permission if not granted, show permission dialog
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If permission is permanently denied, show a dialog to take user to app settings
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(SaveAndShareActivity.this);
                            builder.customView(R.layout.permission_dialog, false);
                            builder.backgroundColor(0);
                            MaterialDialog dialogUtils = builder.build();
                            dialogUtils.show();

                            TextView btncancel = (TextView) dialogUtils.findViewById(R.id.btn_cancel);
                            TextView btnsettings = (TextView) dialogUtils.findViewById(R.id.btn_settings);
                            btncancel.setOnClickListener(new DismissClickListener(dialogUtils));
                            btnsettings.setOnClickListener((View v1) -> DialogFactory.openAppSettings(dialogUtils, this, v1));
                        } else {
                            // Store the pending action and request permissions
                            pendingAction = "hike";
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    } else {
                        // If permission is granted, share the image with hike
                        shareToApp("com.bsb.hike", "Hike doesn't installed!", false);
                    }
                } else {
                    // If Build version is below Marshmallow, share the image with hike
                    shareToApp("com.bsb.hike", "Hike doesn't installed!", false);
                }

                break;

            // Same gate, targeting a fixed package under the pending key "instagram".
            case R.id.iv_instagram:
                // Check Build version to use runtime permissions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check storage permission if not granted, show permission dialog
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If permission is permanently denied, show a dialog to take user to app settings
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(SaveAndShareActivity.this);
                            builder.customView(R.layout.permission_dialog, false);
                            builder.backgroundColor(0);
                            MaterialDialog dialogUtils = builder.build();
                            dialogUtils.show();

                            TextView btncancel = (TextView) dialogUtils.findViewById(R.id.btn_cancel);
                            TextView btnsettings = (TextView) dialogUtils.findViewById(R.id.btn_settings);
                            btncancel.setOnClickListener(new DismissClickListener(dialogUtils));
                            btnsettings.setOnClickListener((View v1) -> DialogFactory.openAppSettings(dialogUtils, this, v1));
                        } else {
                            // Store the pending action and request permissions
                            pendingAction = "instagram";
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    } else {
                        // If permission is granted, share the image with instagram
                        shareToApp("com.instagram.android", "Instagram doesn't installed!", false);
                    }
                } else {
                    // If Build version is below Marshmallow, share the image with instagram
                    shareToApp("com.instagram.android", "Instagram doesn't installed!", false);
                }

                break;

            // This case uses the chooser instead of a fixed package; its pending key "iv_more"
            // differs in style from the others but matches the result switch.
            case R.id.iv_more:
                // Check Build version to use runtime permissions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check storage permission if not granted, show permission dialog
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If permission is permanently denied, show a dialog to take user to app settings
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(SaveAndShareActivity.this);
                            builder.customView(R.layout.permission_dialog, false);
                            builder.backgroundColor(0);
                            MaterialDialog dialogUtils = builder.build();
                            dialogUtils.show();

                            TextView btncancel = (TextView) dialogUtils.findViewById(R.id.btn_cancel);
                            TextView btnsettings = (TextView) dialogUtils.findViewById(R.id.btn_settings);
                            btncancel.setOnClickListener(new DismissClickListener(dialogUtils));
                            btnsettings.setOnClickListener((View v1) -> DialogFactory.openAppSettings(dialogUtils, this, v1));
                        } else {
                            // Store the pending action and request permissions
                            pendingAction = "iv_more";
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    } else {
                        // If permission is granted, share the image with other apps
                        shareToApp("", "", true);
                    }
                } else {
                    // If Build version is below Marshmallow, share the image with other apps
                    shareToApp("", "", true);
                }
                break;

            // Printing is gated the same way as sharing, with the pending key "print" so a grant
            // replays printPoster.
            case R.id.ic_print_ll:
                // Check Build version to use runtime permissions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check storage permission if not granted, show permission dialog
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If permission is permanently denied, show a dialog to take user to app settings
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(SaveAndShareActivity.this);
                            builder.customView(R.layout.permission_dialog, false);
                            builder.backgroundColor(0);
                            MaterialDialog dialogUtils = builder.build();
                            dialogUtils.show();

                            TextView btncancel = (TextView) dialogUtils.findViewById(R.id.btn_cancel);
                            TextView btnsettings = (TextView) dialogUtils.findViewById(R.id.btn_settings);
                            btncancel.setOnClickListener(new DismissClickListener(dialogUtils));
                            btnsettings.setOnClickListener((View v1) -> DialogFactory.openAppSettings(dialogUtils, this, v1));
                        } else {
                            // Store the pending action and request permissions
                            pendingAction = "print";
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    } else {
                        // If permission is granted, print poster
                        printPoster();
                    }
                } else {
                    // If Build version is below Marshmallow, print poster
                    printPoster();
                }
                break;
        }
    }

    /**
     * Binds views, loads the poster preview, sets up the watermark and banner areas, and may show
     * the rating dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save_and_share);
        // Registers a fixed test device id with the ad settings before any native ad is created
        // below.
        AdSettings.addTestDevice("6905D5553665BAEB21C20191B03EBCC8");
        removeWatermarkLayout = findViewById(R.id.remove_wm_ll);
        adLayout = findViewById(R.id.rl_ad);
        previewImage = findViewById(R.id.preview_image);
        backButton = findViewById(R.id.ic_back);
        headLayout = findViewById(R.id.txt_head_ll);
        printLayout = findViewById(R.id.ic_print_ll);
        whatsappIcon = findViewById(R.id.iv_whatsapp);
        facebookIcon = findViewById(R.id.iv_facebook);
        hikeIcon = findViewById(R.id.iv_hike);
        instagramIcon = findViewById(R.id.iv_instagram);
        moreIcon = findViewById(R.id.iv_more);
        SharedPreferences sharedPref = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = new RemoteConfig(this);
        Intent intent = getIntent();
        // If the extra is missing, imagePath is null and the later decode, share and print calls
        // all depend on that path.
        imagePath = intent.getStringExtra("imagePath");
        // A premium poster hides the remove-watermark control; otherwise it is visible so the
        // rewarded flow can be started.
        Boolean premiumPoster = getIntent().getBooleanExtra("premiumPoster", false);
        // decodeFile returns null when the file cannot be decoded, and setting a null bitmap
        // leaves the preview empty rather than failing.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        previewImage.setImageBitmap(bmp);
        backButton.setOnClickListener(this);
        printLayout.setOnClickListener(this);
        whatsappIcon.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        hikeIcon.setOnClickListener(this);
        instagramIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        if (premiumPoster) {
            removeWatermarkLayout.setVisibility(View.GONE);
        } else {
            removeWatermarkLayout.setVisibility(View.VISIBLE);
        }
        // The ad area is always made visible; a banner is placed in it only when the check below
        // passes.
        adLayout.setVisibility(View.VISIBLE);
        // The banner loads only with a network connection and when adUnitId is not exactly a
        // single space.
        if (AdHelper.isNetworkConnected(this) && !AdHelper.adUnitId.equals(" ")) {
            AdHelper.showBannerAd(this, adLayout);
        }
        // The watermark control uses a method reference instead of onClick, so its handler can
        // also be replayed with a null view after a permission grant.
        removeWatermarkLayout.setOnClickListener(this::onRemoveWatermarkClicked);
        // Show the rating dialog until the user has chosen to rate the app
        Boolean ratingGiven = prefs.prefs.getBoolean("ratingGiven", false);
        // Reads the same ratingGiven key that rateAndOpenStore writes, so the dialog stops
        // appearing once the user has chosen to rate.
        if (!ratingGiven) {
            // A plain Dialog without a title, with a transparent window so the rating_dialog
            // layout draws its own shape.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.rating_dialog);
            RelativeLayout bannerNativeAdContainer = dialog.findViewById(R.id.native_banner_ad_container);
            // The native ad container is made visible before any ad loads; when adNetwork is
            // neither 2 nor 3, it stays visible with no ad loaded into it.
            bannerNativeAdContainer.setVisibility(View.VISIBLE);
            NativeAdLoader nativeAdLoaderRateUs = new NativeAdLoader(this);
            // The value 2 loads through NativeAdLoader.loadAd2, and 3 builds a NativeAd whose
            // render listener fills the container once it loads.
            int adNetwork = AdHelper.adNetwork;
            if (adNetwork == 2) {
                nativeAdLoaderRateUs.loadAd2(bannerNativeAdContainer);
            } else if (adNetwork == 3) {
                // Facebook native ad
                NativeAd nativeAd = new NativeAd(this, AdHelper.adSlot);
                nativeAd.setAdListener(new NativeAdRenderListener(this, nativeAdLoaderRateUs, bannerNativeAdContainer, nativeAd));
                nativeAd.loadAd();
            }
            TextView button1 = (TextView) dialog.findViewById(R.id.button1);
            TextView button2 = (TextView) dialog.findViewById(R.id.button2);
            // The first button only dismisses, leaving ratingGiven unset, so the dialog returns on
            // the next create.
            button1.setOnClickListener((View v) -> dialog.dismiss());
            // The second button passes the dialog to rateAndOpenStore, which dismisses it and
            // records the rating.
            button2.setOnClickListener((View v) -> rateAndOpenStore(dialog, v));
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad instance before the activity is torn down; skipped when no rewarded ad
        // was ever requested.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }    // Pause the rewarded video ad

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, and resumed in onResume before super.onResume.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }    // Handle the result of the permission request

    /**
     * Dispatches on pendingAction instead of requestCode, because every request in this class uses
     * code 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If the permission is granted, execute the pending action
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only grantResults[0] is checked. Every request here lists READ_EXTERNAL_STORAGE
            // first, so this is the read grant, and the write grant is not looked at.
            switch (pendingAction) {
                // Replays the watermark flow with a null view; the handler ignores its view, and
                // with permission now granted it goes straight to the reward dialog.
                case "watermark":
                    onRemoveWatermarkClicked(null);
                    break;
                case "print":
                    printPoster();
                    break;
                case "whatsapp":
                    shareToApp("com.whatsapp", "WhatsApp doesn't installed!", false);
                    break;
                case "facebook":
                    shareToApp("com.facebook.katana", "Facebook doesn't installed!", false);
                    break;
                case "hike":
                    shareToApp("com.bsb.hike", "Hike doesn't installed!", false);
                    break;
                case "instagram":
                    shareToApp("com.instagram.android", "Instagram doesn't installed!", false);
                    break;
                // The "more" key replays the chooser share, matching the iv_more case in onClick.
                case "iv_more":
                    shareToApp("", "", true);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
    }    // This method is called when a reward is earned

    /**
     * Either this callback or onRewardedVideoCompleted is enough to mark the reward as earned.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewardEarned = true;
    }

    /**
     * Closing the ad without a reward does nothing; the watermark stays, and the control is still
     * shown.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        // If the user earned the reward, execute the PremiumSaveTask
        if (rewardEarned) {
            // An empty String array is passed so the cast to String[] in doInBackground succeeds;
            // its contents are not read.
            new PremiumSaveTask().execute(new String[0]);
        }
    }

    /**
     * Clears the flag, drops the loading spinner and tells the user, so the dialog is not left
     * blocking the screen.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        rewardEarned = false;
        hideLoadingDialog();
        Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Required by the listener interface; leaving the app needs no handling here.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }    // This method is called when the rewarded video ad loads

    /**
     * The ad is shown as soon as it loads, so the user watches it without a second tap.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        hideLoadingDialog();
        rewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }    // This method is called when a rewarded video ad is completed

    /**
     * Sets the same flag as onRewarded, so finishing the video also counts as earning the reward.
     */
    @Override
    public void onRewardedVideoCompleted() {
        // Set the flag to indicate that the user earned the reward
        rewardEarned = true;
    }    // This method is called when a rewarded video ad starts

    /**
     * Hides the spinner again in case it is still showing when playback begins; hideLoadingDialog
     * is a no-op if it is already gone.
     */
    @Override
    public void onRewardedVideoStarted() {
        hideLoadingDialog();
    }

    /*
     *
     * After watching the ad the premium image replaces the saved one,
     * so the same image is shown without watermark,
     * followed by a confirmation dialog.
     *
     * */
    public class PremiumSaveTask extends AsyncTask {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it covers the whole
         * background copy.
         */
        public MaterialDialog progressDialog;

        /**
         * Runs off the main thread and returns true only when the whole copy finished without an
         * exception.
         */
        @Override
        public Object doInBackground(Object[] params) {
            // Unused below; the source and target files come from fixed names and the outer
            // imagePath.
            String[] imagePaths = (String[]) params;
            ContextWrapper cw = new ContextWrapper(SaveAndShareActivity.this);
            // getDir creates the app-private imageDir directory if needed, so the source path can
            // be built even when premium.png is not there yet.
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            String path = new File(directory, "premium.png").getPath();
            File file = new File(path);
            // The target is the poster file itself, so a successful copy replaces its contents in
            // place.
            File file2 = new File(imagePath);
            FileInputStream fis = null;
            FileOutputStream fos = null;
            boolean result = false;
            try {
                // If premium.png is missing, or the target cannot be opened, FileNotFoundException
                // skips the copy and result stays false.
                fis = new FileInputStream(file);
                fos = new FileOutputStream(file2);

                //Here is the stream copy code :
                byte[] buf = new byte[1024];
                int len;
                try {
                    // read returns -1 at end of file, which stops the loop; a 2500-byte file is
                    // copied as 1024, 1024 and 452 bytes, then the loop ends.
                    while ((len = fis.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }
                    fis.close();
                    fos.close();
                    // The flag is set only after both streams closed without error.
                    result = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            // Boxed as an Object because the task is declared with raw types; onPostExecute
            // unboxes it.
            return result;
        }

        /**
         * Runs on the main thread after the copy, so it can update views and show dialogs.
         */
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Dismisses the progress dialog whether or not the copy succeeded, so a failed copy
            // does not leave the screen blocked.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On false nothing else happens: the preview, watermark control and file are left as
            // they were.
            if ((boolean) o) {
                // The control is hidden because the file now has no watermark; the "One Time"
                // title in the reward dialog reflects this single replacement.
                removeWatermarkLayout.setVisibility(View.GONE);
                // The preview is decoded again from the overwritten file rather than from
                // premium.png, so it shows exactly what sharing and printing will use.
                Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                previewImage.setImageBitmap(bmp);
                SaveAndShareActivity dialogUtils = SaveAndShareActivity.this;
                final Dialog dialog = new Dialog(dialogUtils, android.R.style.Theme_DeviceDefault_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the confirmation closes only through its OK button.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.premium_save_dialog);

                TextView btnok = (TextView) dialog.findViewById(R.id.btn_ok);
                // The OK button goes through the static dismissDialog helper.
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismissDialog(dialog, v);
                    }
                });
                dialog.show();

            }
        }

        /**
         * Runs on the main thread before doInBackground and blocks interaction with a
         * non-cancelable animated dialog.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(SaveAndShareActivity.this);
            builder.customView(R.layout.lottie_anim_dialog, false);
            builder.backgroundColor(0);
            progressDialog = builder.build();
            // Also makes the window background transparent, on top of the builder's zero
            // background colour, so only the animation layout shows.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    /**
     * Checks for null and for showing before dismissing, so it can be called from several ad
     * callbacks in any order.
     */
    public final void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Passed to showRewardDialog as its load callback; shows the spinner, starts a fresh ad load,
     * then closes the reward dialog it was handed.
     */
    public void loadRewardedVideoAd(MaterialDialog progressDialog) {
        // Non-cancelable, so the user waits until the ad loads, starts or fails.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();
        // Any earlier ad instance is destroyed before a new one is requested, so repeated taps do
        // not leave old instances attached.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The activity registers itself as listener before loadAd, so the loaded and failed
        // callbacks cannot be missed.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // Loads with the ad source from AdHelper and a default request; the result arrives through
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
        rewardedVideoAd.loadAd(AdHelper.adSource, new AdRequest.Builder().build());
        // The dialog passed by showRewardDialog is closed only after the load has started, so a
        // dialog stays on screen in the meantime.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Entry point of the watermark flow, from the control's click and from a granted permission
     * result; the view is not used.
     */
    public void onRemoveWatermarkClicked(View view) {
        // Same permission gate as the share cases, but with permission it opens the reward dialog
        // instead of sharing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check storage permission if not granted, show permission dialog
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // If permission is permanently denied, show a dialog to take user to app settings
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(SaveAndShareActivity.this);
                    builder.customView(R.layout.permission_dialog, false);
                    builder.backgroundColor(0);
                    MaterialDialog dialogUtils = builder.build();
                    dialogUtils.show();

                    TextView btncancel = (TextView) dialogUtils.findViewById(R.id.btn_cancel);
                    TextView btnsettings = (TextView) dialogUtils.findViewById(R.id.btn_settings);
                    btncancel.setOnClickListener(new DismissClickListener(dialogUtils));
                    btnsettings.setOnClickListener((View v1) -> DialogFactory.openAppSettings(dialogUtils, this, v1));
                } else {
                    // Store the pending action and request permissions
                    pendingAction = "watermark";
                    // Stores "watermark" so a granted result calls this method again with a null
                    // view.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            } else {
                // The reward dialog receives loadRewardedVideoAd as one callback and, as the
                // other, a lambda that only closes the dialog it is given.
                DialogFactory.InstanceHolder.INSTANCE.showRewardDialog(this, "Remove Watermark(One Time)", "Remove Watermark by watching Ads",
                        this::loadRewardedVideoAd, progressDialog -> {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        });
            }
        } else {
            // Below M no runtime permission is needed, so the reward dialog opens directly with
            // the same two callbacks.
            DialogFactory.InstanceHolder.INSTANCE.showRewardDialog(this, "Remove Watermark(One Time)", "Remove Watermark by watching Ads",
                    this::loadRewardedVideoAd, progressDialog -> {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    });
        }
    }
}
