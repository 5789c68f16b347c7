// Stand-in for AdMob (play-services-ads, not served): stand-in ads never hold video.
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
