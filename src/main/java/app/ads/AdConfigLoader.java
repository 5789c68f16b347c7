/*
 * Fetches ad configuration over HTTP with Volley and stores it in public static lists and in
 * static fields of AdHelper. fetchUrlWithParams posts the package id to a URL built from three
 * stored preference strings, and its response goes to loadAdUnits. loadAdUnits keeps every entry
 * in adUnits, copies the first entry's values into AdHelper and then calls fetchAdStatus. That
 * second request's response goes to parseAdStatus, which fills adStatuses and sets
 * AdHelper.adNetwork and AdHelper.adLoadCount by list position. A failed request, or no connection
 * at the first step, shows a non-cancelable error dialog instead.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.jallero.flayerrmaker.R;

import app.ui.listeners.AdHelper;
import app.ui.listeners.CloseAndFinishClickListener;
import app.ui.listeners.RemoteConfig;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.utils.files.AssetLister;

public class AdConfigLoader {

    /**
     * Filled by parseAdStatus in response order and then read by index, so the order of the
     * server's array decides which value each AdHelper field receives.
     */
    public static ArrayList<AdStatus> adStatuses = new ArrayList<>();
    /**
     * Rebuilt by loadAdUnits on each parse; only index 0 is copied into AdHelper.
     */
    public static ArrayList<AdUnit> adUnits = new ArrayList<>();

    /**
     * Parses the "ad_units" array into adUnits and, when at least one entry arrived, publishes the
     * first entry to AdHelper and starts the status request. Any JSONException is printed and
     * swallowed. A missing "ad_units" key throws before clear, so the previous list stays. A
     * missing key in entry j throws after entries 0 to j-1 were added, which leaves a partial
     * list, and fetchAdStatus is not called.
     */
    public static void loadAdUnits(Activity activity, RemoteConfig remoteConfig, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ad_units");
            adUnits.clear();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                // Every key is read with getString, which throws for a missing key, so each entry
                // must carry all nineteen fields to be kept.
                String application_type = jsonObject1.getString("application_type");
                String fbNativeUnitID = jsonObject1.getString("fbNativeUnitID");
                String account_id = jsonObject1.getString("account_id");
                String AdmobAppID = jsonObject1.getString("AdmobAppID");
                String BannerAdunitID = jsonObject1.getString("BannerAdunitID");
                String StartappID = jsonObject1.getString("StartappID");
                String fbInterstitalAdunitID = jsonObject1.getString("fbInterstitalAdunitID");
                String fbAppID = jsonObject1.getString("fbAppID");
                String fbBannerAdunitID = jsonObject1.getString("fbBannerAdunitID");
                String NativeUnitID = jsonObject1.getString("NativeUnitID");
                String app_category_id = jsonObject1.getString("app_category_id");
                String fbRewardVideoUnitID = jsonObject1.getString("fbRewardVideoUnitID");
                String updated = jsonObject1.getString("updated");
                String created = jsonObject1.getString("created");
                String RewardVideoUnitID = jsonObject1.getString("RewardVideoUnitID");
                String user_id = jsonObject1.getString("user_id");
                String application_id = jsonObject1.getString("application_id");
                String InterstitalAdunitID = jsonObject1.getString("InterstitalAdunitID");
                String ad_unit_id = jsonObject1.getString("ad_unit_id");

                AdUnit adDes = new AdUnit(application_type,
                        fbNativeUnitID,
                        account_id,
                        AdmobAppID,
                        BannerAdunitID,
                        StartappID,
                        fbInterstitalAdunitID,
                        fbAppID,
                        fbBannerAdunitID,
                        NativeUnitID,
                        app_category_id,
                        fbRewardVideoUnitID,
                        updated,
                        created,
                        RewardVideoUnitID,
                        user_id,
                        application_id,
                        InterstitalAdunitID,
                        ad_unit_id);
                adUnits.add(adDes);
            }
            // An empty array leaves AdHelper untouched and skips the status request, so
            // parseAdStatus never runs for this response.
            if (adUnits.size() == 0) {
                return;
            } else {

                String applicationType = adUnits.get(0).applicationType;
                String accountId = adUnits.get(0).accountId;
                String adId = adUnits.get(0).admobAppId;
                String bannerAdunitId = adUnits.get(0).bannerAdUnitId;
                // Entry 0 alone configures AdHelper; any further entries stay only in adUnits.
                AdHelper.adUnitId = adUnits.get(0).adUnitId;
                AdHelper.adUnitIdFallback = adUnits.get(0).adUnitIdFallback;
                AdHelper.adSource = adUnits.get(0).adSource;
                AdHelper.adTag = adUnits.get(0).adTag;
                String nativeAdAdId = adUnits.get(0).nativeUnitId;
                String rewardAdunitId = adUnits.get(0).rewardVideoUnitId;
                AdHelper.adSlot = adUnits.get(0).adSlot;
                AdHelper.adPlacement = adUnits.get(0).adPlacement;
                String intertialAdId = adUnits.get(0).interstitialAdUnitId;


                Log.e("fbnativeAdStatus1", "==" + AdHelper.adLoadCount);
                Log.e("adIdsArrayList", "==" + AdHelper.adSlot);
                // Called only after AdHelper has been filled from entry 0, so the status request
                // always follows a non-empty ad-unit load.
                fetchAdStatus(activity, remoteConfig);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable dialog with the generic something_went_wrong text; the error argument
     * does not change the text. Background colour 0 is fully transparent in ARGB, so only the
     * error_dialog layout's own background shows. The OK button's click goes to a
     * CloseAndFinishClickListener built with this dialog and activity.
     */
    public static void showErrorDialog(final Activity activity, VolleyError error) {
        String Msg = activity.getResources().getString(R.string.something_went_wrong);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.error_dialog, false);
        builder.backgroundColor(0);
        builder.cancelable(false);
        final MaterialDialog dialog = builder.show();
        // The lookups need the built dialog, so they come after show().
        TextView txtInfo = (TextView) dialog.findViewById(R.id.description);
        txtInfo.setText(Msg);
        TextView Btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        Btn_ok.setOnClickListener(new CloseAndFinishClickListener(dialog, activity));


    }

    /**
     * Parses the "ad_status" array into adStatuses and then reads values by position, not by
     * add_on_id. AdStatus keeps only the "status" value; the add_on_id and filed_name values are
     * passed in but dropped. Any exception, including JSONException or an out-of-range index, is
     * printed and swallowed.
     */
    public static void parseAdStatus(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ad_status");
            adStatuses.clear();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                int addonId = jsonObject1.getInt("add_on_id");
                String fileName = jsonObject1.getString("filed_name");
                int adId = jsonObject1.getInt("status");
                AdStatus adDes = new AdStatus(addonId, fileName, adId);
                adStatuses.add(adDes);

            }

            // An empty array throws here, so adStatuses is left cleared and neither AdHelper field
            // changes.
            int fbnativeAdStatus = adStatuses.get(0).adId;

            int fbRewardVideoAdStatus = adStatuses.get(1).adId;
            int fbInterstitalAdStatus = adStatuses.get(2).adId;
            int bannerAdStatus = adStatuses.get(3).adId;
            // Entry 4 sets AdHelper.adNetwork and entry 7 sets AdHelper.adLoadCount. With fewer
            // than 8 entries, get throws before adLoadCount is set, and the catch below swallows
            // it.
            AdHelper.adNetwork = adStatuses.get(4).adId;
            int StartappNativeAdStatus = adStatuses.get(5).adId;
            int StartappRewardVideoAdStatus = adStatuses.get(6).adId;
            AdHelper.adLoadCount = adStatuses.get(7).adId;
            // Indexes 8 and 9 are read after both AdHelper writes, so a response with exactly 8 or
            // 9 entries still sets both fields before get throws.
            int adId   = adStatuses.get(8).adId;
            int AdmobRewardedVideoAdStatus = adStatuses.get(9).adId;


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the same dialog as showErrorDialog; this one is the failure callback of fetchAdStatus
     * rather than of fetchUrlWithParams.
     */
    public static void showLoadErrorDialog(Activity activity, VolleyError error) {


        String Msg = activity.getResources().getString(R.string.something_went_wrong);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.error_dialog, false);
        builder.backgroundColor(0);
        builder.cancelable(false);
        final MaterialDialog dialog = builder.show();
        TextView txtInfo = (TextView) dialog.findViewById(R.id.description);
        txtInfo.setText(Msg);
        TextView Btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        Btn_ok.setOnClickListener(new CloseAndFinishClickListener(dialog, activity));

    }


    /**
     * Starts the configuration chain. The URL joins the preference strings stored under "url",
     * "url2" and "a4", each read with an empty default. The POST body has one form field: its name
     * is the "p2" preference and its value is pkgId. Without connectivity no request is queued and
     * an internet_error dialog appears instead.
     */
    public static void fetchUrlWithParams(Activity activity, String pkgId, RemoteConfig remoteConfig) {
        if (AdHelper.isNetworkConnected(activity)) {
            String url = remoteConfig.prefs.getString("url", "") + remoteConfig.prefs.getString("url2", "") + remoteConfig.prefs.getString("a4", "");

            // POST with form parameters from getParams(). A successful response goes to
            // loadAdUnits.
            StringRequest volReq = new StringRequest(Request.Method.POST, url, response -> loadAdUnits(activity, remoteConfig, response), error -> showErrorDialog(activity, error)) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(remoteConfig.prefs.getString("p2", ""), pkgId);
                    return params;
                }
            };
            int timeout = 300000; // 300 seconds
            // One retry is allowed. With a backoff multiplier of 1, Volley adds the current
            // timeout to itself, so the retry waits up to 600 seconds.
            DefaultRetryPolicy volPolicy = new DefaultRetryPolicy(timeout, 1, 1f);
            volReq.setRetryPolicy(volPolicy);
            // Queuing returns at once, and loadAdUnits or showErrorDialog runs later when Volley
            // delivers the result.
            AssetLister.getRequestQueue(activity).add(volReq);
        } else {
            // No request is queued in this branch, so loadAdUnits and fetchAdStatus do not run.
            String Msg = activity.getResources().getString(R.string.internet_error);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.customView(R.layout.error_dialog, false);
            builder.backgroundColor(0);
            builder.cancelable(false);
            final MaterialDialog dialog = builder.show();
            TextView txtInfo = (TextView) dialog.findViewById(R.id.description);
            txtInfo.setText(Msg);
            TextView Btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
            Btn_ok.setOnClickListener(new CloseAndFinishClickListener(dialog, activity));

        }
    }

    /**
     * Uses the same base URL as fetchUrlWithParams with the "a1" suffix. It sends no parameters,
     * since getParams() returns null, and does not check connectivity.
     */
    public static void fetchAdStatus(Activity activity, RemoteConfig remoteConfig) {
        String url = remoteConfig.prefs.getString("url", "") + remoteConfig.prefs.getString("url2", "") + remoteConfig.prefs.getString("a1", "");

        // A successful response goes straight to parseAdStatus, which takes no activity; only the
        // error path uses the activity.
        StringRequest volReq = new StringRequest(Request.Method.POST, url,
                AdConfigLoader::parseAdStatus, error -> showLoadErrorDialog(activity, error)) {
            @Override
            public Map<String, String> getParams() {
                return null;
            }
        };
        int timeout = 300000; // 300 seconds
        // Uses the same 300-second timeout and single retry as the first request.
        DefaultRetryPolicy volPolicy = new DefaultRetryPolicy(timeout, 1, 1f);
        volReq.setRetryPolicy(volPolicy);
        AssetLister.getRequestQueue(activity).add(volReq);
    }


}
