/*
 * Text view that paints its glyphs with a repeating wave bitmap instead of a plain colour while
 * sinking is true. onSizeChanged draws the wave for the current height and builds the shader. On
 * the first build it runs the callback when that is a TitanicRunnableCallback, so an animation can
 * start only after a shader exists. The mask setters store an offset and invalidate, and onDraw
 * applies that offset as a translation of the shader every frame.
 */
package com.jallero.flayerrmaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import app.view.listeners.TitanicRunnableCallback;

/**
 * Loading text filled by a wave shader; maskX/maskY move the wave (animated by TitanicAnimationRunner).
 */
public class TitanicTextView extends TextView {

    public interface Callback {
    }

    /**
     * Makes the setup callback run at most once, even when the size changes again later.
     */
    public boolean isSetUp;
    public boolean sinking;
    public float maskX, maskY;
    public Callback callback;
    public BitmapShader shader;
    public final Matrix matrix = new Matrix();

    public TitanicTextView(Context context) {
        super(context);
    }

    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationSetupCallback(Callback callback) {
        this.callback = callback;
    }

    public float getMaskX() {
        return maskX;
    }

    public void setMaskX(float maskX) {
        this.maskX = maskX;
        invalidate();
    }

    public float getMaskY() {
        return maskY;
    }

    public void setMaskY(float maskY) {
        this.maskY = maskY;
        invalidate();
    }

    public void setSinking(boolean sinking) {
        this.sinking = sinking;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero height, so nothing is built until the view has one.
        if (h <= 0) return;
        // The bitmap is h wide and 2h tall. The upper half stays transparent and the lower half is
        // filled, so moving it vertically by maskY sets how much of the text is covered.
        Bitmap wave = Bitmap.createBitmap(h, h * 2, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The wave takes the text colour as it is at this moment.
        paint.setColor(getCurrentTextColor());
        Path path = new Path();
        // The path starts bottom-left, traces one sine period along the middle row with amplitude
        // h/10, then closes along the bottom. With h=100 the crest runs between y 90 and 110.
        path.moveTo(0, h * 2);
        for (int x = 0; x <= h; x++) {
            path.lineTo(x, h + (float) Math.sin(2 * Math.PI * x / h) * h / 10);
        }
        path.lineTo(h, h * 2);
        path.close();
        new Canvas(wave).drawPath(path, paint);
        // REPEAT lets the one-period tile join seamlessly as maskX slides it sideways. CLAMP
        // extends the transparent top row and the filled bottom row beyond the bitmap's height.
        shader = new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        if (!isSetUp) {
            isSetUp = true;
            if (callback instanceof TitanicRunnableCallback) {
                ((TitanicRunnableCallback) callback).callback.run();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sinking && shader != null) {
            // setTranslate replaces the matrix each frame, so offsets do not add up.
            matrix.setTranslate(maskX, maskY);
            shader.setLocalMatrix(matrix);
            getPaint().setShader(shader);
        } else {
            // Before the first size, or when not sinking, the shader is cleared and the plain text
            // colour draws.
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
