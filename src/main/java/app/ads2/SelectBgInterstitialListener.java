/*
 * Facebook interstitial listener for SelectBgActivity that mirrors SelectBgAdListener. Dismissal
 * returns the result in "user" mode or opens the poster otherwise. An error sets
 * AdHelper.adNetwork to 2, so SelectBgPickListener turns to the Google ad. Other events are
 * ignored.
 */
package app.ads2;

import com.jallero.flayerrmaker.main.SelectBgActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ui.listeners.AdHelper;

/**
 * Listens for events and interactions in the Facebook Interstitial Ad.
 *
 */
public class SelectBgInterstitialListener implements InterstitialAdListener {

    public final SelectBgActivity activity;

    public SelectBgInterstitialListener(SelectBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdHelper.adNetwork = 2;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (activity.mode.equals("user")) {
            activity.returnResult();
        } else {
            activity.openPoster();
        }

        // A fresh fbInterstitialAd with this listener attached is loaded, so the next dismissal is
        // handled the same way.
        activity.fbInterstitialAd = new InterstitialAd(activity, AdHelper.adPlacement);
        activity.fbInterstitialAd.setAdListener(this);
        activity.fbInterstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
}
