/*
 * Holds the SelectBgActivity for use as a MediaPathHelper.Callback.
 */
package app.ads2;

import com.jallero.flayerrmaker.main.SelectBgActivity;

import app.task.MediaPathHelper;

public class SelectBgBridge implements MediaPathHelper.Callback {
    public final SelectBgActivity activity;

    public SelectBgBridge(SelectBgActivity activity) {
        this.activity = activity;
    }
}
