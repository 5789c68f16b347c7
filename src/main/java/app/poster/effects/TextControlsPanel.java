/*
 * Drives the text-editing toolbar for one text element on the poster canvas. The constructor finds
 * every tab, panel, button, list, seek bar and color picker in the activity layout and wires them.
 * bind later points all of them at a chosen TextLayerView and syncs the seek bars and rotation
 * label to it. Tab clicks go through showPanel so only the chosen panel stays visible. Most edits
 * change the element and then ask PosterActivity to save it by its index in the canvas layout.
 * Rotation keeps a Matrix that accumulates angles; rotateBy reads a wrapped angle back from it,
 * and applyRotation sets and displays that angle.
 */
package app.poster.effects;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.color_palette.LineColorPicker;
import com.jallero.flayerrmaker.main.PosterActivity;
import com.jallero.flayerrmaker.view.GridLine;
import com.jallero.flayerrmaker.view.HorizontalProgressWheelView;

import app.flipcard.TextLayerView;
import app.poster.adapter.AssetBackgroundAdapter;
import app.poster.adapter.FontAdapter;
import common.utils.files.AssetLister;

import app.flyer.core.callback.RepeatTouchListener;

import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextControlsPanel {

    /**
     * The save, edit and duplicate paths cast this to PosterActivity to add, edit and save layers.
     */
    public Activity activity;
    /**
     * The element every control acts on; it is null until bind is called, and the listeners read
     * it when they fire, so bind must run before the user touches any control.
     */
    public TextLayerView textElement;

    public GridLine gridLine;

    public LinearLayout controlsPanel, rotationPanel, fontsPanel, shadowPanel, stylePanel;
    public LinearLayout colorPanel, backgroundPanel;
    public RelativeLayout moveUpButton, moveLeftButton, moveRightButton, moveDownButton;
    public RelativeLayout duplicateButton, editButton;
    public RecyclerView fontsList, backgroundList;
    public SeekBar alphaSeekBar, shadowSeekBar, backgroundAlphaSeekBar;
    public ImageView textColorButton, shadowColorButton, shadowMinusButton, shadowPlusButton;
    public ImageView backgroundNoneButton, backgroundColorButton;
    public ImageView boldButton, italicButton, boldItalicButton, normalButton;
    public LineColorPicker textColorPicker, shadowColorPicker, backgroundColorPicker;

    /**
     * Holds the running rotation of the bound element; bind seeds it with the element's angle and
     * rotateBy post-rotates it, so deltas accumulate across wheel scrolls.
     */
    public Matrix matrix = new Matrix();
    /**
     * Reusable buffer for Matrix.getValues, which writes the nine entries of the 3x3 matrix.
     */
    public final float[] matrixValues = new float[9];
    public TextView textViewRotate;

    /**
     * Every findViewById here must resolve in the activity's current layout, because a missing id
     * leaves a null that the listener setup below dereferences. textElement stays unset here.
     */
    public TextControlsPanel(Activity activity, GridLine gridLine) {
        this.activity = activity;
        this.gridLine = gridLine;

        RelativeLayout controlsTab = activity.findViewById(R.id.btn_controls);
        RelativeLayout rotationTab = activity.findViewById(R.id.btn_rotation);
        RelativeLayout fontsTab = activity.findViewById(R.id.btn_fonts);
        RelativeLayout colorTab = activity.findViewById(R.id.btn_colors);
        RelativeLayout shadowTab = activity.findViewById(R.id.btn_shadow);
        RelativeLayout backgroundTab = activity.findViewById(R.id.btn_backgnd);
        RelativeLayout styleTab = activity.findViewById(R.id.btn_style);

        controlsPanel = activity.findViewById(R.id.ly_txt_controls);
        rotationPanel = activity.findViewById(R.id.ly_txt_rotation);
        fontsPanel = activity.findViewById(R.id.ly_fonts);
        colorPanel = activity.findViewById(R.id.ly_txt_color);
        shadowPanel = activity.findViewById(R.id.ly_txt_shadow);
        backgroundPanel = activity.findViewById(R.id.ly_txt_bg);
        stylePanel = activity.findViewById(R.id.ly_txt_style);

        moveUpButton = activity.findViewById(R.id.txt_btn_up);
        moveLeftButton = activity.findViewById(R.id.txt_btnLeft);
        moveRightButton = activity.findViewById(R.id.txt_btnRight);
        moveDownButton = activity.findViewById(R.id.txt_btnDown);

        duplicateButton = activity.findViewById(R.id.lay_dupliText);
        editButton = activity.findViewById(R.id.lay_edit);

        fontsList = activity.findViewById(R.id.fonts_rv);
        backgroundList = activity.findViewById(R.id.txtBg_recycler);

        alphaSeekBar = activity.findViewById(R.id.txt_alpha_seekbar);
        shadowSeekBar = activity.findViewById(R.id.seekBar_txt_shadow);
        backgroundAlphaSeekBar = activity.findViewById(R.id.txt_bg_seekbar);

        textColorButton = activity.findViewById(R.id.btn_pickColor);
        shadowColorButton = activity.findViewById(R.id.btn_txt_shadow_picker);
        shadowMinusButton = activity.findViewById(R.id.btn_shadow_minus);
        shadowPlusButton = activity.findViewById(R.id.btn_shadow_plus);
        backgroundNoneButton = activity.findViewById(R.id.btn_bg_none);
        backgroundColorButton = activity.findViewById(R.id.btn_pick_bg_color);
        boldButton = activity.findViewById(R.id.boldIV);
        italicButton = activity.findViewById(R.id.italicIV);
        boldItalicButton = activity.findViewById(R.id.bold_italic_iv);
        normalButton = activity.findViewById(R.id.normalIV);

        textColorPicker = activity.findViewById(R.id.txt_color_LineColorPicker);
        shadowColorPicker = activity.findViewById(R.id.color_picker_txtShadow);
        backgroundColorPicker = activity.findViewById(R.id.colorPicker_Bg);

        this.textViewRotate = activity.findViewById(R.id.text_view_rotate);
        HorizontalProgressWheelView rotateWheel = activity.findViewById(R.id.rotate_scroll_wheel);
        FrameLayout wrapperResetRotate = activity.findViewById(R.id.wrapper_reset_rotate);
        FrameLayout wrapperRotateBy90 = activity.findViewById(R.id.wrapper_rotate_by_angle);

        // Each tab only switches the visible panel and changes no element state.
        controlsTab.setOnClickListener(view -> showPanel(controlsPanel));
        rotationTab.setOnClickListener(view -> showPanel(rotationPanel));
        fontsTab.setOnClickListener(view -> showPanel(fontsPanel));
        colorTab.setOnClickListener(view -> showPanel(colorPanel));
        shadowTab.setOnClickListener(view -> showPanel(shadowPanel));
        backgroundTab.setOnClickListener(view -> showPanel(backgroundPanel));
        styleTab.setOnClickListener(view -> showPanel(stylePanel));

        // Each arrow wraps a direction callback in RepeatTouchListener together with the grid
        // line; the up callback moves the element one pixel and saves it on release.
        moveUpButton.setOnTouchListener(new RepeatTouchListener(200,100, gridLine, new TextNudgeListener(this)));
        moveLeftButton.setOnTouchListener(new RepeatTouchListener(200,100,gridLine, new TextNudgeLeft(this)));
        moveRightButton.setOnTouchListener(new RepeatTouchListener(200,100,gridLine, new TextNudgeRight(this)));
        moveDownButton.setOnTouchListener(new RepeatTouchListener(200,100,gridLine, new TextNudgeDown(this)));

        // Duplicates by creating a fresh TextLayerView and letting PosterActivity fill it from the
        // current element's text info; when the activity is not a PosterActivity the click does
        // nothing.
        duplicateButton.setOnClickListener(view -> {
            if(this.activity instanceof PosterActivity){
                TextLayerView textLayerView = new TextLayerView(this.activity);
                ((PosterActivity)this.activity).addTextView(textLayerView, textElement.getTextInfo() );
            }
        });

        editButton.setOnClickListener(view -> {
            if(this.activity instanceof PosterActivity)
                ((PosterActivity)this.activity).showTextDialog(textElement.getText(), textElement);
        });

        fontsList.setLayoutManager(new GridLayoutManager(activity, 1));
        fontsList.setItemAnimator(new DefaultItemAnimator());
        // Picking a font applies it to the bound element and saves that element by its position in
        // the canvas layout; indexOfChild gives -1 if the element is not a child there.
        FontAdapter fontAdapter = new FontAdapter(activity, activity.getResources().getStringArray(R.array.fonts_array), (v, fontName) -> {
            textElement.setTextFont(fontName);
            //Save mode changed
            ((PosterActivity) this.activity).saveChildAsync("text", "nothing", PosterActivity.canvasLayout.indexOfChild(textElement));
        });


        fontsList.setAdapter(fontAdapter);

        alphaSeekBar.setOnSeekBarChangeListener(new TextAlphaSeekListener(this));

        textColorButton.setOnClickListener(this::onTextColorClick);

        // The text, shadow and background pickers all use the same palette resource.
        textColorPicker.setColors(activity.getResources().getIntArray(R.array.palette));
        textColorPicker.setOnColorChangedListener(new TextColorSwatchListener(this));

        shadowSeekBar.setOnSeekBarChangeListener(new TextShadowSeekListener(this));
        // The minus and plus buttons step the shadow seek bar by one, staying inside 0 to 20.
        // setProgress notifies the seek bar's change listener, so the shadow is applied through
        // TextShadowSeekListener rather than here. For example, plus does nothing at 20 and moves
        // 19 to 20.
        shadowMinusButton.setOnClickListener(view -> {
            if(shadowSeekBar.getProgress() == 0 ) return;

            shadowSeekBar.setProgress(shadowSeekBar.getProgress() - 1);
        });

        shadowPlusButton.setOnClickListener(view -> {
            if(shadowSeekBar.getProgress() == 20 ) return;
            shadowSeekBar.setProgress(shadowSeekBar.getProgress() + 1);
        });
        shadowColorButton.setOnClickListener(this::onShadowColorClick);
        shadowColorPicker.setColors(activity.getResources().getIntArray(R.array.palette));
        shadowColorPicker.setOnColorChangedListener(new TextShadowColorSwatchListener(this));

        backgroundAlphaSeekBar.setOnSeekBarChangeListener(new TextBgAlphaSeekListener(this));
        // Setting the background alpha to 0 runs TextBgAlphaSeekListener as a progress change, and
        // then the element is saved.
        backgroundNoneButton.setOnClickListener(view -> {
            backgroundAlphaSeekBar.setProgress(0);

            //Save mode changed
            ((PosterActivity) this.activity).saveChildAsync("text", "nothing", PosterActivity.canvasLayout.indexOfChild(textElement));
        });
        backgroundList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        backgroundList.setHasFixedSize(true);
        // Offers the files listed under the asset folder background_img; a tap passes the chosen
        // name to setBgDrawable and saves the element.
        AssetBackgroundAdapter backgroundAdapter = new AssetBackgroundAdapter(activity, AssetLister.listAssets(activity, "background_img"), (v, drawableName) -> {

            textElement.setBgDrawable(drawableName);
            //Save mode changed
            ((PosterActivity) this.activity).saveChildAsync("text", "nothing", PosterActivity.canvasLayout.indexOfChild(textElement));

        });
        backgroundList.setAdapter(backgroundAdapter);
        backgroundColorButton.setOnClickListener(this::onBackgroundColorClick);
        backgroundColorPicker.setColors(activity.getResources().getIntArray(R.array.palette));
        backgroundColorPicker.setOnColorChangedListener(new TextBgColorSwatchListener(this));

        // Each of the four style buttons passes one Typeface constant to the element and then
        // saves it.
        boldButton.setOnClickListener(view -> {
            textElement.setTextStyle(Typeface.BOLD);
            //Save mode changed
            ((PosterActivity) this.activity).saveChildAsync("text", "nothing", PosterActivity.canvasLayout.indexOfChild(textElement));
        });

        italicButton.setOnClickListener(view -> {
            textElement.setTextStyle(Typeface.ITALIC);
            //Save mode changed
            ((PosterActivity) this.activity).saveChildAsync("text", "nothing", PosterActivity.canvasLayout.indexOfChild(textElement));
        });
        boldItalicButton.setOnClickListener(view -> {
            textElement.setTextStyle(Typeface.BOLD_ITALIC);
            //Save mode changed
            ((PosterActivity) this.activity).saveChildAsync("text", "nothing", PosterActivity.canvasLayout.indexOfChild(textElement));
        });

        normalButton.setOnClickListener(view -> {
            textElement.setTextStyle(Typeface.NORMAL);
            //Save mode changed
            ((PosterActivity) this.activity).saveChildAsync("text", "nothing", PosterActivity.canvasLayout.indexOfChild(textElement));
        });

        // Wheel scrolls rotate without saving, and the save happens once when scrolling ends, so
        // one drag produces a single save instead of one per step.
        rotateWheel.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScroll(float delta, float totalDistance) {
                // Wheel distance is scaled down by 42, so a delta of 84 turns the text 2 degrees.
                // A delta of exactly 0 reaches rotateBy's reset branch.
                rotateBy(delta / 42, false);
            }

            @Override
            public void onScrollEnd() {
                ((PosterActivity)activity).saveChildAsync("text", "nothing", PosterActivity.canvasLayout.indexOfChild(textElement));
            }
        });

        // Reset skips both the work and the save when the angle is already zero; otherwise
        // rotateBy(0, true) clears the matrix, sets 0 and saves.
        wrapperResetRotate.setOnClickListener(view -> {
            if (textElement.getRotation() == 0 || textElement.getRotation() == -0)
                return; // if current rotation was already 0 degree, don't do anything

            rotateBy(0, true);
        });

        // Adds 90 degrees to the current angle and saves. From 120 the matrix gives 210, which is
        // read back as -150.
        wrapperRotateBy90.setOnClickListener(view -> rotateBy(90, true));

    }
    /**
     * Hides all seven panels first and then shows the given view, so passing a view that is not
     * one of them leaves every panel hidden.
     */
    public final void showPanel(View showThis) {
        controlsPanel.setVisibility(View.GONE);
        rotationPanel.setVisibility(View.GONE);
        fontsPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        shadowPanel.setVisibility(View.GONE);
        backgroundPanel.setVisibility(View.GONE);
        stylePanel.setVisibility(View.GONE);

        showThis.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the three color buttons opens an AmbilWarnaDialog seeded with the element's current
     * color, and the matching dialog listener receives the picked result.
     */
    public void onBackgroundColorClick(View view) {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(activity, textElement.getBgColor(), new TextBgColorDialogListener(this));
        colorPickerDialog.show();
    }

    public void onTextColorClick(View view) {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(activity, textElement.getTextColor(), new TextColorDialogListener(this));
        colorPickerDialog.show();
    }

    public void onShadowColorClick(View view) {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(activity, textElement.getTextShadowColor(), new TextShadowColorDialogListener(this));
        colorPickerDialog.show();
    }
    /**
     * Rotates the text by an angle relative to its current rotation.
     * If the value passed is 0, then this method will reset the text rotation.
     * When delta angle is not 0, it will increase(or decrease) the rotation relative to current rotation.
     *
     * @param deltaAngle : Relative angle to current rotation.
     */
    public void rotateBy(float deltaAngle, boolean trackChange) {

        // After post-rotating, the angle is read back from the matrix. For an angle t, MSCALE_X is
        // cos t and MSKEW_X is -sin t, so negating atan2 gives t wrapped into -180 to 180. For
        // example, 170 plus 20 gives 190, which is read back as -170. trackChange is only passed
        // on to applyRotation.
        if (deltaAngle != 0) {
            matrix.postRotate(deltaAngle);
            matrix.getValues(matrixValues);
            float rAngle = (float) -(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));

            applyRotation(rAngle, trackChange);
        } else {
            // Clearing the matrix makes later deltas start from zero, matching the reset angle.
            matrix.reset();
            applyRotation(0, trackChange);
        }
    }

    /**
     * Must be called before any control is used, and again whenever another element is selected,
     * since it swaps both the element and the grid line. The seek bars take the element's stored
     * values, and the matrix is rebuilt from the element's rotation so the next delta starts from
     * it.
     */
    public void bind(TextLayerView textElement, GridLine gridLine) {
        this.textElement = textElement;
        this.gridLine = gridLine;

        alphaSeekBar.setProgress(textElement.getTextAlpha());
        shadowSeekBar.setProgress(textElement.getTextShadowProg());
        backgroundAlphaSeekBar.setProgress(textElement.getBgAlpha());
        // The matrix starts from this element's own rotation.
        matrix.reset();
        matrix.postRotate(textElement.getRotation());
        // For example, 45 degrees shows as 45.0° using the default locale's decimal separator.
        textViewRotate.setText(String.format(Locale.getDefault(), "%.1f°", textElement.getRotation()));

    }

    /**
     * Sets the element's rotation and the label, and saves only when trackChange is true: taps and
     * the end of a wheel scroll save, but single wheel steps do not.
     */
    public void applyRotation(float angle, boolean trackChange) {
        textElement.setRotation(angle);

        // In Java -0f == 0f, so this branch takes either zero and prints 0.0°; formatting -0f
        // directly would show -0.0°.
        if (angle == -0f) {
            textViewRotate.setText(String.format(Locale.getDefault(), "%.1f°", 0f));
        } else {
            textViewRotate.setText(String.format(Locale.getDefault(), "%.1f°", angle));
        }

        if (trackChange) {
            ((PosterActivity) activity).saveChildAsync("text", "nothing", PosterActivity.canvasLayout.indexOfChild(textElement));
        }
    }
}
