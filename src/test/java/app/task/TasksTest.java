/*
 * Robolectric tests for the three background tasks, MediaDownloadTask, FontDownloadTask and
 * BitmapSaveTask. Each is started with execute() and judged by which ResultCallback method it
 * calls. Downloads fetch from the TestSupport server into AssetLister's temp folder and are
 * compared byte for byte with the server's data files. Other cases cover a missing URL, a name
 * that would leave the folder, a cached font that must be kept, a failed font that must leave
 * nothing behind, and a bitmap saved into a missing folder.
 */
package app.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.jallero.flayerrmaker.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import app.flyer.core.callback.ResultCallback;
import common.utils.files.AssetLister;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records which of the two outcomes was reported. */
    static class Outcome implements ResultCallback {
        /**
         * Stays null until a callback fires, so await can tell "no outcome yet" apart from
         * failure.
         */
        Boolean success;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailure() {
            success = false;
        }

        /**
         * Blocks through TestSupport.waitFor until either callback has set success, then returns
         * it.
         */
        boolean await() {
            TestSupport.waitFor(() -> success != null);
            return success;
        }
    }

    /**
     * Builds full URLs on the test server, e.g. the base URL plus "/bg_blue.png".
     */
    private static ArrayList<String> urls(String... names) {
        ArrayList<String> list = new ArrayList<>();
        for (String name : names) list.add(TestSupport.server().baseUrl() + "/" + name);
        return list;
    }

    @Test
    public void mediaDownloadWritesEachFileIntoTheTempFolder() throws Exception {
        Outcome outcome = new Outcome();
        new MediaDownloadTask(context, urls("bg_blue.png", "sticker_star.png"), outcome).execute();
        assertTrue(outcome.await());
        for (String name : Arrays.asList("bg_blue.png", "sticker_star.png")) {
            // Expected bytes come from stubs/server/data/files, relative to the working directory.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files", name)),
                    Files.readAllBytes(new File(AssetLister.getTempFolder(), name).toPath()));
        }
    }

    @Test
    public void aFailingUrlReportsFailure() {
        Outcome outcome = new Outcome();
        new MediaDownloadTask(context, urls("missing.png"), outcome).execute();
        assertFalse(outcome.await());
    }

    @Test
    public void aNameThatLeavesTheFolderIsRefused() {
        Outcome outcome = new Outcome();
        // AssetLister.getFileName keeps the text after the last slash, here "..", so the local
        // path would point at the temp folder's parent. The task must report failure rather than
        // write there.
        new MediaDownloadTask(context, urls("files/.."), outcome).execute();
        assertFalse(outcome.await());
    }

    @Test
    public void fontDownloadKeepsAFontAlreadyThere() throws Exception {
        File font = new File(AssetLister.getTempFolder(), "DejaVuSans.ttf");
        font.getParentFile().mkdirs();
        // Writes "cached" in advance. Success with the content unchanged shows the task kept the
        // existing font instead of downloading over it.
        Files.write(font.toPath(), "cached".getBytes());
        Outcome outcome = new Outcome();
        new FontDownloadTask(context, urls("DejaVuSans.ttf"), outcome).execute();
        assertTrue(outcome.await());
        assertEquals("cached", new String(Files.readAllBytes(font.toPath())));
    }

    @Test
    public void aFailedFontDownloadLeavesNoFileThatALaterRunWouldSkip() {
        // Runs twice. If the first failure left a partial file, the second run would find it, skip
        // the download and report success, so both runs must fail.
        for (int run = 0; run < 2; run++) {
            Outcome outcome = new Outcome();
            new FontDownloadTask(context, urls("missing.ttf"), outcome).execute();
            assertFalse(outcome.await());
        }
    }

    @Test
    public void bitmapSaveWritesTheImageAndRecyclesIt() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File file = new File(context.getCacheDir(), "saved.jpg");
        Outcome outcome = new Outcome();
        new BitmapSaveTask(bitmap, file.getPath(), outcome).execute();
        assertTrue(outcome.await());
        assertTrue(file.length() > 0);
        // The task takes the bitmap over and recycles it once saved.
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void bitmapSaveIntoAMissingFolderReportsFailure() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Outcome outcome = new Outcome();
        // The folder "no/such" does not exist under the cache directory, so the write fails and
        // the task must report it.
        new BitmapSaveTask(bitmap, new File(context.getCacheDir(), "no/such/dir.jpg").getPath(), outcome).execute();
        assertFalse(outcome.await());
    }
}
