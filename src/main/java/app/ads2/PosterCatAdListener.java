/*
 * Google interstitial listener for PosterCatActivity. Closing the ad opens the poster through
 * PosterCatActivity.openPoster and reloads the same interstitialAd. A failed load sets
 * AdHelper.adNetwork to 3, so PosterCatResultListener uses the Facebook ad instead.
 */
package app.ads2;

import com.jallero.flayerrmaker.main.PosterCatActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.ui.listeners.AdHelper;

/**
 * THIS is launched when the AdMob Interstitial is closed.
 *
 */
public class PosterCatAdListener extends AdListener {

    public final PosterCatActivity activity;

    public PosterCatAdListener(PosterCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        PosterCatActivity.openPoster(activity);

        activity.interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("6905D5553665BAEB21C20191B03EBCC8")
                .addTestDevice("E1102ABD39DBF8FA0B3F5BAD006E504B")
                .addTestDevice("13D258E9E7435ED345A9C77CEB3705B9")
                .build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdHelper.adNetwork = 3;
    }
}
