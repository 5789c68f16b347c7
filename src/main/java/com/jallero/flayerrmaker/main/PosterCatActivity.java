/*
 * Loads the poster categories and shows them as tabs, then fetches a chosen poster's layout and
 * opens it in the editor. onCreate posts a request for category id 0 and PosterCatLoadTask turns
 * the reply into data for onCategoriesLoaded, which fills the tabbed ViewPager. onPosterChosen
 * stores postId; loadPoster then posts a second request whose reply goes to PosterLoadTask, and
 * openPoster launches PosterActivity with the first entry of posterList. A locked poster first
 * goes through a reward dialog and a rewarded video, and only a video that sets skipNextAd leads
 * on to loadPoster. Both requests share onRequestError and the loading dialog.
 */
package com.jallero.flayerrmaker.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.model.PosterCo;
import com.jallero.flayerrmaker.model.PosterDataList;
import com.jallero.flayerrmaker.model.Sticker_info;
import com.jallero.flayerrmaker.model.Text_info;
import com.jallero.flayerrmaker.view.PagerSlidingTabStrip;
import com.android.volley.Request;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ads2.PosterCatAdListener;
import app.ads2.PosterCatBridge;
import app.ads2.PosterCatInterstitialListener;
import app.ads2.PosterCatRequest;
import app.ads2.PosterCatWrapper;
import app.flyer.core.callback.SizeCallback;
import app.poster.adapter.PosterPagerAdapter;
import app.task.PosterCatLoadTask;
import app.task.PosterLoadTask;
import app.ui.listeners.AdHelper;
import app.ui.listeners.DialogFactory;
import app.ui.listeners.RemoteConfig;

import common.utils.files.AssetLister;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Poster categories from the server in tabs; a tapped poster's layout and files are fetched, then
 * it opens in PosterActivity (after an interstitial, or a rewarded video for a locked poster).
 */
public class PosterCatActivity extends AppCompatActivity implements SizeCallback, RewardedVideoAdListener
{
    public RemoteConfig remoteConfig;
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Set to true by onRewarded and onRewardedVideoCompleted and cleared by
     * onRewardedVideoAdFailedToLoad; onRewardedVideoAdClosed reads it to decide whether to load
     * the poster.
     */
    public boolean skipNextAd = false;

    /**
     * Public so other classes can fill it; openPoster reads index 0, so it must hold at least one
     * layout by then.
     */
    public ArrayList<PosterCo> posterList = new ArrayList<>();
    public ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();
    public ArrayList<Text_info> textInfoList = new ArrayList<>();
    public ArrayList<String> downloadUrls = new ArrayList<>();

