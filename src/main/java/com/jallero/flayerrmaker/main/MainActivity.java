/*
 * Home screen with an image carousel, a native ad, four cards that open the background, template,
 * saved-template and creation screens, and store, share and rate links. Each card records an
 * openMode and calls checkPermissionsAndOpen. That method needs a network connection and camera
 * and storage permissions, then calls showAdThenOpen, which shows a loaded interstitial from the
 * network chosen by AdHelper.adNetwork or else opens the screen at once. openActivity adds the
 * "mode" extra "bg" only when openMode is 1. On resume, with write permission held, AssetLister's
 * temp folder is deleted, and the back key brings up an exit dialog that carries its own native
 * ad.
 */
package com.jallero.flayerrmaker.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jallero.flayerrmaker.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.synnapps.carouselview.CarouselView;

import app.ads.NativeAdLoader;
import app.ads2.MainAdListener;
import app.ads2.MainInterstitialListener;
import app.ui.listeners.AdHelper;
import app.ui.listeners.DialogFactory;
import app.ui.listeners.DismissClickListener;
import common.utils.files.AssetLister;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    public CarouselView carouselView;
    /**
     * Interstitial of the first network, used when adNetwork is 2; onCreate loads it only when a
     * fallback unit id is set.
     */
    public InterstitialAd interstitialAd;
    /**
     * Native ad of the second network, replaced each time loadNativeAd runs with adNetwork 3.
     */
    public NativeAd facebookNativeAd;

    /**
     * Interstitial of the second network, used when adNetwork is 3.
     */
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;

    // slider images array
    public final int[] sliderImages = new int[]{R.drawable.slider_one, R.drawable.slider_two, R.drawable.slider_three, R.drawable.slider_four};

    // mode to check where to navigate (background, template) etc
    public int openMode = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdSettings.addTestDevice("2907905d-da65-4b0b-b41e-a8e8c07a3d22");
        AdSettings.addTestDevice("6905D5553665BAEB21C20191B03EBCC8");
        // Home-screen ad slot; onBackPressed fills a container with the same id inside the exit
        // dialog.
        RelativeLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        loadNativeAd(nativeAdContainer);

        carouselView = findViewById(R.id.carouselView);
        // The page count comes from the array length, so adding a drawable to sliderImages adds a
        // page.
        carouselView.setPageCount(sliderImages.length);
        carouselView.setImageListener((position, imageView) -> {
            // Decodes the drawable for the requested position each time the carousel asks for that
            // page.
            imageView.setImageBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), sliderImages[position]));
        });

        // Any exception while setting up this interstitial is printed and ignored, and the
        // activity carries on without it.
        try {
            interstitialAd = new InterstitialAd(this);
            // With a null or empty fallback id no ad is loaded, isLoaded stays false, and
            // showAdThenOpen opens screens directly under network 2.
            if(!(AdHelper.adUnitIdFallback == null || AdHelper.adUnitIdFallback.isEmpty())){
                interstitialAd.setAdUnitId(AdHelper.adUnitIdFallback);

                AdRequest adRequest3 = new AdRequest.Builder()
                        .addTestDevice("6905D5553665BAEB21C20191B03EBCC8")
                        .addTestDevice("E1102ABD39DBF8FA0B3F5BAD006E504B")
                        .addTestDevice("13D258E9E7435ED345A9C77CEB3705B9")
                        .build();
                interstitialAd.loadAd(adRequest3);
                MainAdListener mainAdListener3 = new MainAdListener(this);
                interstitialAd.setAdListener(mainAdListener3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The second network's interstitial is created and loaded here whatever value adNetwork
        // holds.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, AdHelper.adPlacement);
        facebookInterstitialAd.loadAd();
        MainInterstitialListener interstitialListener = new MainInterstitialListener(this);
        facebookInterstitialAd.setAdListener(interstitialListener);

        // Each card sets openMode before the permission check, and openActivity reads it only
        // later, so the card tapped last decides the "mode" extra.
        findViewById(R.id.lay_poster).setOnClickListener(view -> {
            openMode = 1;
            checkPermissionsAndOpen(SelectBgActivity.class);
        });

        findViewById(R.id.lay_template).setOnClickListener(view -> {
            openMode = 2;
            checkPermissionsAndOpen(PosterCatActivity.class);
        });

        findViewById(R.id.lay_photos).setOnClickListener(view -> {
            openMode = 3;
            checkPermissionsAndOpen(MyTemplateActivity.class);
        });

        findViewById(R.id.lay_album).setOnClickListener(view -> {
            openMode = 4;
            checkPermissionsAndOpen(MyCreationActivity.class);
        });

        findViewById(R.id.lay_more).setOnClickListener(this::openDeveloperPage);
        findViewById(R.id.rl_share).setOnClickListener(this::shareApp);
        findViewById(R.id.rl_rate).setOnClickListener(this::rateApp);
    }

    // opens more apps
    public void openDeveloperPage(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
        startActivity(intent);
    }

    //share application
    public void shareApp(View view) {
        // The shared text is a store link built from the running package name, so it follows the
        // installed application id.
        String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    //rate application
    public void rateApp(View view) {
        try {
            // The market scheme needs an installed store app; without one,
            // ActivityNotFoundException sends the user to the web address instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it only shows this dialog, which can be
        // cancelled.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(true);
        RelativeLayout nativeAdContainer = dialog.findViewById(R.id.native_banner_ad_container);
        loadNativeAd(nativeAdContainer);

        TextView yes =  dialog.findViewById(R.id.yes);
        TextView no =  dialog.findViewById(R.id.no);
        // "yes" only closes the dialog and keeps the app open, while "no" finishes the activity
        // and ends the process with System.exit(0).
        yes.setOnClickListener(view -> dialog.dismiss());

        no.setOnClickListener(view -> {
            dialog.dismiss();
            finish();
            System.exit(0);
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // checks permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Reached only on API 23 or later with write permission granted; on older versions the
            // temp folder is left as it is.
            Log.v("TAG","Permission is granted");
            File file = AssetLister.getTempFolder();
            if (file.exists()) {
                AssetLister.deleteFolder(file);
            }
        }
    }

    // shows ads
    public void showAdThenOpen(Class<? extends Activity> activityClass) {
        // adNetwork picks the ad network: 2 uses the first interstitial, 3 uses the second; any
        // other value, or an ad not yet loaded, opens the screen at once.
        if (AdHelper.adNetwork == 2) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openActivity(activityClass);
            }
        } else if (AdHelper.adNetwork == 3) {
            if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                facebookInterstitialAd.show();
            } else {
                openActivity(activityClass);
            }
        } else {
            openActivity(activityClass);
        }
    }

    // opens the activity, passing the background mode when needed
    public final void openActivity(Class<? extends Activity> activityClass) {
        // Only mode 1, the poster card opening SelectBgActivity, sends "mode" set to "bg"; modes 2
        // to 4 start a plain intent.
        if (openMode == 1) {
            Intent intent = new Intent(MainActivity.this, activityClass);
            intent.putExtra("mode", "bg");
            startActivity(intent);
        } else {
            startActivity(new Intent(MainActivity.this, activityClass));
        }
    }

    // checks permission of camera and storage
    public final void checkPermissionsAndOpen(Class<? extends Activity> activityClass) {
        // With no connection nothing opens, whatever the permissions are; the user sees a toast
        // instead.
        if (AdHelper.isNetworkConnected(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // All three permissions must already be granted to skip the prompt, and if any one
                // is missing all three are requested again.
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showAdThenOpen(activityClass);
                } else {
                    // Dexter is given the application context, but the denial dialog below is
                    // built on MainActivity.this because a dialog needs an activity window.
                    Dexter.withContext(getApplicationContext())
                        .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // If permissions are denied but none permanently, nothing happens,
                                // and tapping the card again repeats the request.
                                if (report.areAllPermissionsGranted()) {
                                    showAdThenOpen(activityClass);
                                } else if (report.isAnyPermissionPermanentlyDenied()) {
                                    Context context = MainActivity.this;
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                                    builder.customView(R.layout.permission_dialog, false);
                                    builder.backgroundColor(0);
                                    MaterialDialog dialog = builder.build();
                                    dialog.show();
                                    TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                                    TextView setting = (TextView) dialog.findViewById(R.id.btn_settings);
                                    // Cancel only dismisses the dialog; settings hands the same
                                    // dialog and context to DialogFactory.openAppSettings.
                                    cancel.setOnClickListener(new DismissClickListener(dialog));
                                    setting.setOnClickListener(view -> DialogFactory.openAppSettings(dialog, context, view));
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                               // Continues straight away without showing a rationale, so the
                               // system prompt simply appears again.
                               token.continuePermissionRequest();
                            }
                        }).withErrorListener(error -> {}).check();

                }
            }
            else {
                // Below API 23 permissions are granted at install time, so the flow goes straight
                // to the ad step.
                showAdThenOpen(activityClass);
            }
        } else {
            Toast.makeText(this, "Make sure you are connected to internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    // loads native ads
    public final void loadNativeAd(RelativeLayout nativeAdContainer) {
        // The container is made visible before any load starts, so it stays visible even if no ad
        // arrives.
        nativeAdContainer.setVisibility(View.VISIBLE);
        final NativeAdLoader nativeAdLoader = new NativeAdLoader(this);

        // adNetwork 2 loads through NativeAdLoader and 3 loads the second network's native ad; any
        // other value loads nothing into the visible container.
        if (AdHelper.adNetwork == 2) {
            nativeAdLoader.loadAd2(nativeAdContainer);
        } else if (AdHelper.adNetwork == 3) {
            facebookNativeAd = new NativeAd(this, AdHelper.adSlot);
            facebookNativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Writes 2 into the shared AdHelper.adNetwork, so later showAdThenOpen and
                    // loadNativeAd calls use the first network, then retries this same container
                    // with it.
                    AdHelper.adNetwork = 2;
                    nativeAdLoader.loadAd2(nativeAdContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Inflate Native banner Ad into Container; the loaded ad is rendered, since a
                    // later load may already have replaced facebookNativeAd.
                    View adView = NativeAdView.render(MainActivity.this, (NativeAd) ad, NativeAdView.Type.HEIGHT_300);
                    // Adds the view to the container without removing earlier views.
                    nativeAdContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            facebookNativeAd.loadAd();

        }
    }
}
