/*
 * Opens one private SharedPreferences file and keeps it and a single editor as public fields;
 * callers read and write through them directly and must apply or commit their edits.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

public class PosterPrefs {

    public SharedPreferences prefs;

    public SharedPreferences.Editor editor;

    public PosterPrefs(Context context) {
        prefs = context.getSharedPreferences(
                "posterMaker.com", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

}
