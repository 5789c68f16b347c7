/*
 * Carries the PosterCatActivity that PosterCatResultListener reads; TouchMarker adds no methods.
 */
package app.ads2;

import com.jallero.flayerrmaker.main.PosterCatActivity;

import app.flyer.core.callback.TouchMarker;

public class PosterCatWrapper implements TouchMarker {
    public final PosterCatActivity activity;

    public PosterCatWrapper(PosterCatActivity activity) {
        this.activity = activity;
    }
}
