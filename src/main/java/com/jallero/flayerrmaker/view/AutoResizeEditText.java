/*
 * EditText that refits its text size whenever its text or its view size changes. It hands the
 * search to AutoResizeTextView.fitTextSize, bounded by a floor of 10sp and a ceiling taken from
 * the size set at construction.
 */
package com.jallero.flayerrmaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.jallero.flayerrmaker.components.AutoResizeTextView;

/**
 * EditText whose text shrinks from its XML text size to fit its bounds, down to 10sp.
 */
public class AutoResizeEditText extends AppCompatEditText {

    /** Implemented by AutoResizeTextListener, which declares no methods. */
    public interface Listener {
    }

    public float maxSize, minSize;

    public AutoResizeEditText(Context context) {
        this(context, null);
    }

    public AutoResizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before any fit has run, so it holds the XML or default text size in px. The
        // setTextSize calls inside fit never raise this ceiling.
        maxSize = getTextSize();
        // 10sp in px for this display, e.g. 20px when the font scale density is 2.
        minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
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
        // The TextView constructor sets text before maxSize is assigned, so onTextChanged reaches
        // here with maxSize still 0, and the guard skips fitting until both bounds exist.
        // fitTextSize works in px, hence COMPLEX_UNIT_PX.
        if (maxSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoResizeTextView.fitTextSize(this, minSize, maxSize));
    }
}
