/*
 * Exercises the sticker tools of the editor that TestSupport.startEditor opens. The checks cover
 * adding free stickers and locked ones that need a video, and styling, moving, undoing, flipping
 * and deleting the selected sticker. They also cover importing a photo through CropActivity, and
 * the layers list with its previews and lock toggle. Stickers are read from the static
 * PosterActivity.canvasLayout. Each recorded edit adds one entry to activity.history, which the
 * tests poll with waitForSteps before making the next edit.
 */
package com.jallero.flayerrmaker.main;

import static com.jallero.flayerrmaker.TestSupport.tapItem;
import static com.jallero.flayerrmaker.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.flipcard.FlipCard;
import app.flipcard.TextLayerView;
import app.flipcard.TextStyle;

@RunWith(RobolectricTestRunner.class)
public class StickerEditorTest {
    private PosterActivity activity;

    @Before
    public void setUp() {
        // A fresh editor for each test keeps the history and canvas counts starting from zero.
        activity = TestSupport.startEditor();
    }

    @After
    public void tearDown() {
        // fill is static; resetting it stops a later test from getting filled ads.
        MobileAds.fill = false;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns stickers in child order, so index 0 is the first one added; text layers are skipped.
     */
    private List<FlipCard> stickers() {
        List<FlipCard> cards = new ArrayList<>();
        for (int i = 0; i < PosterActivity.canvasLayout.getChildCount(); i++) {
            View child = PosterActivity.canvasLayout.getChildAt(i);
            if (child instanceof FlipCard) cards.add((FlipCard) child);
        }
        return cards;
    }

    /**
     * Idling after the tool click lets the sticker pager bind its first grid before tests tap into
     * it.
     */
    private RecyclerView openStickers() {
        activity.findViewById(R.id.tool_sticker).performClick();
        idle();
        return TestSupport.find(activity.findViewById(R.id.sticker_pager), RecyclerView.class);
    }

    /**
     * Reads the size while holding the history list's monitor, and waits for exactly count
     * entries, so an extra step keeps it waiting.
     */
    private void waitForSteps(int count) {
        TestSupport.waitFor(() -> {
            synchronized (activity.history) {
                return activity.history.size() == count;
            }
        });
    }

    @Test
    public void freeStickersAreAddedAndALockedOneNeedsAVideo() {
        RecyclerView grid = openStickers();
        ViewPager pager = activity.findViewById(R.id.sticker_pager);
        // 15 sticker categories, with "Love" first.
        assertEquals(15, pager.getAdapter().getCount());
        assertEquals("Love", pager.getAdapter().getPageTitle(0));
        // Item 0 is free, so a tap adds it at once. Grid index n maps to file s0(n+1): 0 gives
        // s01, 7 gives s08.
        tapItem(grid, 0);
        assertEquals(1, stickers().size());
        assertEquals("sticker/Love/s01.png", stickers().get(0).source);
        assertNotNull(stickers().get(0).imageView.getDrawable());

        activity.findViewById(R.id.tool_sticker).performClick();
        // Item 7 is locked: the tap shows a dialog, and confirming with no ad fill adds nothing
        // even after 2 seconds.
        tapItem(grid, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, stickers().size());

        MobileAds.fill = true;
        // With fill on, the same confirmation adds s08 as the second sticker.
        tapItem(grid, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, stickers().size());
        assertEquals("sticker/Love/s08.png", stickers().get(1).source);
    }

    @Test
    public void theSelectedStickerIsStyledMovedFlippedAndDeleted() {
        tapItem(openStickers(), 0);
        FlipCard card = stickers().get(0);
        SeekBar alpha = activity.findViewById(R.id.sticker_alpha_seekbar);
        alpha.setProgress(100);
        // setProgress alone does not call onStopTrackingTouch, which is where the change is
        // applied and recorded as step 1.
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
        assertEquals(100, card.imageView.getImageAlpha());
        waitForSteps(1);

        idle();
        View hues = activity.findViewById(R.id.sticker_hue_picker);
        // A touch at (1, 1) lands in the first palette entry, so the hue becomes palette[0].
        touch(hues, MotionEvent.ACTION_DOWN, 1, 1);
        touch(hues, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(activity.getResources().getIntArray(R.array.palette)[0], card.hue);
        waitForSteps(2);
        activity.findViewById(R.id.btn_sticker_hue).performClick();
        // Confirming the hue dialog records a third step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSteps(3);

        float x = card.getX();
        View right = activity.findViewById(R.id.sticker_btn_right);
        touch(right, MotionEvent.ACTION_DOWN, 1, 1);
        // A 250 ms hold moves the card exactly 2 px right as a single recorded step, and undo puts
        // it back at the start x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        touch(right, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(x + 2, card.getX(), 0f);
        waitForSteps(4);
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(x, card.getX(), 0f);

        card.flipButton.performClick();
        // Flipping mirrors the image with a rotationY of -180.
        assertEquals(-180f, card.imageView.getRotationY(), 0f);
        List<FlipCard> deleted = new ArrayList<>();
        // The delete listener is replaced so the test can capture which card was removed.
        card.deleteListener = deleted::add;
        card.deleteButton.performClick();
        // Removal is delayed, so the looper is advanced before counting stickers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(stickers().isEmpty());
        assertSame(card, deleted.get(0));
    }

    @Test
    public void aPhotoGoesThroughTheCropScreenAndBecomesASticker() throws Exception {
        activity.findViewById(R.id.tool_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(activity.getCacheDir(), "photo.png");
        writePng(photo, 30, 30);
        // The picked photo's file URI is returned as the pick result, which makes the editor start
        // CropActivity with that URI as "selectedImage".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo).toString(), crop.getStringExtra("selectedImage"));
        // The crop result gives a file path under "sticker", which becomes a new sticker.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("sticker", photo.getPath()));
        assertEquals(1, stickers().size());
        // A width of 30 shows the photo was loaded at its own size.
        assertEquals(30, ((BitmapDrawable) stickers().get(0).imageView.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Writes a solid red PNG of the given size.
     */
    static void writePng(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theLayersListPreviewsEachLayerAndTogglesItsLock() {
        tapItem(openStickers(), 0);
        FlipCard card = stickers().get(0);
        TextStyle style = new TextStyle();
        style.message = "Hello";
        style.strokeWidth = Color.YELLOW;
        TextLayerView text = new TextLayerView(activity);
        activity.addTextView(text, style);
        TextStyle imageStyle = new TextStyle();
        // This style's count holds an asset path, and its layer row shows a bitmap instead of
        // text.
        imageStyle.count = "background_img/b01.png";
        activity.addTextView(new TextLayerView(activity), imageStyle);
        idle();

        activity.findViewById(R.id.tool_layers).performClick();
        idle();
        RecyclerView rows = activity.findViewById(R.id.layers_rv);
        // One row per layer, in the order added: sticker, text, image.
        assertEquals(3, rows.getAdapter().getItemCount());
        View stickerRow = rows.findViewHolderForAdapterPosition(0).itemView;
        Bitmap preview = ((BitmapDrawable) ((ImageView) stickerRow.findViewById(R.id.image1)).getDrawable()).getBitmap();
        // The preview width is 48 × min(w/48, h/48). For a 96×144 card image the scale is 2, so
        // the expected width is 96.
        float scale = Math.min(card.imageView.getWidth() / 48f, card.imageView.getHeight() / 48f);
        assertEquals(Math.round(48 * scale), preview.getWidth());
        View textRow = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hello", ((TextView) textRow.findViewById(R.id.auto_fit_edit_text)).getText().toString());
        Bitmap swatch = ((BitmapDrawable) ((ImageView) textRow.findViewById(R.id.image1)).getDrawable()).getBitmap();
        // Text rows show a swatch 150 px wide.
        assertEquals(150, swatch.getWidth());
        View imageRow = rows.findViewHolderForAdapterPosition(2).itemView;
        assertNotNull(((BitmapDrawable) ((ImageView) imageRow.findViewById(R.id.image1)).getDrawable()).getBitmap());

        ImageView lock = textRow.findViewById(R.id.img_lock);
        lock.performClick();
        assertTrue(text.locked);
        // A locked layer shows ic_unlock, and an unlocked one ic_lock.
        assertEquals(R.drawable.ic_unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        float y = text.getY();
        touch(text, MotionEvent.ACTION_DOWN, 0, 0);
        // An 80 px drag on a locked text leaves its y unchanged.
        touch(text, MotionEvent.ACTION_MOVE, 0, 80);
        assertEquals(y, text.getY(), 0f);
        lock.performClick();
        assertFalse(text.locked);
        assertEquals(R.drawable.ic_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }
}
