package app.ads2;

import com.jallero.flayerrmaker.main.SelectBgActivity;

import d.d.c.o;
import d.d.c.u.h_2;

import java.util.HashMap;
import java.util.Map;

/**
 * POST-style request for the background picker whose parameter names come from stored preferences.
 */
public class SelectBgRequest extends h_2 {

    public final SelectBgActivity activity;
    public final String imageUrl;

    public SelectBgRequest(SelectBgActivity activity, int method, String url, o.b_2 listener, o.a_2 errorListener, String imageUrl) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public Map<String, String> h() {
        HashMap<String, String> params = new HashMap<>();
        // Names read from preferences; if both are missing, both keys are "" and the second put
        // overwrites the first.
        params.put(activity.appPreferences.preferences.getString("field_47", ""), imageUrl);
        params.put(activity.appPreferences.preferences.getString("field_48", ""), "1");
        return params;
    }
}
