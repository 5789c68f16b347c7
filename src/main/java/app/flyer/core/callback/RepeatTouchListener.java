/*
 * Auto-repeat touch handler. Pressing a view fires callback.onClick at once, again after
 * initialDelay, then every interval milliseconds until release or cancel. A GridLine is shown for
 * the duration of the press.
 */
package app.flyer.core.callback;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.jallero.flayerrmaker.view.GridLine;

public class RepeatTouchListener implements View.OnTouchListener {
    public GridLine gridLine;
    public int initialDelay;
    public final int interval;
    public View pressedView;
    public ClickCallback callback;

    /**
     * Handler() binds to the constructing thread's Looper, so this listener must be built on the
     * UI thread.
     */
    public Handler handler = new Handler();

    public Runnable repeatRunnable = new Runnable() {
        public void run() {
            // Posting the next tick before onClick keeps a steady period. With initialDelay 400
            // and interval 100, a one-second hold fires at 0, 400, 500 and so on up to 1000 ms,
            // for eight clicks.
            handler.postDelayed(this, interval);
            callback.onClick(pressedView);
        }
    };

    public RepeatTouchListener(int initialDelay, int interval, GridLine gridLine, ClickCallback callback) {
        if (initialDelay < 0 || interval < 0) {
            throw new IllegalArgumentException("negative interval");
        }

        this.initialDelay = initialDelay;
        this.interval = interval;
        this.callback = callback;
        this.gridLine = gridLine;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (gridLine.getVisibility() == View.GONE){
                    gridLine.setVisibility(View.VISIBLE);
                }

                // Clearing pending ticks first stops a repeated DOWN from starting a second chain.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                pressedView = view;
                pressedView.setPressed(true);
                callback.onClick(view);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release, or a gesture a parent takes over, notifies the callback and hides the
                // grid.
                callback.onRelease();
                gridLine.setVisibility(View.GONE);
                handler.removeCallbacks(repeatRunnable);
                // UP and CANCEL expect a preceding DOWN, since pressedView is dereferenced here.
                pressedView.setPressed(false);
                pressedView = null;
                return true;
        }

        // Other actions, including moves, are not consumed.
        return false;
    }
}
