/*
 * Shared, stateless touch listener that hands each event to PosterActivity.ignoreTouch and
 * consumes it; the private constructor leaves INSTANCE as the only instance.
 */
package app.ads2;

import android.view.MotionEvent;
import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

public final class PosterTouchListener implements View.OnTouchListener {
    public static final PosterTouchListener INSTANCE = new PosterTouchListener();

    private PosterTouchListener() {}

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PosterActivity.ignoreTouch(view, event);
        return true;
    }
}
