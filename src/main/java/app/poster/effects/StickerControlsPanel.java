/*
 * Wires the sticker panel's alpha bar, hue swatches, hue dialog and four arrow buttons once, at
 * construction, to listeners that each hold this panel. bind then points all of them at one
 * FlipCard by swapping the sticker field, so no listener is rebuilt when the selection changes.
 */
package app.poster.effects;

import android.app.Activity;
import android.widget.SeekBar;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.color_palette.LineColorPicker;
import com.jallero.flayerrmaker.view.GridLine;

import app.flipcard.FlipCard;
import app.flyer.core.callback.RepeatTouchListener;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Routes the sticker panel's controls to the bound sticker, as TextControlsPanel does for text.
 */
public class StickerControlsPanel {
    public Activity activity;
    public FlipCard sticker;
    public SeekBar alphaSeekBar;

    public StickerControlsPanel(Activity activity, GridLine gridLine) {
        this.activity = activity;
        alphaSeekBar = activity.findViewById(R.id.sticker_alpha_seekbar);
        alphaSeekBar.setOnSeekBarChangeListener(new StickerAlphaSeekListener(this));
        LineColorPicker huePicker = activity.findViewById(R.id.sticker_hue_picker);
        huePicker.setColors(activity.getResources().getIntArray(R.array.palette));
        huePicker.setOnColorChangedListener(new StickerHueSwatchListener(this));
        // sticker is read when the button is tapped, so bind must have run first or the tap throws
        // NullPointerException.
        activity.findViewById(R.id.btn_sticker_hue).setOnClickListener(view ->
                new AmbilWarnaDialog(activity, sticker.hue, new StickerHueDialogListener(this)).show());
        // Each arrow gets its own RepeatTouchListener with the same timings and grid, wrapping a
        // nudge action that holds this panel.
        activity.findViewById(R.id.sticker_btn_up).setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new StickerNudgeUp(this)));
        activity.findViewById(R.id.sticker_btn_left).setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new StickerNudgeLeft(this)));
        activity.findViewById(R.id.sticker_btn_right).setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new StickerNudgeRight(this)));
        activity.findViewById(R.id.sticker_btn_down).setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new StickerNudgeDown(this)));
    }

    public void bind(FlipCard sticker) {
        // Assigned first: setProgress calls onProgressChanged with fromUser false when the value
        // changes, and the listener must then act on the new sticker.
        this.sticker = sticker;
        alphaSeekBar.setProgress(sticker.alphaProg);
    }
}
