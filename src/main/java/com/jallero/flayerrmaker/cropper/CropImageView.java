/*
 * Stacks an ImageView showing a bitmap under a CropOverlayView that draws and edits a crop frame.
 * The frame is kept in bitmap pixel coordinates. The overlay converts each touch into those
 * coordinates using the scale and offsets it computes in onDraw, and setRequestedSize cuts the
 * framed region straight out of the bitmap. setImageBitmap and setFixedAspectRatio reset the frame
 * to the largest centred rectangle that is allowed. setRequestedSize crops, shrinks the result
 * when it exceeds the requested size, and passes it to the listener.
 */
package com.jallero.flayerrmaker.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a bitmap under a crop frame kept in bitmap coordinates; setRequestedSize crops and reports.
 */
public class CropImageView extends FrameLayout {

    public final ImageView imageView;
    public final CropOverlayView cropOverlayView;
    public Bitmap bitmap;
    public boolean autoZoomEnabled = true;
    public CropCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context);
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // The overlay needs the bitmap size to place its frame. A null bitmap sets the size to 0,
        // which makes the overlay skip drawing and ignore touches.
        cropOverlayView.bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        cropOverlayView.bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        cropOverlayView.resetFrame();
    }

    public void setAutoZoomEnabled(boolean enabled) {
        autoZoomEnabled = enabled;
    }

    public void setOnCropImageCompleteListener(CropCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Both ratio terms are set before the fixed flag, because setFixedAspectRatio resets the frame
     * from them.
     */
    public void setAspectRatio(int x, int y) {
        cropOverlayView.setAspectRatioX(x);
        cropOverlayView.setAspectRatioY(y);
        setFixedAspectRatio(true);
    }

    public void setFixedAspectRatio(boolean fixed) {
        cropOverlayView.fixed = fixed;
        cropOverlayView.resetFrame();
    }

    public void setRequestedSize(int width, int height, ResizeMode mode) {
        // Without a bitmap nothing is cropped and the listener is not called.
        if (bitmap == null) return;
        RectF f = cropOverlayView.frame;
        int x = Math.round(f.left), y = Math.round(f.top);
        // Rounding can push the frame a pixel past the bitmap edge, so the width and height are
        // clipped to what remains after x and y.
        int w = Math.min(Math.round(f.width()), bitmap.getWidth() - x);
        int h = Math.min(Math.round(f.height()), bitmap.getHeight() - y);
        Bitmap out = Bitmap.createBitmap(bitmap, x, y, w, h);
        // Example: a 1200×800 crop requested at 600×600 gives scale min(0.5, 0.75) = 0.5, so the
        // result is 600×400. A scale of 1 or more keeps the crop at its own size, so it is never
        // enlarged.
        float scale = Math.min((float) width / w, (float) height / h);
        if (scale < 1) {
            out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        if (listener != null) listener.onCropImageComplete(this, new CropResult(out));
    }

    public interface CropCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public enum ResizeMode { RESIZE_INSIDE }

    public static class CropResult {
        public final Bitmap bitmap;

        public CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public static class CropOverlayView extends View {
        public final RectF frame = new RectF();
        public int aspectRatioX = 1, aspectRatioY = 1, bitmapWidth, bitmapHeight, edges;
        public boolean fixed;
        public float scale = 1, left, top, lastX, lastY;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public CropOverlayView(Context context) {
            this(context, null);
        }

        public CropOverlayView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        }

        public void setAspectRatioX(int x) {
            aspectRatioX = x;
        }

        public void setAspectRatioY(int y) {
            aspectRatioY = y;
        }

        public void resetFrame() {
            float w = bitmapWidth, h = bitmapHeight;
            if (fixed) {
                // The products are taken as long so that large sizes times ratio terms cannot
                // overflow an int. Example: a 1000×600 bitmap at 3:4 compares 4000 with 1800, so
                // the height stays 600, the width becomes 600 * 3 / 4 = 450, and the frame starts
                // at left 275.
                if ((long) bitmapWidth * aspectRatioY <= (long) bitmapHeight * aspectRatioX) {
                    h = w * aspectRatioY / aspectRatioX;
                } else {
                    w = h * aspectRatioX / aspectRatioY;
                }
            }
            frame.set((bitmapWidth - w) / 2, (bitmapHeight - h) / 2, (bitmapWidth + w) / 2, (bitmapHeight + h) / 2);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmapWidth == 0) return;
            // These are the same fit-centre scale and centring offsets that FIT_CENTER gives the
            // image, so the frame lines up with the picture. onTouchEvent reuses them, so before
            // the first draw it works with a scale of 1 and zero offsets.
            scale = Math.min((float) getWidth() / bitmapWidth, (float) getHeight() / bitmapHeight);
            left = (getWidth() - bitmapWidth * scale) / 2;
            top = (getHeight() - bitmapHeight * scale) / 2;
            RectF r = new RectF(left + frame.left * scale, top + frame.top * scale, left + frame.right * scale, top + frame.bottom * scale);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawRect(0, 0, getWidth(), r.top, paint);
            canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, r.top, r.left, r.bottom, paint);
            canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(r, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (bitmapWidth == 0) return false;
            float x = (e.getX() - left) / scale, y = (e.getY() - top) / scale;
            // near is 24dp converted into bitmap pixels. It is both the grab distance for an edge
            // and the smallest width or height the frame can be dragged down to.
            float near = 24 * getResources().getDisplayMetrics().density / scale;
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                edges = 0;
                // A fixed-ratio frame sets no edge flag, so it can only be moved, never resized.
                if (!fixed) {
                    // Edge flags are 1 for left, 2 for top, 4 for right and 8 for bottom. A touch
                    // near a corner sets two flags, so both sides follow the finger.
                    if (Math.abs(x - frame.left) < near) edges |= 1;
                    if (Math.abs(y - frame.top) < near) edges |= 2;
                    if (Math.abs(x - frame.right) < near) edges |= 4;
                    if (Math.abs(y - frame.bottom) < near) edges |= 8;
                }
            } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                float dx = x - lastX, dy = y - lastY;
                if (edges == 0) {
                    // With no edge grabbed the whole frame moves, and the offset is clamped so the
                    // frame stays inside the bitmap.
                    frame.offset(Math.max(-frame.left, Math.min(dx, bitmapWidth - frame.right)),
                            Math.max(-frame.top, Math.min(dy, bitmapHeight - frame.bottom)));
                }
                if ((edges & 1) != 0) frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - near));
                if ((edges & 2) != 0) frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - near));
                if ((edges & 4) != 0) frame.right = Math.min(bitmapWidth, Math.max(frame.right + dx, frame.left + near));
                if ((edges & 8) != 0) frame.bottom = Math.min(bitmapHeight, Math.max(frame.bottom + dy, frame.top + near));
                invalidate();
            }
            // The position is stored for every event, down included, so the first move is measured
            // from where the finger landed.
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