    /**
     * Replaced on each showLoadingDialog call, so only the latest dialog can be dismissed through
     * this field.
     */
    private MaterialDialog loadingDialog;
    private RewardedVideoAd rewardedVideoAd;
    private ProgressDialog progressDialog;
    /**
     * Kept in a field because the rewarded-video path calls loadPoster later, from an ad callback,
     * after onPosterChosen has returned.
     */
    private int postId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_cat);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdSettings.addTestDevice("6905D5553665BAEB21C20191B03EBCC8");
        remoteConfig = new RemoteConfig(this);
        findViewById(R.id.ic_back).setOnClickListener(v -> onBackPressed());

        showLoadingDialog();
        // The request URL is three stored config strings joined together; loadPoster uses the same
        // first two parts and a different third part.
        String url = remoteConfig.prefs.getString("field_1", "")
                + remoteConfig.prefs.getString("field_34", "")
                + remoteConfig.prefs.getString("field_35", "");
        // category id 0 asks for every category
        AssetLister.getRequestQueue(this).add(new PosterCatRequest(this, Request.Method.POST, url, this::onCategoriesJson,
                this::onRequestError, remoteConfig.prefs.getString("field_0", ""), 0));

        // A failure while setting up the interstitial is only printed, so the category list still
        // loads without ads.
        try {
            interstitialAd = new InterstitialAd(this);
            // With no fallback unit id the InterstitialAd object exists but gets no unit id, no
            // load and no listener.
            if (AdHelper.adUnitIdFallback != null && !AdHelper.adUnitIdFallback.isEmpty()) {
                interstitialAd.setAdUnitId(AdHelper.adUnitIdFallback);
                interstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice("6905D5553665BAEB21C20191B03EBCC8")
                        .addTestDevice("E1102ABD39DBF8FA0B3F5BAD006E504B")
                        .addTestDevice("13D258E9E7435ED345A9C77CEB3705B9")
                        .build());
                interstitialAd.setAdListener(new PosterCatAdListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, AdHelper.adPlacement);
        facebookInterstitialAd.loadAd();
        facebookInterstitialAd.setAdListener(new PosterCatInterstitialListener(this));
    }

    /**
     * Shared by both network requests and by the JSON handlers, so it closes the loading dialog
     * before showing the error dialog.
     */
    private void onRequestError(Exception error)
    {
        dismissLoadingDialog();
        DialogFactory.InstanceHolder.INSTANCE.showErrorDialog(this, getResources().getString(R.string.something_went_wrong));
        error.printStackTrace();
    }

    private void onCategoriesJson(String response)
    {
        try {
            // The array key comes from config; a missing key or bad JSON throws and ends in
            // onRequestError instead of the task.
            JSONArray array = new JSONObject(response).getJSONArray(remoteConfig.prefs.getString("field_40", ""));
            new PosterCatLoadTask(remoteConfig, array, new PosterCatBridge(this)).execute();
        } catch (Exception e) {
            onRequestError(e);
        }
    }

    private void onPosterJson(String response)
    {
        try {
            JSONArray array = new JSONObject(response).getJSONArray(remoteConfig.prefs.getString("field_41", ""));
            // PosterLoadTask opens the first poster of the reply
            if (array.length() == 0)
                throw new JSONException("no poster " + postId);
            new PosterLoadTask(remoteConfig, array, new PosterCatWrapper(this)).execute();
        } catch (Exception e) {
            onRequestError(e);
        }
    }

    /**
     * Takes the activity as an argument instead of using this; it must run on the main thread
     * because it touches views.
     */
    public static void onCategoriesLoaded(PosterCatActivity activity, ArrayList<PosterDataList> posters)
    {
        PagerSlidingTabStrip tabStrip = activity.findViewById(R.id.tabs);
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        // The adapter is set before the tab strip is linked to the pager, and the first tab is
        // selected.
        viewPager.setAdapter(new PosterPagerAdapter(activity.getSupportFragmentManager(), posters));
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        activity.dismissLoadingDialog();
    }

    public static void hideProgress(PosterCatActivity activity)
    {
        activity.dismissLoadingDialog();
    }

    /**
     * Throws IndexOutOfBoundsException if posterList is empty; the layout goes into the Intent as
     * a Serializable extra.
     */
    public static void openPoster(PosterCatActivity activity)
    {
        Intent intent = new Intent(activity, PosterActivity.class);
        intent.putExtra("Temp_Type", "POSTER");
        intent.putExtra("poster", activity.posterList.get(0));
        activity.startActivity(intent);
    }

    @Override
    public void onPosterChosen(int catId, int postId, boolean locked)
    {
        this.postId = postId;
        // Locked posters need a watched rewarded video, which also skips the interstitial.
        if (locked) {
            // The confirm action starts loading the rewarded video; the cancel action only closes
            // the dialog.
            DialogFactory.InstanceHolder.INSTANCE.showRewardDialog(this, "Use Poster(One Time)", "Use premium poster by watching Ads", this::loadRewardedAd
                    , dialog -> {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    });
        } else {
            loadPoster();
        }
    }

    private void loadPoster()
    {
        showLoadingDialog();
        String url = remoteConfig.prefs.getString("field_1", "")
                + remoteConfig.prefs.getString("field_34", "")
                + remoteConfig.prefs.getString("field_36", "");
        // Sends the chosen postId where the category request sent 0; the reply goes to
        // onPosterJson.
        AssetLister.getRequestQueue(this).add(new PosterCatRequest(this, Request.Method.POST, url, this::onPosterJson,
                this::onRequestError, remoteConfig.prefs.getString("field_0", ""), postId));
    }

    private void loadRewardedAd(MaterialDialog dialog)
    {
        // The progress dialog cannot be cancelled; it closes when the video loads, starts, closes
        // or fails to load.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Any earlier rewarded ad is destroyed before a new instance is taken, so listeners from a
        // previous attempt do not stay attached.
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(this);

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        rewardedVideoAd.loadAd(AdHelper.adSource, new AdRequest.Builder().build());

        // The reward dialog is closed only after the ad load has started.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        dismissProgress();
        // A video closed before a reward was granted leaves the user on this screen without
        // loading the poster.
        if (skipNextAd)
            loadPoster();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i)
    {
        // Clearing the flag here means a failed load cannot lead on to loadPoster through a later
        // close callback.
        skipNextAd = false;
        dismissProgress();
        Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        dismissProgress();
        // The video is shown as soon as it has loaded.
        rewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
    }

    @Override
    public void onRewarded(RewardItem rewardItem)
    {
        skipNextAd = true;
    }

    @Override
    public void onRewardedVideoStarted()
    {
        dismissProgress();
    }

    @Override
    public void onRewardedVideoCompleted()
    {
        skipNextAd = true;
    }

    private void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroy()
    {
        // Each lifecycle call is passed on to the rewarded ad before the superclass call, only if
        // an ad was ever created.
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(this);
        super.onResume();
    }

    private void showLoadingDialog()
    {
        loadingDialog = PosterActivity.showLoadingDialog(this);
    }

    private void dismissLoadingDialog()
    {
        // The null and isShowing checks let error and success paths both call this without harm.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
