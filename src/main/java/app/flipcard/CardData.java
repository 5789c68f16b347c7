/*
 * Holds one card's rotation, scale, size, opacity, elevation, text-layout values, fonts and image
 * (as a Uri and a Bitmap) in public mutable fields. Callers either pass every value to the full
 * constructor, or start from the empty constructor and assign fields one by one.
 */
package app.flipcard;

import android.graphics.Bitmap;
import android.net.Uri;

public class CardData {
    public int rotation;
    public float scaleX, scaleY;
    public int width, height;
    public float alpha, elevation;
    public String title;
    public Uri imageUri;
    public Bitmap bitmap;
    public String tag;
    public int rows;

    public int maxLines, marginLeft, marginTop, textSize, marginBottom, lineSpacing, marginRight, gravity;
    public String hint, name, fontName, fontFamily, label;

    /**
     * Parameters are positional and do not follow the field order: marginRight comes before
     * marginBottom and textSize, fontFamily before fontName, and imageUri and bitmap come last, so
     * swapping two int arguments still compiles.
     */
    public CardData(int rotation, float scaleX, float scaleY, int width, int height,
                    float alpha, float elevation, String title, String tag,
                    int rows,
                    int maxLines, int marginLeft, int marginTop, int marginRight,
                    int marginBottom, int textSize, String hint, String name,
                    int lineSpacing, int gravity, String fontFamily, String fontName, String label, Uri imageUri, Bitmap bitmap
    ) {
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.width = width;
        this.height = height;
        this.alpha = alpha;
        this.elevation = elevation;
        this.title = title;
        this.imageUri = imageUri;
        this.bitmap = bitmap;
        this.tag = tag;
        this.rows = rows;

        this.maxLines = maxLines;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.name = name;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.textSize = textSize;
        this.hint = hint;
        this.lineSpacing = lineSpacing;
        this.gravity = gravity;
        this.fontFamily = fontFamily;
        this.fontName = fontName;
        this.label = label;
    }

    /**
     * Only tag, hint, fontName, fontFamily and label start as empty strings. Title, name, imageUri
     * and bitmap stay null, and every number, including scaleX, scaleY and alpha, stays 0 until
     * assigned.
     */
    public CardData() {
        tag = "";
        hint = "";
        fontName = "";
        fontFamily = "";
        label = "";
        gravity = 0;
    }
}
