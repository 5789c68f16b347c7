package app.flipcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.PosterActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image (sticker) layer of the poster: child 0 is the selection border, child 1 the image,
 * then the delete and flip buttons. Its state is a CardData: title = image source (a file path or
 * an asset path), marginLeft / marginTop = x / y, width / height, rotation, alpha = alpha
 * (0..255), rows = hue colour, scaleX = the image's rotationY (flipped at -180).
 */
public class FlipCard extends RelativeLayout {
    public interface DeleteListener {
        void onDelete(FlipCard card);
    }

    public final View border;
    public final ImageView imageView;
    public final ImageView deleteButton, flipButton;
    /**
     * Fades from opaque to transparent over the 300 ms set in the constructor.
     */
    public final Animation animation = new AlphaAnimation(1f, 0f);
    public DeleteListener deleteListener;
    public boolean locked;
    public String source;
    public int alphaProg = 255, hue = Color.WHITE;
    /**
     * Scratch state handed to PosterActivity.onLayerTouch on every touch of this layer.
     */
    public final float[] drag = new float[3];

    public FlipCard(Context context) {
        super(context);
        animation.setDuration(300);
        border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.parseColor("#2196F3"));
        border.setBackground(frame);
        imageView = new ImageView(context);
        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.btn_close);
        flipButton = new ImageView(context);
        flipButton.setImageResource(R.drawable.btn_flip);
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sizes are in pixels. The delete button sits top-left and the flip button top-right.
        LayoutParams corner = new LayoutParams(48, 48);
        addView(deleteButton, corner);
        // A fresh LayoutParams is needed here: reusing the first would give the delete button the
        // right-alignment rule as well.
        corner = new LayoutParams(48, 48);
        corner.addRule(ALIGN_PARENT_RIGHT);
        addView(flipButton, corner);
        deleteButton.setOnClickListener(new DelayedClickListener(this));
        flipButton.setOnClickListener(new FlipClickListener(this));
        // A new card starts unselected.
        setBorderVisibility(false);
    }

    /** A locked layer ignores touches; otherwise the editor selects or drags it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The context must be a PosterActivity, or the cast throws on the first touch.
        return !locked && ((PosterActivity) getContext()).onLayerTouch(this, event, drag);
    }

    /**
     * Hides the controls when locking but leaves the locked field unchanged; the argument is
     * returned as given.
     */
    public boolean applyLock(boolean lock) {
        if (lock) setBorderVisibility(false);
        return lock;
    }

    public void setBorderVisibility(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        border.setVisibility(visibility);
        deleteButton.setVisibility(visibility);
        flipButton.setVisibility(visibility);
    }

    /** Shows the image of a file path, or else of an asset path. */
    public void setImage(String source) {
        this.source = source;
        Bitmap bitmap = null;
        // A real file wins over an asset with the same path. If both fail, the bitmap is null and
        // the image is cleared.
        if (new File(source).isFile()) {
            bitmap = BitmapFactory.decodeFile(source);
        } else {
            try (InputStream in = getContext().getAssets().open(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    public void setAlphaProg(int alpha) {
        alphaProg = alpha;
        imageView.setImageAlpha(alpha);
    }

    /** Tints the image with the colour; white leaves it as it is. */
    public void setHueProg(int hue) {
        this.hue = hue;
        // MULTIPLY scales each channel, so white leaves pixels unchanged and red 0xFFFF0000 keeps
        // only the red channel.
        imageView.setColorFilter(hue, PorterDuff.Mode.MULTIPLY);
    }

    public CardData getCardInfo() {
        CardData d = new CardData();
        d.title = source;
        d.marginLeft = (int) getX();
        d.marginTop = (int) getY();
        // Negative MATCH_PARENT or WRAP_CONTENT values are stored as they are; setCardInfo ignores
        // any width of 0 or less.
        d.width = getLayoutParams() == null ? 0 : getLayoutParams().width;
        d.height = getLayoutParams() == null ? 0 : getLayoutParams().height;
        d.rotation = (int) getRotation();
        d.alpha = alphaProg;
        d.rows = hue;
        d.scaleX = imageView.getRotationY();
        return d;
    }

    public void setCardInfo(CardData d) {
        // Decodes only when the source changes. A null title throws here.
        if (!d.title.equals(source)) setImage(d.title);
        setX(d.marginLeft);
        setY(d.marginTop);
        // When width is 0 or less, the current layout params are kept.
        if (d.width > 0) setLayoutParams(new LayoutParams(d.width, d.height));
        setRotation(d.rotation);
        setAlphaProg((int) d.alpha);
        setHueProg(d.rows);
        imageView.setRotationY(d.scaleX);
    }
}
