/*
 * Completes a poster-category step for PosterCatActivity, reached through PosterCatWrapper. Both
 * outcomes first hide the progress indicator. On success it checks connectivity, then opens the
 * poster either directly or after an interstitial from the network that AdHelper.adNetwork
 * selects. On failure it shows a non-cancelable error dialog.
 */
package app.ads2;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.PosterCatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import app.flyer.core.callback.ResultCallback;
import app.ui.listeners.AdHelper;
import app.ui.listeners.DismissAndFinishClickListener;

public class PosterCatResultListener implements ResultCallback {
    public final PosterCatWrapper wrapper;

    public PosterCatResultListener(PosterCatWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onSuccess() {
        PosterCatActivity.hideProgress(wrapper.activity);

        // Without a connection, a non-cancelable error dialog with a transparent background
        // (colour 0) appears and no poster opens. Its OK button gets a
        // DismissAndFinishClickListener for the dialog and the activity.
        if (!AdHelper.isNetworkConnected(wrapper.activity)) {
            PosterCatActivity activity = wrapper.activity;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.customView(R.layout.error_dialog, false);
            builder.backgroundColor(0);
            builder.cancelable(false);
            MaterialDialog dialog = builder.show();
            ((TextView) dialog.findViewById(R.id.description)).setText("Make sure you are connected to internet!!");
            ((TextView) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new DismissAndFinishClickListener(dialog, activity));
            return;
        }

        // skipNextAd opens the poster with no ad and is then cleared, so only one following
        // success skips the ad.
        if (wrapper.activity.skipNextAd) {
            PosterCatActivity.openPoster(wrapper.activity);
            wrapper.activity.skipNextAd = false;
            return;
        }

        // 2 selects the Google interstitialAd and 3 the Facebook one. A missing or not yet loaded
        // ad, or any other value, opens the poster at once. When an ad is shown, opening the
        // poster is left to that ad's close handler, such as PosterCatAdListener or
        // PosterCatInterstitialListener.
        if (AdHelper.adNetwork == 2) {
            if ((wrapper.activity.interstitialAd != null) && wrapper.activity.interstitialAd.isLoaded()) {
                wrapper.activity.interstitialAd.show();
            } else {
                PosterCatActivity.openPoster(wrapper.activity);
            }
        } else if (AdHelper.adNetwork == 3) {
            if ((wrapper.activity.facebookInterstitialAd != null) && wrapper.activity.facebookInterstitialAd.isAdLoaded()) {
                wrapper.activity.facebookInterstitialAd.show();
            } else {
                PosterCatActivity.openPoster(wrapper.activity);
            }
        } else {
            PosterCatActivity.openPoster(wrapper.activity);
        }
    }

    @Override
    public void onFailure() {
        PosterCatActivity.hideProgress(wrapper.activity);
        AppCompatActivity activity = wrapper.activity;
        // The message comes from the something_went_wrong string resource and uses the same
        // error_dialog layout as the connectivity error.
        String message = activity.getResources().getString(R.string.something_went_wrong);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.error_dialog, false);
        builder.backgroundColor(0);
        builder.cancelable(false);
        MaterialDialog dialog = builder.show();
        ((TextView) dialog.findViewById(R.id.description)).setText(message);
        ((TextView) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new DismissAndFinishClickListener(dialog, activity));
    }
}
