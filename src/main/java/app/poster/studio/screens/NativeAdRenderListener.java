/*
 * Renders a loaded Facebook Audience Network native ad into a container on the save-and-share
 * screen, and on failure hands the same container to NativeAdLoader's second loader. The click,
 * impression and media callbacks are ignored.
 */
package app.poster.studio.screens;

import android.view.View;
import android.widget.RelativeLayout;

import com.jallero.flayerrmaker.main.SaveAndShareActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import app.ads.NativeAdLoader;
import app.ui.listeners.AdHelper;

public class NativeAdRenderListener implements NativeAdListener {
    public final SaveAndShareActivity activity;
    public final NativeAdLoader callback;
    public final RelativeLayout container;
    public final NativeAd nativeAd;

    public NativeAdRenderListener(SaveAndShareActivity activity, NativeAdLoader callback, RelativeLayout container, NativeAd nativeAd) {
        this.activity = activity;
        this.callback = callback;
        this.container = container;
        this.nativeAd = nativeAd;
    }

    /**
     * Renders the nativeAd stored here, not the ad argument, as a 300 dp tall template, and adds
     * it to the container next to any views it already holds.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        View adView = NativeAdView.render(this.activity, nativeAd, NativeAdView.Type.HEIGHT_300);
        container.addView(adView);
    }

    /**
     * Sets the shared static AdHelper.adNetwork to 2 before calling loadAd2, so that value is
     * already in place while the second loader runs.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        AdHelper.adNetwork = 2;
        callback.loadAd2(container);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
