// Stand-in for AdMob (play-services-ads, not served): banner size token.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
