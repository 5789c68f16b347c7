/*
 * Loads one native ad into a caller's RelativeLayout. It tries AdMob first with AdHelper.adTag as
 * the unit id and falls back to a Facebook native ad with AdHelper.adSlot. On AdMob success, the
 * loader inflates ad_unified2, fills it through populateAdView and replaces the layout's children.
 * On AdMob failure, AdMobFallbackListener loads the Facebook ad; its listener either renders the
 * HEIGHT_300 template into the same layout or, on error, sets AdHelper.adNetwork to 2 and may call
 * loadAd2 again. The loader instance holds the shared state: the current ads, the retried flag,
 * the context and an optional size.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallero.flayerrmaker.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import app.ui.listeners.AdHelper;

/**
 * Provides load of admob/facebook native ads. If the admob native ad fails to load, a facebook
 * native ad is loaded instead; if that fails too, the admob native ad is requested again, once per
 * loader.
 */
public class NativeAdLoader {

    /**
     * Kept so that the next AdMob success can destroy it before replacing it.
     */
    public UnifiedNativeAd nativeAd;

    public NativeAd fbNativeAd;

    /**
     * Set when a Facebook failure has requested the AdMob ad again, so two networks with no fill
     * do not alternate forever.
     */
    public boolean retried;

    public UnifiedNativeAdView adView;

    public Context context;

    /**
     * A value of -1 in either field means the ad keeps the size set in its layout; populateAdView
     * overrides the size only when both are set.
     */
    public int width;
    public int height;

    public NativeAdLoader(Context context) {
        this.context = context;
        this.width = -1;
        this.height = -1;
    }

    public NativeAdLoader(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * May run more than once per loader, because FacebookAdListener.onError can call it again.
     * Each AdMob success destroys the previous nativeAd before keeping the new one.
     */
    public void loadAd2(RelativeLayout layout) {


        AdLoader.Builder builder = new AdLoader.Builder(context, AdHelper.adTag);
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = unifiedNativeAd;
            adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified2, null);
            populateAdView(unifiedNativeAd, adView);
            // The layout's children are cleared first, so a repeat load shows only the newest
            // AdMob ad.
            layout.removeAllViews();
            layout.addView(adView);
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        // The fallback listener gets this loader and layout, so a Facebook ad or a retry lands in
        // the same container.
        builder.withAdListener(new AdMobFallbackListener(this, layout)).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds one ad's assets to the inflated view. Video ads use the media view and hide the image
     * view. Other ads hide the media view and show the first image that has a non-null drawable.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        RelativeLayout parenyLyt = (RelativeLayout) adView.findViewById(R.id.parentLyt);
        // Example: new NativeAdLoader(ctx, 600, 400) sets parentLyt to 600 by 400 pixels, while
        // the one-argument constructor leaves both at -1 and skips this block.
        if (width != -1 && height != -1) {
            parenyLyt.getLayoutParams().width = width;
            parenyLyt.getLayoutParams().height = height;
            parenyLyt.invalidate();
        }

        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ImageView mainImageView;
        mainImageView = adView.findViewById(R.id.unified_image_view);

        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);

            mediaView.setVisibility(View.GONE);

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    com.google.android.gms.ads.formats.NativeAd.Image IMAGE = images.get(i);
                    if (IMAGE != null) {
                        Drawable drawable = IMAGE.getDrawable();
                        if (drawable != null) {
                            mainImageView.setImageDrawable(drawable);
                            break;
                        }
                    }
                }
            }
        }

        // The headline and media content are guaranteed to
        // be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE rather than GONE keeps the body's space, so the layout does not shift
            // between ads with and without body text.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Called last, after every asset view is assigned, so the SDK registers the filled view
        // for this ad.
        adView.setNativeAd(nativeAd);


    }

    public static class AdMobFallbackListener extends AdListener {
        private final NativeAdLoader loader;
        private final RelativeLayout layout;

        public AdMobFallbackListener(NativeAdLoader loader, RelativeLayout layout) {
            this.loader = loader;

            this.layout = layout;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Any AdMob failure, whatever its error code, creates a new Facebook NativeAd and
            // stores it in fbNativeAd, replacing any earlier one.
            loader.fbNativeAd = new NativeAd(loader.context, AdHelper.adSlot);

            loader.fbNativeAd.setAdListener(new FacebookAdListener(AdMobFallbackListener.this));
            loader.fbNativeAd.loadAd();
        }

        private static class FacebookAdListener implements NativeAdListener {
            private final AdMobFallbackListener fallbackListener;

            FacebookAdListener(AdMobFallbackListener fallbackListener) {
                this.fallbackListener = fallbackListener;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Each Facebook error sets adNetwork to 2; the AdMob request starts again only
                // once per loader.
                AdHelper.adNetwork = 2;
                if (fallbackListener.loader.retried) return;
                fallbackListener.loader.retried = true;
                this.fallbackListener.loader.loadAd2(this.fallbackListener.layout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Facebook native ad loaded; the loaded ad is rendered, since a later load on the
                // same loader may already have replaced fbNativeAd.
                View adView = NativeAdView.render(fallbackListener.loader.context, (NativeAd) ad, NativeAdView.Type.HEIGHT_300);
                // Added without clearing the layout, so the ad sits beside whatever views the
                // layout already holds.
                fallbackListener.layout.addView(adView);

            }

            /**
             * The remaining callbacks are required by NativeAdListener and take no action.
             */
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
    }
}
