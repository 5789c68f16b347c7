/*
 * Handles Google Mobile Ads interstitial events for MainActivity. When the ad closes, it opens the
 * screen chosen by the activity's openMode and starts loading the next interstitial. When a load
 * fails, it sets the shared AdHelper.adNetwork to 3, which PosterCatResultListener and
 * SelectBgPickListener read as choosing the Facebook interstitial.
 */
package app.ads2;

import android.content.Intent;

import com.jallero.flayerrmaker.main.MainActivity;
import com.jallero.flayerrmaker.main.MyCreationActivity;
import com.jallero.flayerrmaker.main.MyTemplateActivity;
import com.jallero.flayerrmaker.main.PosterCatActivity;
import com.jallero.flayerrmaker.main.SelectBgActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.ui.listeners.AdHelper;

/**
 * THIS is launched when the AdMob Interstitial is closed.
 *
 */
public class MainAdListener extends AdListener {

    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {

        // openMode picks the destination: 1 opens SelectBgActivity with mode "bg", 2
        // PosterCatActivity, 3 MyTemplateActivity, 4 MyCreationActivity. Any other value opens
        // nothing, though the reload below still runs.
        if (activity.openMode == 1) {
            Intent intent = new Intent(activity, SelectBgActivity.class);
            intent.putExtra("mode", "bg");
            activity.startActivity(intent);
        } else if (activity.openMode == 2) {
            activity.startActivity(new Intent(activity, PosterCatActivity.class));
        } else if (activity.openMode == 3) {
            activity.startActivity(new Intent(activity, MyTemplateActivity.class));
        } else if (activity.openMode == 4) {
            activity.startActivity(new Intent(activity, MyCreationActivity.class));
        }

        // Loads a new request into the same interstitialAd after each close, so an ad can be ready
        // for the next show.
        activity.interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("6905D5553665BAEB21C20191B03EBCC8")
                .addTestDevice("E1102ABD39DBF8FA0B3F5BAD006E504B")
                .addTestDevice("13D258E9E7435ED345A9C77CEB3705B9")
                .build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdHelper.adNetwork = 3;
    }
}
