/*
 * Volley string request whose form parameters carry an image URL and a category id, with parameter
 * names read from the activity's remoteConfig.prefs.
 */
package app.ads2;

import com.jallero.flayerrmaker.main.PosterCatActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PosterCatRequest extends StringRequest {

    public final PosterCatActivity activity;
    public final String imageUrl;
    public final int categoryId;

    public PosterCatRequest(PosterCatActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String imageUrl, int categoryId) {

        super(method, url, listener, errorListener);

        this.activity = activity;
        this.imageUrl = imageUrl;
        this.categoryId = categoryId;
    }

    @Override
    public Map<String, String> getParams() {
        // Parameter names come from prefs keys field_47, field_48, field_46 and field_8. The
        // values are imageUrl, the constant "1", categoryId in decimal (12 becomes "12") and "0".
        // If two names resolve to the same string, the later put replaces the earlier value.
        HashMap<String, String> params = new HashMap<>();
        params.put(activity.remoteConfig.prefs.getString("field_47", ""), imageUrl);
        params.put(activity.remoteConfig.prefs.getString("field_48", ""), "1");
        params.put(activity.remoteConfig.prefs.getString("field_46", ""), String.valueOf(categoryId));
        params.put(activity.remoteConfig.prefs.getString("field_8", ""), "0");
        return params;
    }
}
