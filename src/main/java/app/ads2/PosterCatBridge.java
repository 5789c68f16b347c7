/*
 * Holds the PosterCatActivity for code that needs it as a PosterCatLoadTask.Listener.
 */
package app.ads2;

import com.jallero.flayerrmaker.main.PosterCatActivity;

import app.task.PosterCatLoadTask;

public class PosterCatBridge implements PosterCatLoadTask.Listener {

    public final PosterCatActivity activity;

    public PosterCatBridge(PosterCatActivity activity) {
        this.activity = activity;
    }
}
