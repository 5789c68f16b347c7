/*
 * Volley string request for SelectBgActivity that sends an image URL as form parameters, like
 * PosterCatRequest but without the category and last fields.
 */
package app.ads2;

import com.jallero.flayerrmaker.main.SelectBgActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SelectBgRequest extends StringRequest {

    public final SelectBgActivity activity;
    public final String imageUrl;

    public SelectBgRequest(SelectBgActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String imageUrl) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Names come from prefs keys field_47 and field_48; the values are imageUrl and the
        // constant "1".
        params.put(activity.remoteConfig.prefs.getString("field_47", ""), imageUrl);
        params.put(activity.remoteConfig.prefs.getString("field_48", ""), "1");
        return params;
    }
}
