/*
 * Lets the user drag a view inside PosterActivity's mainLayout and, on a double tap, offers to
 * remove the watermark in exchange for a rewarded ad. onTouch feeds every event to a
 * GestureDetector for the double tap, then moves the view by the grab offset recorded on press.
 * The offsets live in index 0 of arrays passed in by the caller.
 */
package app.ads2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.ui.listeners.DialogFactory;

public class PosterDragListener implements View.OnTouchListener {

    public final PosterActivity posterActivity;
    // Drag offsets between the view position and the touch point
    public final float[] dragOffsetX;
    public final float[] dragOffsetY;
    public GestureDetector gestureDetector;

    public PosterDragListener(PosterActivity activity, float[] dragOffsetX, float[] dragOffsetY) {
        this.posterActivity = activity;
        this.dragOffsetX = dragOffsetX;
        this.dragOffsetY = dragOffsetY;

        gestureDetector = new GestureDetector(posterActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                DialogFactory.InstanceHolder.INSTANCE.showRewardDialog(
                        // Context
                        posterActivity,

                        // Title and message
                        "Remove Watermark(One Time)",
                        "Remove Watermark by watching Ads",

                        dialog -> {
                            // Yes Click
                            posterActivity.rewardAction = "remWatermark";
                            posterActivity.showLoading();
                            posterActivity.loadRewardedAd();

                            // Both handlers check the dialog for null and for showing before
                            // dismissing, so a dialog that is already closed is left alone.
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        },

                        dialog -> {
                            // No Click
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                );

                // SimpleOnGestureListener returns false by default, so this reports the double tap
                // to the detector as unhandled.
                return super.onDoubleTap(e);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees each event first, including those the switch ignores, so double taps
        // are detected while dragging still works.
        gestureDetector.onTouchEvent(event);

        // These are the largest allowed positions, keeping the view's right and bottom edges
        // inside mainLayout: a 1080-wide layout and a 200-wide view give maxX 880. If the view is
        // wider than the layout, maxX is negative and the clamp below places the view there.
        float maxX = posterActivity.mainLayout.getWidth() - view.getWidth();
        float maxY = posterActivity.mainLayout.getHeight() - view.getHeight();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the offset from the touch to the view's corner. For example, a view at x
                // 100 touched at raw x 150 gives -50, so the grabbed point stays under the finger.
                dragOffsetX[0] = view.getX() - event.getRawX();
                dragOffsetY[0] = view.getY() - event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Continuing the example, raw x 300 gives 250, while raw x 1000 gives 950, which
                // is clamped to 880. Edit panels are hidden and the canvas layout is reset on
                // every move.
                view.setX(Math.min(maxX, Math.max(0, event.getRawX() + dragOffsetX[0])));
                view.setY(Math.min(maxY, Math.max(0, event.getRawY() + dragOffsetY[0])));
                posterActivity.hideEditPanels();
                posterActivity.resetCanvasLayout();
                break;

            // When you release the view.
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }

        // Consuming every event, ACTION_DOWN included, keeps later move and up events coming to
        // this listener.
        return true;
    }
}
