/*
 * Tick wheel driven by touch. onTouchEvent turns a drag into start, per-move and end callbacks on
 * a single optional listener, and every callback is guarded against null. It also adds each move
 * to totalDistance, which onDraw uses to slide the ticks under a fixed centre line. Nothing here
 * resets totalDistance between drags, so the wheel keeps its position and the reported total
 * counts from the view's creation.
 */
package com.jallero.flayerrmaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal wheel of ticks; a drag reports its start, each finger movement in px and its end.
 */
public class HorizontalProgressWheelView extends View {

    public interface ScrollingListener {
        void onScrollStart();

        /**
         * delta is the change in x in px since the last reported move, positive to the right.
         * totalDistance is the running sum of all deltas.
         */
        void onScroll(float delta, float totalDistance);

        void onScrollEnd();
    }

    public ScrollingListener scrollingListener;
    /**
     * lastX is the x of the last reported event and serves as the base for the next delta.
     */
    public float lastX, totalDistance;
    public final Paint paint = new Paint();
    public final float tickSpacing;

    public HorizontalProgressWheelView(Context context) {
        this(context, null);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 10dp between ticks, e.g. 30px at density 3.
        tickSpacing = 10 * density;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.GRAY);
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (scrollingListener != null) scrollingListener.onScrollStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getX() - lastX;
                // Moves with no change in x are dropped, so redraws and callbacks happen only on
                // real movement, and lastX stays at the last reported point.
                if (delta != 0) {
                    lastX = event.getX();
                    totalDistance += delta;
                    invalidate();
                    if (scrollingListener != null) scrollingListener.onScroll(delta, totalDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) scrollingListener.onScrollEnd();
                return true;
        }
        // Any other action is left unconsumed.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Ticks move with the finger; the fixed middle tick marks the wheel's centre.
        float offset = totalDistance % tickSpacing;
        // Java's % keeps the sign of the dividend. A leftward total of -25 with 10px spacing gives
        // -5, which is shifted to 5 so the first tick starts inside the view.
        if (offset < 0) offset += tickSpacing;
        for (float x = offset; x < w; x += tickSpacing) {
            // Ticks cover only the middle half of the height.
            canvas.drawLine(x, h / 4f, x, h * 3 / 4f, paint);
        }
        canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
    }
}
