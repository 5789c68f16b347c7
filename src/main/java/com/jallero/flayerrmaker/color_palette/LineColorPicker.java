/*
 * Draws an array of colours as equal-width bars and turns finger positions into a colour choice.
 * Down and move events map the touch x to a bar index, mark that bar selected, and report its
 * colour to the ColorCallback only when the index changes. The up event asks the callback to log
 * the selection. setColors replaces the palette and clears the selection.
 */
package com.jallero.flayerrmaker.color_palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.poster.studio.colors.ColorCallback;

/**
 * Horizontal strip of colour swatches. Touching one picks its colour; lifting the finger logs the
 * choice once.
 */
public class LineColorPicker extends View {
    public int[] colors = new int[0];
    /**
     * -1 means that no bar is selected, so every bar is drawn shortened.
     */
    public int selected = -1;
    public ColorCallback listener;
    public final Paint paint = new Paint();

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        selected = -1;
        invalidate();
    }

    public void setOnColorChangedListener(ColorCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no colours the touch is not consumed and no index is computed.
        if (colors.length == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: with 10 colours on a 500px view, a touch at x = 237 gives 2370 / 500 =
                // 4.74, which is bar 4. The clamp below keeps drags past either edge on the first
                // or last bar.
                int index = (int) (event.getX() * colors.length / getWidth());
                index = Math.max(0, Math.min(colors.length - 1, index));
                // Only changes reach the callback, so dragging inside one bar reports its colour
                // once.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) listener.onColorPicked(colors[index]);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) listener.logSelection();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Math.max keeps the bar width finite when the palette is empty.
        float w = getWidth() / (float) Math.max(1, colors.length);
        int h = getHeight();
        // The selected swatch is drawn full height, the others leave a quarter of it free.
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * w, i == selected ? 0 : h / 4f, (i + 1) * w, h, paint);
        }
    }
}
