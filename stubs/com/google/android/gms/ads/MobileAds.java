// Stand-in for AdMob (play-services-ads, not served): no fill unless a test sets fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** Set only by tests: loads succeed and shown ads run their callbacks. */
    public static boolean fill;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
