/*
 * Carries one set of text-style values in public mutable fields, from message, caption and label
 * strings to colour, opacity, padding and size limits. The fields are filled either all at once by
 * the full constructor or from the defaults of the empty one.
 */
package app.flipcard;

import android.graphics.Color;

public class TextStyle {
    public String message;
    public String symbol;
    public int backgroundColor;
    public int opacity;
    public int order;
    public int padding;
    public String count;
    public int strokeWidth;
    public float radius;
    public float spacing;
    public int alpha;
    public String subtitle;
    public String label;
    public float weight;
    public int flags;
    public String caption;
    public String iconName;
    public int minWidth;
    public int level;
    public int depth;
    public int kind;
    public int group;
    public int step;
    public int maxWidth;
    public int minHeight;

    /**
     * Parameters are positional and do not follow the field order: kind comes first, alpha comes
     * before radius and spacing, and iconName, label and subtitle come last, so swapping two ints
     * or floats still compiles.
     */
    public TextStyle(int kind, String message, String symbol, int backgroundColor,
                     int opacity, int order, int padding, String count,
                     int strokeWidth, int alpha, float radius, float spacing,
                     int group, int level,
                     float weight, String caption, int step, int minWidth, int maxWidth, int minHeight, int depth, int flags, String iconName, String label, String subtitle) {
        this.kind = kind;
        this.message = message;
        this.symbol = symbol;
        this.backgroundColor = backgroundColor;
        this.opacity = opacity;
        this.order = order;
        this.padding = padding;
        this.count = count;
        this.strokeWidth = strokeWidth;
        this.alpha = alpha;
        this.radius = radius;
        this.spacing = spacing;
        this.group = group;
        this.level = level;
        this.weight = weight;
        this.caption = caption;
        this.step = step;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.minHeight = minHeight;
        this.depth = depth;
        this.flags = flags;
        this.iconName = iconName;
        this.label = label;
        this.subtitle = subtitle;
    }

    /**
     * Defaults give a black background, opacity 100 and alpha 255, with empty strings. Kind,
     * group, level, step, depth, weight and the width and height limits are not set here and so
     * stay 0.
     */
    public TextStyle() {
        message = "";
        subtitle = "";
        symbol = "";
        backgroundColor = Color.BLACK;
        opacity = 100;
        order = 0;
        padding = 0;
        // Count is text, so its zero default is the string "0" rather than a number.
        count = "0";
        strokeWidth = 0;
        radius = 0f;
        spacing = 0f;
        alpha = 255;
        flags = 0;
        label = "";
        iconName = "";
        caption = "";
    }
}
