/*
 * Each click flips the card's image between front (rotationY 0) and back (-180), then redraws the
 * image and asks the card to lay out again.
 */
package app.flipcard;

import android.view.View;
import android.widget.ImageView;

public class FlipClickListener implements View.OnClickListener {
    public final FlipCard card;

    public FlipClickListener(FlipCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Toggle between 0° and -180° rotation
        if (card.imageView.getRotationY() == -180f) {
            card.imageView.setRotationY(0f);
        } else {
            // Any angle other than exactly -180, such as 90 left by an unfinished animation, goes
            // to -180.
            card.imageView.setRotationY(-180f);
        }
        card.imageView.invalidate();
        card.requestLayout();
    }
}
