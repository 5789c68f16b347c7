/*
 * Finishes picking a background image for SelectBgActivity. Only the first entry of imagePaths is
 * used, so the list must be non-empty and hold a String there. The loading dialog closes on either
 * outcome. In "user" mode the path is stored and the result returned, possibly after an
 * interstitial; otherwise the image goes to cropping.
 */
package app.ads2;

import android.net.Uri;
import android.widget.Toast;

import com.jallero.flayerrmaker.main.SelectBgActivity;

import app.flyer.core.callback.ResultCallback;
import app.ui.listeners.AdHelper;
import common.utils.files.AssetLister;

import java.io.File;
import java.util.ArrayList;

public class SelectBgPickListener implements ResultCallback {
    public final ArrayList imagePaths;
    public final SelectBgActivity activity;

    public SelectBgPickListener(SelectBgActivity activity, ArrayList imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public void onSuccess() {
        SelectBgActivity.closeLoadingDialog(activity);

        if (activity.mode.equals("user")) {
            activity.local = false;
            // local and bgPath are set before any ad shows, so they are in place whenever
            // returnResult runs, whether here or from an ad's close handler.
            activity.bgPath = AssetLister.toLocalPath((String) imagePaths.get(0));

            // Same selection as PosterCatResultListener: 2 shows the Google ad and 3 the Facebook
            // ad. Any other value, or an ad that is not loaded, returns at once.
            if (AdHelper.adNetwork == 2) {
                if ((activity.interstitialAd != null) && activity.interstitialAd.isLoaded()) {
                    activity.interstitialAd.show();
                } else {
                    activity.returnResult();
                }
            } else if (AdHelper.adNetwork == 3) {
                if ((activity.fbInterstitialAd != null) && activity.fbInterstitialAd.isAdLoaded()) {
                    activity.fbInterstitialAd.show();
                } else {
                    activity.returnResult();
                }
            } else {
                activity.returnResult();
            }
        } else {
            activity.startCrop(Uri.fromFile(new File(AssetLister.toLocalPath((String) imagePaths.get(0)))));
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
        SelectBgActivity.closeLoadingDialog(activity);
    }
}
