/*
 * Finishes a card's removal when its animation ends. It takes the card out of the parent given at
 * construction, then, if the card has a delete listener, logs and calls onDelete with that card.
 * Start and repeat events are ignored.
 */
package app.flipcard;

import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class RemoveAnimationListener implements Animation.AnimationListener {
    public final DelayedClickListener clickHandler;
    public final ViewGroup parent;

    public RemoveAnimationListener(DelayedClickListener clickHandler, ViewGroup parent) {
        this.clickHandler = clickHandler;
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal runs first, so the delete listener sees a card already detached from its parent.
        parent.removeView(clickHandler.card);

        if (clickHandler.card.deleteListener != null) {
            Log.d("gsdtseyesryg", "ACTION_UP2: ");
            clickHandler.card.deleteListener.onDelete(clickHandler.card);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
