/*
 * Keeps every visual setting of a poster text layer in a field as well as on the child views, so
 * getTextInfo can snapshot the layer into a TextStyle and setTextInfo can rebuild it from one. The
 * background holds either a colour or an asset image: each setter clears the other, and
 * setTextInfo picks the colour only when it is non-zero. Touches go to the hosting PosterActivity
 * unless the layer is locked.
 */
package app.flipcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallero.flayerrmaker.components.AutoResizeTextView;
import com.jallero.flayerrmaker.main.PosterActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * A text layer of the poster: child 0 is its background, child 1 the selection border and child 2
 * the text. Its state is a TextStyle: message = text, symbol = font, backgroundColor = text colour,
 * opacity = text alpha (0..100), radius = shadow, level = shadow colour, flags = typeface style,
 * count / strokeWidth / alpha = background image / colour / alpha, minWidth / minHeight = x / y,
 * maxWidth / depth = width / height, weight = rotation.
 */
public class TextLayerView extends RelativeLayout {
    public final ImageView background;
    public final View border;
    public final AutoResizeTextView textView;
    public boolean locked;

    /**
     * An empty fontName means the default typeface; bgDrawable "0" means no background image.
     */
    public String fontName = "", bgDrawable = "0";
    /**
     * Two alpha scales: textAlpha runs 0..100, bgAlpha 0..255.
     */
    public int bgColor, bgAlpha = 255, textAlpha = 100, shadowProg, shadowColor = Color.BLACK, style = Typeface.NORMAL;
    /**
     * Handed to PosterActivity.onLayerTouch with every touch of this layer, so its values persist
     * between events.
     */
    public final float[] drag = new float[3];

    public TextLayerView(Context context) {
        super(context);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.parseColor("#2196F3"));
        border.setBackground(frame);
        border.setVisibility(GONE);
        textView = new AutoResizeTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
        textView.setMinTextSize(8);
        // The addView order is the z-order: background at the bottom, border above it, text on
        // top; the child indexes in the class comment depend on it.
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A locked layer ignores touches; otherwise the editor selects or drags it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The context must be a PosterActivity, or the cast throws ClassCastException on the first
        // touch.
        return !locked && ((PosterActivity) getContext()).onLayerTouch(this, event, drag);
    }

    /**
     * Hides the border when locking and returns lock unchanged; it does not set locked itself.
     */
    public boolean applyLock(boolean lock) {
        if (lock) setBorderVisibility(false);
        return lock;
    }

    public void setBorderVisibility(boolean visible) {
        border.setVisibility(visible ? VISIBLE : GONE);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextFont(String name) {
        // The typeface is applied with the style field, which is why setTextInfo assigns style
        // before calling this.
        fontName = name;
        // A bare name is one of the app's fonts; a path is a font the poster downloaded.
        textView.setTypeface(name.isEmpty() ? Typeface.DEFAULT : name.startsWith("/") ? Typeface.createFromFile(name)
                : Typeface.createFromAsset(getContext().getAssets(), "font/" + name), style);
    }

    public void setTextStyle(int style) {
        this.style = style;
        // Reapplies the style to the current typeface, keeping the font.
        textView.setTypeface(textView.getTypeface(), style);
    }

    public int getTextColor() {
        return textView.getCurrentTextColor();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        // Maps 0..100 to view alpha, e.g. 40 becomes 0.4.
        textView.setAlpha(alpha / 100f);
    }

    public int getTextShadowProg() {
        return shadowProg;
    }

    public void setTextShadowProg(int prog) {
        shadowProg = prog;
        // Radius is prog and both offsets prog / 3, e.g. 9 gives radius 9 shifted 3 right and 3
        // down; 0 removes the shadow.
        textView.setShadowLayer(prog, prog / 3f, prog / 3f, shadowColor);
    }

    public int getTextShadowColor() {
        return shadowColor;
    }

    public void setTextShadowColor(int color) {
        shadowColor = color;
        // Rebuilds the shadow so the new colour shows at once.
        setTextShadowProg(shadowProg);
    }

    public int getBgColor() {
        return bgColor;
    }

    /** A colour replaces the background image. */
    public void setBgColor(int color) {
        bgColor = color;
        bgDrawable = "0";
        background.setImageDrawable(null);
        background.setBackgroundColor(color);
    }

    /** An image (an asset path, "0" for none) replaces the background colour. */
    public void setBgDrawable(String name) {
        bgDrawable = name;
        // Zeroing bgColor makes getTextInfo store 0 in strokeWidth, so setTextInfo restores the
        // image rather than a colour.
        bgColor = 0;
        background.setBackgroundColor(Color.TRANSPARENT);
        Drawable d = null;
        if (!name.equals("0")) {
            try (InputStream in = getContext().getAssets().open(name)) {
                d = Drawable.createFromStream(in, name);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        background.setImageDrawable(d);
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int alpha) {
        bgAlpha = alpha;
        // Maps 0..255 to 0..1, e.g. 51 becomes 0.2.
        background.setAlpha(alpha / 255f);
    }

    public TextStyle getTextInfo() {
        TextStyle s = new TextStyle();
        s.message = getText();
        s.symbol = fontName;
        s.backgroundColor = getTextColor();
        s.opacity = textAlpha;
        s.radius = shadowProg;
        s.level = shadowColor;
        s.flags = style;
        s.count = bgDrawable;
        s.strokeWidth = bgColor;
        s.alpha = bgAlpha;
        s.minWidth = (int) getX();
        s.minHeight = (int) getY();
        s.maxWidth = getLayoutParams() == null ? 0 : getLayoutParams().width;
        s.depth = getLayoutParams() == null ? 0 : getLayoutParams().height;
        s.weight = getRotation();
        return s;
    }

    public void setTextInfo(TextStyle s) {
        setText(s.message);
        // Set before setTextFont, which applies this field; in the other order the font would load
        // with the previous style.
        style = s.flags;
        setTextFont(s.symbol);
        setTextColor(s.backgroundColor);
        setTextAlpha(s.opacity);
        // Assigned directly, then applied by setTextShadowProg on the next line.
        shadowColor = s.level;
        setTextShadowProg((int) s.radius);
        // A stored colour of 0, which includes fully transparent black, reads as no colour, so it
        // restores as the image named in count.
        if (s.strokeWidth != 0) setBgColor(s.strokeWidth);
        else setBgDrawable(s.count);
        setBgAlpha(s.alpha);
        setX(s.minWidth);
        setY(s.minHeight);
        // A width of 0 means no layout params were captured, so the current size is kept.
        if (s.maxWidth > 0) setLayoutParams(new LayoutParams(s.maxWidth, s.depth));
        setRotation(s.weight);
    }
}
