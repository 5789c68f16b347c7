/*
 * Turns each broadcast this receiver gets into an in-app local broadcast with one boolean extra,
 * isNetworkAvailable, which tells whether an active network exists and is connected. Code inside
 * the app registers with LocalBroadcastManager for the custom action built here instead of
 * querying ConnectivityManager itself.
 */
package app.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent broadcastIntent = new Intent("com.businessapps.flayerrmaker");
        // Starts false, so a null context, no active network, or any exception while querying all
        // report the network as unavailable.
        boolean isNetworkconnected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

// get active connection
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    isNetworkconnected = true;
                }
            } catch (Exception e) {
                Log.e(ConnectivityReceiver.class.getName(), e.getMessage());
            }
        }

        broadcastIntent.putExtra("isNetworkAvailable", isNetworkconnected);

        // Broadcasts the Intent to receivers in this app.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                broadcastIntent);
    }
}
