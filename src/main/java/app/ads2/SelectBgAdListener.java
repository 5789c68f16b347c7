/*
 * Google interstitial listener for SelectBgActivity. Closing the ad returns the result in "user"
 * mode or opens the poster otherwise, then reloads interstitialAd. A failed load sets
 * AdHelper.adNetwork to 3, so SelectBgPickListener shows the Facebook ad instead.
 */
package app.ads2;

import com.jallero.flayerrmaker.main.SelectBgActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.ui.listeners.AdHelper;

/**
 * THIS is launched when the AdMob Interstitial is closed.
 *
 */
public class SelectBgAdListener extends AdListener {

    public final SelectBgActivity activity;

    public SelectBgAdListener(SelectBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // mode must be non-null here, since equals is called on it.
        if (activity.mode.equals("user")) {
            activity.returnResult();
        } else {
            activity.openPoster();
        }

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
