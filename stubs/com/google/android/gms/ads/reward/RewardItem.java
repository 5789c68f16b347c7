// Stand-in for AdMob (play-services-ads, not served): the reward passed to onRewarded.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
