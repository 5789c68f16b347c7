/*
 * Mutable holder that pairs an AnimatorSet with an animator listener.
 */
package app.view.listeners;

import android.animation.Animator;
import android.animation.AnimatorSet;

public class TitanicAnimationState {
    public AnimatorSet animatorSet;
    public Animator.AnimatorListener listener;
}
