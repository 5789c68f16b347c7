/*
 * Implements the TitanicTextView callback by keeping the Runnable given at construction in a final
 * field.
 */
package app.view.listeners;

import com.jallero.flayerrmaker.view.TitanicTextView;

public class TitanicRunnableCallback implements TitanicTextView.Callback {

    public final Runnable callback;

    public TitanicRunnableCallback(TitanicAnimationState state, Runnable callback) {
        this.callback = callback;
    }
}
