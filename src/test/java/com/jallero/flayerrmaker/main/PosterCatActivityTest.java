/*
 * Drives the poster category screen under Robolectric, using data from TestSupport.seed. The
 * checks cover the tabs and thumbnail grid, and show that tapping a free poster starts
 * PosterActivity with its background, sticker and text layers placed. They also show that an error
 * reply, changed preference values, lost connectivity or an empty poster array each end in the
 * error dialog, whose OK button finishes the screen. The helpers open, tapPoster and
 * awaitErrorDialog fix the order each test needs: build the activity, wait for the pager adapter,
 * idle the main looper, then tap and wait. The last test calls PosterCatLoadTask.doInBackground
 * directly to check how categories are parsed.
 */
package com.jallero.flayerrmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.TestSupport;
import com.jallero.flayerrmaker.model.PosterDataList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.ads2.PosterCatBridge;
import app.ads2.PosterCatWrapper;
import app.flipcard.FlipCard;
import app.flipcard.TextLayerView;
import app.task.PosterCatLoadTask;
import app.task.PosterLoadTask;
import app.ui.listeners.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class PosterCatActivityTest {
    /**
     * Edits made through this application to the "MyPref" preferences reach the activity already
     * open in the same test, which is how later tests change values between loading the list and
     * tapping a poster.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test starts from the same seeded data, so the expected counts and titles hold in
        // each test.
        TestSupport.seed(app);
    }

    /**
     * Builds the category screen and returns it only once its pager has an adapter, so the tabs
     * and grid exist before any test reads or taps them.
     */
    private PosterCatActivity open() {
        PosterCatActivity activity = Robolectric.buildActivity(PosterCatActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        // Idling after the adapter appears runs the posted layout and binding, without which
        // tapPoster would find no view holder.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Taps the image of one grid cell. findViewHolderForAdapterPosition gives null for a cell that
     * is not laid out, so this must follow open(). Position 0 is an ad slot, as the last test
     * shows, so tests tap 1 for a real poster.
     */
    private static void tapPoster(PosterCatActivity activity, int position) {
        RecyclerView grid = TestSupport.find(activity.findViewById(R.id.viewPager), RecyclerView.class);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_image).performClick();
    }

    /**
     * A dialog alone is not enough: the latest one must also contain btn_ok, which marks it as the
     * error dialog rather than any other dialog shown before it.
     */
    private static Dialog awaitErrorDialog() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsShowTheCategoriesAndThumbnailsWithAdSlots() {
        PosterCatActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Two categories are seeded; the first grid holds 3 entries, ad slots included.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sale", pager.getAdapter().getPageTitle(0));
        assertEquals(3, TestSupport.find(pager, RecyclerView.class).getAdapter().getItemCount());
    }

    @Test
    public void aFreePosterDownloadsItsFilesAndOpensInTheEditor() {
        PosterCatActivity activity = open();
        tapPoster(activity, 1);
        // The poster's files are fetched before the editor starts, so the test waits for the
        // started intent rather than reading it at once.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is replayed by hand, because Robolectric only records started
        // activities and does not launch them.
        PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.bgImage.getDrawable() != null);
        FlipCard sticker = TestSupport.find(PosterActivity.canvasLayout, FlipCard.class);
        // A non-empty file at the sticker's source shows the download wrote it.
        assertTrue(new File(sticker.source).length() > 0);
        assertTrue(sticker.imageView.getDrawable() != null);
        TextLayerView text = TestSupport.find(PosterActivity.canvasLayout, TextLayerView.class);
        assertTrue(text.fontName.endsWith("DejaVuSans.ttf"));
        assertEquals(0xFFFFFFFF, text.getTextColor());
        // Layer positions are scaled from a 480-wide layout to the canvas width. With a 720 px
        // canvas the scale is 1.5, so a text at x = 40 lands at 60. Both sides are truncated to
        // int.
        float scale = PosterActivity.canvasLayout.getWidth() / 480f;
        assertEquals((int) (40 * scale), (int) text.getX());
    }

    @Test
    public void anErrorReplyShowsTheDialogWhoseOkFinishes() {
        // Written before the activity is built, so the very first load reads "/missing" and gets
        // an error reply.
        app.getSharedPreferences("MyPref", 0).edit().putString("field_35", "/missing").commit();
        // open() is not used, since it waits for a pager adapter; this test waits for the dialog
        // instead.
        PosterCatActivity activity = Robolectric.buildActivity(PosterCatActivity.class).setup().get();
        awaitErrorDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBrokenLayoutOrAFailedDownloadShowsTheErrorDialog() {
        PosterCatActivity activity = open();
        // Changed after open(), so the list loads normally and only the poster tap reads the
        // changed value.
        app.getSharedPreferences("MyPref", 0).edit().putString("field_9", "no_such_key").commit();
        tapPoster(activity, 1);
        awaitErrorDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());

        // Without the reset, awaitErrorDialog would return at once with the first dialog, which
        // still has btn_ok.
        ShadowDialog.reset();
        PosterCatActivity second = open();
        // field_9 gets a value again and field_37 is changed instead, so the second failure comes
        // from a later step than the first.
        app.getSharedPreferences("MyPref", 0).edit().putString("field_9", "back_color")
                .putString("field_37", "nohttp://").commit();
        tapPoster(second, 1);
        awaitErrorDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void aPosterWithoutItsTextsOrStickersOrNoPosterAtAllShowsTheErrorDialog() {
        // Reseeding at the start of each pass undoes the key broken in the previous pass, so only
        // one key is wrong at a time.
        for (String key : new String[]{"field_12", "field_13"}) {
            ShadowDialog.reset();
            TestSupport.seed(app);
            PosterCatActivity activity = open();
            app.getSharedPreferences("MyPref", 0).edit().putString(key, "no_such_key").commit();
            tapPoster(activity, 1);
            awaitErrorDialog();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        ShadowDialog.reset();
        PosterCatActivity activity = open();
        // An empty poster array given straight to PosterLoadTask must also reach the error dialog
        // through the wrapper.
        new PosterLoadTask(new RemoteConfig(app), new JSONArray(), new PosterCatWrapper(activity)).execute();
        awaitErrorDialog();
    }

    @Test
    public void offlineAfterLoadingTheInternetMessageShows() {
        PosterCatActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected only after the list has loaded, so only the poster
        // tap sees the offline state.
        for (NetworkInfo info : cm.getAllNetworkInfo()) shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        tapPoster(activity, 1);
        assertEquals("Make sure you are connected to internet!!",
                ((TextView) awaitErrorDialog().findViewById(R.id.description)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aMissingKeyAbortsTheLoadAndThumbsGetAnAdSlotBeforeEveryThird() throws Exception {
        RemoteConfig config = new RemoteConfig(app);
        JSONArray thumbs = new JSONArray();
        // Four thumbnails, with item_id values "0" to "3".
        for (int i = 0; i < 4; i++) thumbs.put(new JSONObject().put("item_id", "" + i).put("thumb", "t").put("image", "i"));
        JSONObject good = new JSONObject().put("id", "1").put("cat_name", "A").put("cat_type", "p").put("thumbs", thumbs);
        // This category lacks cat_name, so parsing stops with an error once it reaches it.
        JSONObject broken = new JSONObject().put("id", "2").put("cat_type", "p").put("thumbs", thumbs);
        // PosterCatBridge gets no activity, since only doInBackground runs here, synchronously on
        // the test thread.
        PosterCatLoadTask task = new PosterCatLoadTask(config, new JSONArray().put(good).put(broken), new PosterCatBridge(null));
        assertEquals("error", task.doInBackground(new Void[0]));
        // The category parsed before the failure stays in posters.
        assertEquals(1, task.posters.size());
        PosterDataList first = task.posters.get(0);
        // Four thumbnails give six entries: null, 0, 1, 2, null, 3. An ad slot goes first and
        // another after every three posters, so index 5 holds item_id 3.
        assertEquals(6, first.getPoster_list().size());
        assertNull(first.getPoster_list().get(0));
        assertNull(first.getPoster_list().get(4));
        assertEquals(3, first.getPoster_list().get(5).getPost_id());
    }
}
