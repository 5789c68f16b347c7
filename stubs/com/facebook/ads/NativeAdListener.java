// Stand-in for Audience Network (its dex code can't run on a JVM): native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
