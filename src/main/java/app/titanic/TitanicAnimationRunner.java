/*
 * Builds and starts the wave animation of one TitanicTextView and stores its AnimatorSet and
 * listener in the shared TitanicAnimationState, where other code holding the state can reach them.
 */
package app.titanic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.jallero.flayerrmaker.view.TitanicTextView;

import app.view.listeners.TitanicAnimationState;

/**
 * Starts the endless wave animation of a TitanicTextView, keeping the set and listener in the state.
 */
public class TitanicAnimationRunner implements Runnable {

    public final TitanicAnimationState state;
    public final TitanicTextView view;

    public TitanicAnimationRunner(TitanicAnimationState state, TitanicTextView view) {
        this.state = state;
        this.view = view;
    }

    @Override
    public void run() {
        // Reads the laid-out height, so this must run after layout; at height 0 both animators go
        // from 0 to 0.
        int h = view.getHeight();
        // maskX and maskY are animated by property name, so the view needs matching setMaskX and
        // setMaskY setters. E.g. h = 120: maskX runs 0 to 120 each second and restarts, maskY runs
        // 0 to -120 over 10 s and back.
        ObjectAnimator waveX = ObjectAnimator.ofFloat(view, "maskX", 0, h);
        waveX.setRepeatCount(ValueAnimator.INFINITE);
        waveX.setDuration(1000);
        ObjectAnimator waveY = ObjectAnimator.ofFloat(view, "maskY", 0, -h);
        waveY.setRepeatCount(ValueAnimator.INFINITE);
        waveY.setRepeatMode(ValueAnimator.REVERSE);
        waveY.setDuration(10000);
        state.animatorSet = new AnimatorSet();
        state.animatorSet.playTogether(waveX, waveY);
        state.animatorSet.setInterpolator(new LinearInterpolator());
        state.listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setSinking(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both children repeat forever, so this runs only once the set is cancelled or
                // ended.
                view.setSinking(false);
            }
        };
        state.animatorSet.addListener(state.listener);
        state.animatorSet.start();
    }
}
