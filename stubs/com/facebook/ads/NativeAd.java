// Stand-in for Audience Network (its dex code can't run on a JVM): loads fail after 500 ms on the main looper unless AdSettings.fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls onMediaDownloaded, unlike the real NativeAd.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener == null) return;
            if (AdSettings.fill) listener.onAdLoaded(this);
            else listener.onError(this, new AdError());
        }, 500);
    }
}
