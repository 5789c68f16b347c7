/*
 * Holds app-wide ad settings in static fields and provides two static helpers: a connectivity
 * check and a banner-ad inserter. showBannerAd reads adUnitId on every call, so that field must be
 * assigned before the banner is requested; while it keeps its single-space default, no banner is
 * created.
 */
package app.ui.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdHelper {

  public static String adUnitId = " ";
  public static String adUnitIdFallback = " ";
  public static String adSource = " ";
  public static String adTag = null;
  public static String adSlot = " ";
  public static int adLoadCount = 0;
  public static int adNetwork = 0;
  public static String adPlacement = " ";

  /**
   * Check if there is any connectivity
   */
  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    // Without a connectivity service there is nothing to query, so the device is treated as
    // offline.
    if (cm == null) return false;

    NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
    // Returns true at the first network in the CONNECTED state, whatever its type; an empty array
    // falls through to false.
    for (NetworkInfo ni : networkInfo) {
      if (ni.getState() == NetworkInfo.State.CONNECTED) return true;
    }
    return false;
  }

  public static void showBannerAd(Context context, RelativeLayout game_view_container) {

    Log.e("run BannerAdunitID"," == "+adUnitId);

    // " " means no ad unit has been configured
    if (!adUnitId.equals(" ")) {
      AdView adView = new AdView(context);
      // Size and unit id are both set before loadAd, which the Mobile Ads SDK requires.
      adView.setAdSize(AdSize.BANNER);

      adView.setAdUnitId(adUnitId);

      // addTestDevice makes the request serve test ads on the listed device.
      AdRequest adRequest = new AdRequest.Builder()
          .addTestDevice("A7616E86B812E08B383DB60742F6DE52")
          .build();
      adView.loadAd(adRequest);

      RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

      // The view is attached right after the request is sent, so it is in the container whether or
      // not the load succeeds; each call adds another AdView.
      game_view_container.addView(adView, adParams);

    }
  }
}
