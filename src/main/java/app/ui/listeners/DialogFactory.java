/*
 * Builds the app's custom MaterialDialog popups from layout resources, wires their buttons to
 * small listener objects, and fills ad containers with a native ad. Each show method follows the
 * same order: build with a transparent background, show the dialog, then find its child views and
 * attach listeners. The reward dialog joins the two paths by loading an ad into its own container.
 * A single shared instance is reached through getInstance.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallero.flayerrmaker.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import app.ads.NativeAdLoader;
import app.flyer.core.callback.DialogCallback;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogFactory {

    /**
     * Holder idiom: the nested class is initialised only when INSTANCE is first read, so the
     * factory is created lazily, and Java class-initialisation locking makes that happen only
     * once.
     */
    public static class InstanceHolder {
        public static final DialogFactory INSTANCE = new DialogFactory();
    }

    public static DialogFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the factory.
     */
    private DialogFactory() {

    }


    /**
     * Cancel gets a DismissClickListener for the dialog, and Settings goes through
     * openAppSettings, which dismisses the dialog and opens the system app-details screen.
     */
    public void showPermissionDialog(Context context) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(R.layout.permission_dialog, false);
        // A colour value of 0 is fully transparent, so only the custom layout's own drawing shows.
        builder.backgroundColor(0);
        final MaterialDialog dialog = builder.build();
        dialog.show();

        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView btnSettings = (TextView) dialog.findViewById(R.id.btn_settings);

        btnCancel.setOnClickListener(new DismissClickListener(dialog));
        btnSettings.setOnClickListener(v -> openAppSettings(dialog, context, v));
    }


    /**
     * Not cancelable, so back presses and outside taps leave it open, and the OK button's
     * CloseAndFinishClickListener, given the activity, is the intended way out.
     */
    public void showErrorDialog(Activity activity, String message) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.error_dialog, false);
        builder.backgroundColor(0);
        builder.cancelable(false);

        final MaterialDialog dialog = builder.build();
        dialog.show();

        TextView tvMsg = (TextView) dialog.findViewById(R.id.description);
        tvMsg.setText(message);

        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new CloseAndFinishClickListener(dialog, activity));
    }

    /**
     * Uses the same layout and non-cancelable setup as showErrorDialog and differs only in the OK
     * button's listener, DismissAndFinishClickListener.
     */
    public void showMessageDialog(Activity activity, String message) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.error_dialog, false);
        builder.backgroundColor(0);
        builder.cancelable(false);

        final MaterialDialog dialog = builder.build();
        dialog.show();

        TextView tvMsg = (TextView) dialog.findViewById(R.id.description);
        tvMsg.setText(message);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new DismissAndFinishClickListener(dialog, activity));
    }

    /**
     * Makes the container visible first, then picks a source from the static AdHelper.adNetwork. A
     * value of 2 goes straight to NativeAdLoader.loadAd2. A value of 3 tries a NativeAd for
     * AdHelper.adSlot and, on success, renders it at height 300 into the container. Any other
     * value loads nothing and leaves the container visible but empty.
     */
    public final void loadNativeAd(final RelativeLayout adsContainer, final Activity activity) {
        adsContainer.setVisibility(View.VISIBLE);
        final NativeAdLoader loader = new NativeAdLoader(activity);
        if (AdHelper.adNetwork == 2) {
            loader.loadAd2(adsContainer);
        } else if (AdHelper.adNetwork == 3) {
            final NativeAd nativeAd = new NativeAd(activity, AdHelper.adSlot);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Setting the shared static value to 2 makes this call fall back to loadAd2
                    // now, and makes every later call skip the NativeAd attempt.
                    AdHelper.adNetwork = 2;
                    loader.loadAd2(adsContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
                    adsContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Button2 runs positiveCallback and button1 runs cancelCallback through their listener
     * classes, and each listener is also given the dialog. The native ad loads into the dialog's
     * own container after show, so the dialog appears before the ad arrives.
     */
    public void showRewardDialog(Activity activity,
                                 String title, String alertMessage,
                                 DialogCallback positiveCallback, DialogCallback cancelCallback) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.reward_dialog, false);
        builder.backgroundColor(0);
        final MaterialDialog dialog = builder.build();
        dialog.show();

        TextView mTitle = (TextView) dialog.findViewById(com.karumi.dexter.R.id.title);
        TextView description = (TextView) dialog.findViewById(R.id.description);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.button1);
        TextView btnPositive = (TextView) dialog.findViewById(R.id.button2);


        mTitle.setText(title);
        description.setText(alertMessage);

        btnPositive.setOnClickListener(new SubmitClickListener(positiveCallback, dialog));
        btnCancel.setOnClickListener(new SelectClickListener(cancelCallback, dialog));
        RelativeLayout nativeAdContainer = (RelativeLayout) dialog.findViewById(R.id.native_banner_ad_containers);
        loadNativeAd(nativeAdContainer, activity);
    }

    /**
     * Dismisses the dialog, then opens the system application-details screen for the package named
     * in the URI.
     */
    public static void openAppSettings(MaterialDialog dialog, Context context, View v) {
        dialog.dismiss();
        Intent myAppSettings = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.jallero.flayerrmaker"));
        context.startActivity(myAppSettings);
    }
}
