/*
 * On click, waits 1 ms, then hides the card's border and plays its animation on the image view,
 * attaching a RemoveAnimationListener that detaches the card when the animation ends.
 */
package app.flipcard;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class DelayedClickListener implements View.OnClickListener {
    public final FlipCard card;

    public DelayedClickListener(FlipCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        new Handler().postDelayed(() -> {
            // The parent is read when the delayed task runs, not at click time, and the listener
            // is set before startAnimation so it receives the end callback.
            ViewGroup parent = (ViewGroup) card.getParent();
            card.animation.setAnimationListener(new RemoveAnimationListener(this, parent));
            card.imageView.startAnimation(card.animation);
            card.setBorderVisibility(false);
        }, 1);
    }
}
