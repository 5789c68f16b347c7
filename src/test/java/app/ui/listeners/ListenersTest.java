/*
 * Robolectric tests for the listener and dialog helpers in app.ui.listeners. A system connectivity
 * broadcast must be re-sent as one local broadcast carrying the network state. DialogFactory's
 * reward and permission dialogs must show their texts and route each button to the right action.
 * Each test reads the dialog its own call just showed, through ShadowDialog.getLatestDialog.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallero.flayerrmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {
    /**
     * A started activity gives the dialogs a window and records any activities they start.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void aConnectivityChangeIsForwardedAsALocalBroadcast() {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.businessapps.flayerrmaker"));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // sendBroadcast only queues delivery, and idling the main looper runs the receivers before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // In the default test environment the network counts as available, so the extra must be
        // true.
        assertEquals(true, received.get(0).getBooleanExtra("isNetworkAvailable", false));
    }

    @Test
    public void theRewardDialogShowsItsTextsAndRunsTheCallbacks() {
        List<String> calls = new ArrayList<>();
        DialogFactory.getInstance().showRewardDialog(activity, "Unlock", "Watch a video",
                dialog -> calls.add("watch"), dialog -> calls.add("cancel"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unlock", ((TextView) dialog.findViewById(com.karumi.dexter.R.id.title)).getText().toString());
        assertEquals("Watch a video", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        // button2 is clicked before button1, and the expected order, watch then cancel, ties
        // button2 to the first callback and button1 to the second.
        dialog.findViewById(R.id.button2).performClick();
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(List.of("watch", "cancel"), calls);
    }

    @Test
    public void thePermissionDialogOpensTheAppSettings() {
        DialogFactory.getInstance().showPermissionDialog(activity);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_settings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings intent must target this app's own package through a package: URI.
        assertEquals("package:com.jallero.flayerrmaker", next.getDataString());
        assertFalse(dialog.isShowing());
        // The dialog must be dismissed and no other dialog shown after it.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
