/*
 * Checks the poster editor. Each test opens a fresh editor on a small blue background, then adds
 * text layers with the text tool and changes them through the toolbar. Most changes are expected
 * to add exactly one entry to activity.history, and undo takes the entries back in reverse order.
 * Other tests cover the effect overlay, the watermark, held nudges, rotation and saving. Ad-gated
 * steps depend on MobileAds.fill, which tearDown resets.
 */
package com.jallero.flayerrmaker.main;

import static com.jallero.flayerrmaker.TestSupport.tapItem;
import static com.jallero.flayerrmaker.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.TestSupport;
import com.jallero.flayerrmaker.view.AutoResizeEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.flipcard.TextLayerView;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {
    private PosterActivity activity;

    @Before
    public void setUp() {
        // Every test starts on a new editor whose background is a 40 by 60 image.
        activity = TestSupport.startEditor();
    }

    @After
    public void tearDown() {
        MobileAds.fill = false;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the AutoResizeEditText in the latest dialog and confirms it. The idle lets the layer
     * update before the caller checks it.
     */
    private void typeInTextDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.find(dialog.getWindow().getDecorView(), AutoResizeEditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private TextLayerView addText(String text) {
        activity.findViewById(R.id.tool_text).performClick();
        typeInTextDialog(text);
        // The newest layer is taken as the last child of the canvas, because added layers are
        // appended at the end.
        return (TextLayerView) PosterActivity.canvasLayout.getChildAt(PosterActivity.canvasLayout.getChildCount() - 1);
    }

    private int steps() {
        TestSupport.waitFor(() -> true);
        // The size is read while holding the history's lock, so a concurrent append cannot be half
        // done when it is read.
        synchronized (activity.history) {
            return activity.history.size();
        }
    }

    /**
     * Polls the history size, idling the main looper between checks, until it reaches count or 20
     * seconds have passed.
     */
    private void waitForSteps(int count) {
        TestSupport.waitFor(() -> steps() == count);
    }

    @Test
    public void addsEditsAndDuplicatesAText() {
        int before = PosterActivity.canvasLayout.getChildCount();
        TextLayerView layer = addText("Sale");
        assertEquals(before + 1, PosterActivity.canvasLayout.getChildCount());
        assertEquals("Sale", layer.getText());

        activity.findViewById(R.id.lay_edit).performClick();
        typeInTextDialog("Big Sale");
        assertEquals("Big Sale", layer.getText());
        assertEquals(before + 1, PosterActivity.canvasLayout.getChildCount());

        // Duplicating appends a copy right after the original, at index before + 1, with the
        // edited text "Big Sale".
        activity.findViewById(R.id.lay_dupliText).performClick();
        assertEquals(before + 2, PosterActivity.canvasLayout.getChildCount());
        assertEquals("Big Sale", ((TextLayerView) PosterActivity.canvasLayout.getChildAt(before + 1)).getText());
    }

    @Test
    public void eachStyleChangeIsOneStepAndUndoRestoresIt() {
        TextLayerView layer = addText("Hi");
        activity.findViewById(R.id.btn_fonts).performClick();
        idle();
        // Font item 1 must apply the second name from fonts_array. Each later change raises the
        // history count by one, from 1 up to 6.
        tapItem(activity.findViewById(R.id.fonts_rv), 1);
        assertEquals(activity.getResources().getStringArray(R.array.fonts_array)[1], layer.fontName);
        waitForSteps(1);

        activity.findViewById(R.id.btn_colors).performClick();
        idle();
        View swatches = activity.findViewById(R.id.txt_color_LineColorPicker);
        // A touch at (1, 1) lands in the first swatch, so the text takes palette[0].
        touch(swatches, MotionEvent.ACTION_DOWN, 1, 1);
        touch(swatches, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(activity.getResources().getIntArray(R.array.palette)[0], layer.getTextColor());
        waitForSteps(2);

        activity.findViewById(R.id.btn_pickColor).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSteps(3);

        activity.findViewById(R.id.boldIV).performClick();
        assertEquals(Typeface.BOLD, layer.style);
        waitForSteps(4);

        activity.findViewById(R.id.btn_bg_none).performClick();
        assertEquals(0, layer.getBgAlpha());
        waitForSteps(5);

        activity.findViewById(R.id.btn_backgnd).performClick();
        idle();
        tapItem(activity.findViewById(R.id.txtBg_recycler), 0);
        assertEquals("background_img/b01.png", layer.bgDrawable);
        waitForSteps(6);

        activity.findViewById(R.id.btn_undo).performClick();
        // The undos go in reverse: first the background image back to "0", then the background
        // alpha back to 255 (the seek bar follows it), then bold back to NORMAL.
        assertEquals("0", layer.bgDrawable);
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(255, layer.getBgAlpha());
        assertEquals(255, ((SeekBar) activity.findViewById(R.id.txt_bg_seekbar)).getProgress());
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(Typeface.NORMAL, layer.style);
    }

    @Test
    public void aSeekBarRecordsAStepOnlyWhenReleased() {
        TextLayerView layer = addText("Hi");
        SeekBar alpha = activity.findViewById(R.id.txt_alpha_seekbar);
        // The progress value is applied to the layer at once, but no history step is added until
        // the touch is released.
        alpha.setProgress(40);
        assertEquals(40, layer.getTextAlpha());
        assertEquals(0, steps());
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
        waitForSteps(1);
        activity.findViewById(R.id.btn_undo).performClick();
        // The undo restores the alpha from before the drag, which is 100.
        assertEquals(100, layer.getTextAlpha());
    }

    @Test
    public void shadowButtonsStayWithinZeroAndTwenty() {
        TextLayerView layer = addText("Hi");
        SeekBar shadow = activity.findViewById(R.id.seekBar_txt_shadow);
        // Minus at 0 stays at 0. Twenty-five presses of plus stop at 20, and the layer's shadow
        // follows the bar.
        activity.findViewById(R.id.btn_shadow_minus).performClick();
        assertEquals(0, shadow.getProgress());
        for (int i = 0; i < 25; i++) activity.findViewById(R.id.btn_shadow_plus).performClick();
        assertEquals(20, shadow.getProgress());
        assertEquals(20, layer.getTextShadowProg());
    }

    @Test
    public void rotationTurnsResetsAndStaysWithinHalfATurn() {
        TextLayerView layer = addText("Hi");
        TextView label = activity.findViewById(R.id.text_view_rotate);
        View wheel = activity.findViewById(R.id.rotate_scroll_wheel);
        // A drag of 210 px across the wheel is expected to turn the layer by 5 degrees. Only the
        // size of the turn is checked, not its direction.
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 5);
        touch(wheel, MotionEvent.ACTION_MOVE, 220, 5);
        touch(wheel, MotionEvent.ACTION_UP, 220, 5);
        assertEquals(5f, Math.abs(layer.getRotation()), 0.01f);
        waitForSteps(1);

        // Reset sets the rotation to 0 and the label to "0.0°". The steps by angle then run 0, 90,
        // 180, -90, 0, so the rotation wraps instead of passing half a turn.
        activity.findViewById(R.id.wrapper_reset_rotate).performClick();
        assertEquals(0f, layer.getRotation(), 0f);
        assertEquals("0.0°", label.getText().toString());
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.wrapper_rotate_by_angle).performClick();
        assertEquals(-90f, layer.getRotation(), 0.01f);
        activity.findViewById(R.id.wrapper_rotate_by_angle).performClick();
        assertEquals(0f, layer.getRotation(), 0.01f);
        activity.findViewById(R.id.wrapper_rotate_by_angle).performClick();
        // The drag, the reset and each of the five turn taps count as one step, which gives 7.
        waitForSteps(7);

        TextLayerView second = addText("Two");
        activity.findViewById(R.id.wrapper_rotate_by_angle).performClick();
        // Each layer keeps its own rotation: the new layer goes from 0 to 90 on its first tap.
        assertEquals(90f, second.getRotation(), 0.01f);
    }

    @Test
    public void aHeldNudgeRepeatsWithTheGridShownAndSavesOnce() {
        TextLayerView layer = addText("Hi");
        float y = layer.getY();
        View up = activity.findViewById(R.id.txt_btn_up);
        // While the button is held, the grid shows. Holding it for 350 ms moves the layer up by 3
        // px in total. Release hides the grid, and the whole hold adds a single history step.
        touch(up, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, activity.gridLine.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        touch(up, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(y - 3, layer.getY(), 0f);
        assertEquals(View.GONE, activity.gridLine.getVisibility());
        waitForSteps(1);
    }

    @Test
    public void effectsShowInTheOverlayAndALockedOneNeedsAVideo() {
        activity.findViewById(R.id.tool_effect).performClick();
        idle();
        RecyclerView effects = activity.findViewById(R.id.effect_rv);
        // The water category is opened before the effect list is tapped, so item 0 comes from that
        // category.
        activity.findViewById(R.id.ll_water).performClick();
        idle();
        tapItem(effects, 0);
        assertNotNull(activity.transparentImage.getDrawable());
        ((SeekBar) activity.findViewById(R.id.effect_alpha_seekbar)).setProgress(100);
        assertEquals(100, activity.transparentImage.getImageAlpha());
        activity.findViewById(R.id.btn_clear_effect).performClick();
        assertEquals(0, activity.transparentImage.getImageAlpha());

        // The overlay is emptied first, so the final check shows whether the locked effect was
        // applied.
        activity.transparentImage.setImageDrawable(null);
        tapItem(effects, 7);
        // Item 7 is locked and asks for a video. MobileAds.fill is not set here, so no reward
        // arrives and the overlay stays empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.transparentImage.getDrawable());
    }

    @Test
    public void theWatermarkStaysInsideAndARewardRemovesIt() {
        View mark = activity.watermark;
        long t = SystemClock.uptimeMillis();
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A drag far past the layout must stop with the watermark flush against the right and
        // bottom edges of mainLayout.
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5000, 5000, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5000, 5000, 0));
        assertEquals(activity.mainLayout.getWidth() - mark.getWidth(), mark.getX(), 0f);
        assertEquals(activity.mainLayout.getHeight() - mark.getHeight(), mark.getY(), 0f);

        t = SystemClock.uptimeMillis();
        // Two taps on the watermark 100 ms apart open the reward dialog. With a fill, the reward
        // arrives within two seconds of looper time and hides the watermark.
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MobileAds.fill = true;
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void saveWritesThePosterAndItsPremiumCopyThenOpensSaveAndShare() {
        addText("Hi");
        activity.findViewById(R.id.btn_save).performClick();
        // The poster is saved as a single PNG in the DCIM folder named after the app.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                activity.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // A premium copy is also written to the private imageDir as premium.png.
        assertTrue(new File(activity.getDir("imageDir", 0), "premium.png").length() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getStringExtra("imagePath"));
        // The default passed here is true, so getting false means the editor set premiumPoster to
        // false explicitly.
        assertEquals(false, next.getBooleanExtra("premiumPoster", true));
    }
}
