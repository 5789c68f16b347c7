/*
 * Robolectric tests for AdConfigLoader against the local server and settings prepared by
 * TestSupport. A full fetch must fill AdHelper's static ad fields. A failing reply or missing
 * network must show the dialog with the matching message. The two JSON parsers are also called
 * directly. AdHelper keeps its values in static fields shared by every test, so setUp resets them
 * each time and an earlier test's values cannot satisfy a later assertion.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.listeners.AdHelper;
import app.ui.listeners.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {
    private Activity activity;
    private RemoteConfig config;

    @Before
    public void setUp() {
        // A started activity is needed because the loader shows dialogs, and the OK button
        // finishes the activity.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Seeds the settings RemoteConfig reads, so requests go to the local test server.
        TestSupport.seed(activity);
        config = new RemoteConfig(activity);
        // A marker value that the empty-list test checks was left untouched. A load count of 0 is
        // also what the first test waits to see change.
        AdHelper.adUnitId = " ";
        AdHelper.adNetwork = 0;
        AdHelper.adLoadCount = 0;
    }

    @Test
    public void loadsAdUnitsThenAdStatusFromTheServer() {
        AdConfigLoader.fetchUrlWithParams(activity, activity.getPackageName(), config);
        // The fetch runs asynchronously, so the test polls until the load count changes and then
        // checks the fields the full reply should have set.
        TestSupport.waitFor(() -> AdHelper.adLoadCount != 0);
        assertEquals("standin-banner", AdHelper.adUnitId);
        assertEquals("standin-native", AdHelper.adTag);
        assertEquals(2, AdHelper.adNetwork);
        assertEquals(1, AdHelper.adLoadCount);
    }

    @Test
    public void anErrorReplyShowsTheErrorDialogWhoseOkFinishes() {
        // Points the setting under key a4 at a path the server does not serve, so the reply is an
        // error.
        config.prefs.edit().putString("a4", "/missing").commit();
        AdConfigLoader.fetchUrlWithParams(activity, activity.getPackageName(), config);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.something_went_wrong),
                ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheInternetMessageShows() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network disconnected before the fetch.
        for (NetworkInfo info : cm.getAllNetworkInfo()) shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        AdConfigLoader.fetchUrlWithParams(activity, activity.getPackageName(), config);
        // No wait here: the internet message dialog must already be showing when the call returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.internet_error),
                ((TextView) dialog.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void anEmptyUnitListSetsNothing() {
        // An empty ad_units array must leave adUnits empty and the marker id from setUp unchanged.
        AdConfigLoader.loadAdUnits(activity, config, "{\"ad_units\":[]}");
        assertEquals(0, AdConfigLoader.adUnits.size());
        assertEquals(" ", AdHelper.adUnitId);
    }

    @Test
    public void aShortStatusListSetsTheRetryCountButNotTheLoadCount() {
        StringBuilder json = new StringBuilder("{\"ad_status\":[");
        // Builds five entries with add_on_id 0 to 4 and status 3 to 7. After parsing, adNetwork
        // must equal 7, the status of the last entry, while adLoadCount stays at 0.
        for (int i = 0; i < 5; i++) {
            json.append(i > 0 ? "," : "").append("{\"add_on_id\":").append(i)
                    .append(",\"filed_name\":\"f\",\"status\":").append(i + 3).append("}");
        }
        AdConfigLoader.parseAdStatus(json.append("]}").toString());
        assertEquals(7, AdHelper.adNetwork);
        assertEquals(0, AdHelper.adLoadCount);
    }
}
