package app.ads2;

import com.jallero.flayerrmaker.main.PosterCatActivity;

import d.d.c.o;
import d.d.c.u.h_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for a poster category; parameter names come from stored preferences.
 */
public class PosterCatRequest extends h_2 {

    public final PosterCatActivity activity;
    public final String imageUrl;
    public final int categoryId;

    public PosterCatRequest(PosterCatActivity activity, int method, String url, o.b_2 listener, o.a_2 errorListener, String imageUrl, int categoryId) {

        super(method, url, listener, errorListener);

        this.activity = activity;
        this.imageUrl = imageUrl;
        this.categoryId = categoryId;
    }

    @Override
    public Map<String, String> h() {
        HashMap<String, String> params = new HashMap<>();
        // Four keys read from preferences; if any are missing they collapse to "" and overwrite
        // each other.
        params.put(activity.appPreferences.preferences.getString("field_47", ""), imageUrl);
        params.put(activity.appPreferences.preferences.getString("field_48", ""), "1");
        params.put(activity.appPreferences.preferences.getString("field_46", ""), String.valueOf(categoryId));
        params.put(activity.appPreferences.preferences.getString("field_8", ""), "0");
        return params;
    }
}
