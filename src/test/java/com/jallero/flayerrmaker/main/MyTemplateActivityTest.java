/*
 * Checks the saved-templates list. A poster with one text layer and one sticker is saved through
 * the editor, then the list is opened. The tests tap its cell: the editor reopens with the same
 * layers, or an offline toast shows, or a download fails. Opening the list clears earlier starts,
 * so only starts caused by the tap are checked. A failed download is triggered by calling
 * TemplateCallback.onFailure directly on the adapter.
 */
package com.jallero.flayerrmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.flipcard.FlipCard;
import app.flipcard.TextLayerView;
import app.flipcard.TextStyle;
import app.poster.adapter.TemplateAdapter;
import app.poster.adapter.TemplateCallback;
import common.utils.files.AssetLister;

@RunWith(RobolectricTestRunner.class)
public class MyTemplateActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a poster with a red text at (30, 40) and a sticker, as the editor does. */
    private static void savePoster() {
        // Layers are added through the editor's own addTextView and addSticker methods, and Save
        // is pressed after an idle. This produces a stored template the same way the editor does.
        PosterActivity editor = TestSupport.startEditor();
        TextStyle style = new TextStyle();
        style.message = "Sale";
        style.backgroundColor = Color.RED;
        // When the template is reopened, the text layer is expected at x 30 and y 40, which come
        // from minWidth and minHeight.
        style.minWidth = 30;
        style.minHeight = 40;
        style.maxWidth = 100;
        style.depth = 50;
        editor.addTextView(new TextLayerView(editor), style);
        editor.addSticker(new FlipCard(editor), editor.newCard("sticker/Love/s01.png"));
        idle();
        editor.findViewById(R.id.btn_save).performClick();
    }

    private static MyTemplateActivity openList() {
        MyTemplateActivity list = Robolectric.buildActivity(MyTemplateActivity.class).setup().get();
        shadowOf(list).clearNextStartedActivities();
        return list;
    }

    private static void tapCell(MyTemplateActivity list) {
        RecyclerView cells = list.findViewById(R.id.recyclerView);
        // The list lays out its rows on the looper, so idle first, or there is no view holder at
        // position 0.
        idle();
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void withoutTemplatesTheEmptyMessageShows() {
        assertEquals(View.VISIBLE, openList().findViewById(R.id.txtEmptyMsg).getVisibility());
    }

    @Test
    public void aSavedPosterIsListedAndReopensWithItsLayers() {
        savePoster();
        MyTemplateActivity list = openList();
        assertEquals(View.GONE, list.findViewById(R.id.txtEmptyMsg).getVisibility());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        tapCell(list);
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The reopen Intent marks the template as type "USER". The editor is then built from that
        // Intent, just as it would be when started.
        assertEquals("USER", open.getStringExtra("Temp_Type"));
        PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, open).setup().get();
        assertNotNull(editor.bgImage.getDrawable());
        TextLayerView text = TestSupport.find(PosterActivity.canvasLayout, TextLayerView.class);
        assertEquals("Sale", text.getText());
        assertEquals(Color.RED, text.getTextColor());
        assertEquals(30f, text.getX(), 0f);
        assertEquals(40f, text.getY(), 0f);
        assertEquals("sticker/Love/s01.png", TestSupport.find(PosterActivity.canvasLayout, FlipCard.class).source);

        // Saving again from the reopened editor must still leave one entry in the list, not add a
        // second one.
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(1, openList().templateAdapter.getItemCount());
    }

    @Test
    public void offlineATapOnlyToasts() {
        savePoster();
        MyTemplateActivity list = openList();
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every reported network is marked disconnected, so the tap is expected to end in the
        // toast and start no activity.
        for (NetworkInfo info : cm.getAllNetworkInfo()) shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        tapCell(list);
        // The toast may be posted after the tap, so the test waits for a toast before reading its
        // text.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Make sure you are connected to internet!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadDismissesTheProgressAndClearsTheTempFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        savePoster();
        MyTemplateActivity list = openList();
        TemplateAdapter adapter = list.templateAdapter;
        // The tap starts the download, which shows the adapter's progress dialog. A file is then
        // put into the temp folder, so that clearing the folder can be observed.
        tapCell(list);
        File leftover = new File(AssetLister.getTempFolder(), "part.png");
        leftover.getParentFile().mkdirs();
        leftover.createNewFile();
        // The failure is triggered directly on the callback for position 0. It must close the
        // progress dialog and delete the temp folder as a whole, not only the file inside it.
        new TemplateCallback(adapter, 0).onFailure();
        assertFalse(adapter.progressDialog.isShowing());
        assertFalse(AssetLister.getTempFolder().exists());
    }
}
