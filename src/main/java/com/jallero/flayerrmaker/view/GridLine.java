package com.jallero.flayerrmaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin guide lines at the quarters of the view, shown over the canvas while a layer is nudged.
 */
public class GridLine extends View {
    public final Paint paint = new Paint();

    public GridLine(Context context) {
        this(context, null);
    }

    public GridLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99FFFFFF);
        // Density in px makes a 1dp line, e.g. 3 px at density 3.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // i runs 1..3, so three lines are drawn each way at 1/4, 2/4 and 3/4, and no edge is
        // drawn. The float division keeps fractions, e.g. 1081 px / 4 = 270.25.
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(w * i / 4f, 0, w * i / 4f, h, paint);
            canvas.drawLine(0, h * i / 4f, w, h * i / 4f, paint);
        }
    }
}
