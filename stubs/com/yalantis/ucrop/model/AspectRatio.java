// Stand-in for uCrop's AspectRatio: a titled x:y ratio (0 = free).
package com.yalantis.ucrop.model;

/**
 * Unlike uCrop's class, this stub does not implement Parcelable.
 */
public class AspectRatio {
    public final String title;
    public final float x;
    public final float y;

    public AspectRatio(String title, float x, float y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }
}
