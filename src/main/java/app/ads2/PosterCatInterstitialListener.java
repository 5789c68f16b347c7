/*
 * Facebook interstitial listener for PosterCatActivity. Dismissing the ad opens the poster and
 * loads a new interstitial. An error sets AdHelper.adNetwork to 2, so PosterCatResultListener
 * turns to the Google interstitialAd. Load, click, impression and display events do nothing.
 */
package app.ads2;

import com.jallero.flayerrmaker.main.PosterCatActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ui.listeners.AdHelper;

/**
 * Listens for events and interactions in the Facebook Interstitial Ad.
 *
 */
public class PosterCatInterstitialListener implements InterstitialAdListener {
    public final PosterCatActivity activity;

    public PosterCatInterstitialListener(PosterCatActivity activity) {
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

        PosterCatActivity.openPoster(activity);
        // A new instance replaces facebookInterstitialAd and gets this listener, so the next ad's
        // dismissal opens a poster too.
        activity.facebookInterstitialAd = new InterstitialAd(activity, AdHelper.adPlacement);
        activity.facebookInterstitialAd.setAdListener(this);
        activity.facebookInterstitialAd.loadAd();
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
