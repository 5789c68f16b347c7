// Stand-in for AdMob (play-services-ads, not served): loads fail after 500 ms on the main looper unless MobileAds.fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loaded = MobileAds.fill;
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(3);
        }, 500);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike AdMob, nothing is displayed: onAdOpened and onAdClosed both fire at once inside show,
     * not when the user dismisses a full-screen ad.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener == null) return;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
