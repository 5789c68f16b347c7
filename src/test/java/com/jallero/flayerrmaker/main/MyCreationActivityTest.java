/*
 * Checks the album screen, which lists the PNG posters in the DCIM "Flyer Maker" folder. Each test
 * writes poster files with chosen modification times and opens the screen. It then reads the
 * adapter's paths and the empty-message view, and taps the cells' thumbnail and delete buttons.
 */
package com.jallero.flayerrmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    /**
     * This folder must match the one the screen scans. Files written here are what the adapter
     * lists.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Flyer Maker");

    /**
     * Writes a 20 by 30 PNG and sets its modification time. The album's newest-first order is
     * based on that time.
     */
    private File poster(String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        StickerEditorTest.writePng(file, 20, 30);
        file.setLastModified(modified);
        return file;
    }

    private MyCreationActivity open() {
        // Loading may be posted to the main looper, so the helper idles it before returning.
        // Without that, the adapter could still be empty.
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the row view at the given position. This only works after the list has laid out that
     * row.
     */
    private static View cell(MyCreationActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anEmptyFolderShowsTheEmptyMessage() {
        folder.mkdirs();
        assertEquals(View.VISIBLE, open().emptyMessageView.getVisibility());
    }

    @Test
    public void postersShowNewestFirstAndOpenFullScreen() throws Exception {
        // b.png, at 2,000,000 ms, is newer than a.png, at 1,000,000 ms, so it must come first.
        // notes.txt is not a PNG and must be left out, which gives a count of 2.
        File old = poster("a.png", 1_000_000L);
        File recent = poster("b.png", 2_000_000L);
        new File(folder, "notes.txt").createNewFile();
        MyCreationActivity activity = open();
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(recent.getAbsolutePath(), activity.adapter.paths.get(0));
        assertEquals(old.getAbsolutePath(), activity.adapter.paths.get(1));
        assertEquals(View.GONE, activity.emptyMessageView.getVisibility());

        // Tapping the thumbnail opens a dialog, and its avatar ImageView must hold the poster
        // image.
        cell(activity, 0).findViewById(R.id.kenBurnsView).performClick();
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_avatar)).getDrawable());
    }

    @Test
    public void deleteRemovesTheFileOnYesAndKeepsItOnNo() throws Exception {
        File only = poster("a.png", 1_000_000L);
        MyCreationActivity activity = open();
        cell(activity, 0).findViewById(R.id.btn_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // "No" must leave both the file and the list entry in place.
        confirm.findViewById(R.id.btn_no).performClick();
        assertTrue(only.exists());
        assertEquals(1, activity.adapter.getItemCount());

        cell(activity, 0).findViewById(R.id.btn_del).performClick();
        // "Yes" deletes the file from disk and removes the row. When the list becomes empty, the
        // empty message shows again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(only.exists());
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.emptyMessageView.getVisibility());
    }
}
