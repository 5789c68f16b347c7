/*
 * Facebook interstitial counterpart of MainAdListener for MainActivity. On dismissal it opens the
 * screen selected by openMode and loads a fresh interstitial. On any error it sets
 * AdHelper.adNetwork to 2, which PosterCatResultListener and SelectBgPickListener read as choosing
 * the Google interstitial. The load, click, impression and display events are left empty.
 */
package app.ads2;

import android.content.Intent;

import com.jallero.flayerrmaker.main.MainActivity;
import com.jallero.flayerrmaker.main.MyCreationActivity;
import com.jallero.flayerrmaker.main.MyTemplateActivity;
import com.jallero.flayerrmaker.main.PosterCatActivity;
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
public class MainInterstitialListener implements InterstitialAdListener {

    public final MainActivity activity;

    public MainInterstitialListener(MainActivity activity) {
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
        // Same openMode mapping as MainAdListener: 1 to 4 each select a screen, and other values
        // open none.
        if (activity.openMode == 1) {
            Intent intent = new Intent(activity, SelectBgActivity.class);
            intent.putExtra("mode", "bg");
            activity.startActivity(intent);
        } else if (activity.openMode == 2) {
            activity.startActivity(new Intent(activity, PosterCatActivity.class));
        } else if (activity.openMode == 3) {
            activity.startActivity(new Intent(activity, MyTemplateActivity.class));
        } else if (activity.openMode == 4) {
            activity.startActivity(new Intent(activity, MyCreationActivity.class));
        }

        // Replaces activity.facebookInterstitialAd with a new instance for AdHelper.adPlacement
        // and attaches this listener again, so dismissal and error events of the next ad also
        // arrive here.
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
