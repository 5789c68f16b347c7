package com.jallero.flayerrmaker.components;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose text size (set with setTextSize) shrinks until the text fits its bounds, but not
 * below the minimum size.
 */
public class AutoResizeTextView extends AppCompatTextView {
    public float maxSize, minSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Until setTextSize is called, the size from the attributes is the upper bound.
        maxSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Stored in px. fit() calls the super method, so fitting never changes maxSize.
        maxSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        fit();
    }

    /** In sp, like setTextSize(float). */
    public void setMinTextSize(float size) {
        // minSize starts at 0, so before this call the text may shrink almost to nothing.
        minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    public void fit() {
        // maxSize is 0 only while the super constructor is still running.
        if (maxSize > 0) super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(this, minSize, maxSize));
    }

    /** The largest size in px between min and max at which the view's text fits inside it. */
    public static float fitTextSize(TextView view, float min, float max) {
        int w = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        int h = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
        // Before layout there is no space to measure against, so the full size is kept.
        if (w <= 0 || h <= 0) return max;
        // A copy, so trying sizes leaves the view's own paint unchanged.
        TextPaint paint = new TextPaint(view.getPaint());
        float low = min, high = max;
        // Stops once the range is half a pixel or less: from 0 to 64 that takes 7 halvings. max
        // itself is never tried, so text that fits at max still gets a size just below it.
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            paint.setTextSize(mid);
            StaticLayout layout = new StaticLayout(view.getText(), paint, w, Layout.Alignment.ALIGN_NORMAL,
                    view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), true);
            if (layout.getHeight() <= h) low = mid;
            else high = mid;
        }
        // When no tried size fits, low is still min.
        return low;
    }
}
