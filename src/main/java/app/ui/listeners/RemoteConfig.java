/*
 * Wraps two preference stores: a private file that holds the first-launch flag, and the app's
 * default preferences, which hold the saved first date.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RemoteConfig {
    public SharedPreferences prefs;
    public SharedPreferences defaultPrefs;
    public SharedPreferences.Editor editor;

    public RemoteConfig(Context context) {
        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = prefs.edit();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public boolean isFirstTimeLaunch() {
        // Defaults to true, so it reports a first launch until setFirstTimeLaunch has stored a
        // value.
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public void saveFirstDate(String firstDate) {
        // Takes a fresh editor from the default preferences, because the shared editor field
        // writes to the other file.
        defaultPrefs.edit().putString("firstDate", firstDate).apply();
    }


    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.apply();
    }

}
