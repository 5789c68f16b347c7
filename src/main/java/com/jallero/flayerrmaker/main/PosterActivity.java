/*
 * Runs the poster editor. onCreate wires the tools, then fills the canvas from the intent with a
 * bare background, a saved template, or a server poster laid out once the canvas is measured. Text
 * layers (TextLayerView with TextStyle) and sticker layers (FlipCard with CardData) are children
 * of the static canvasLayout; they are selected by touch and edited in their panel. Each finished
 * edit pushes the layer's previous state onto history for undo, and lastState keeps each layer's
 * latest state. Locked items wait for a rewarded video, and savePoster renders the layout to PNG
 * files and stores a template.
 */
package com.jallero.flayerrmaker.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.model.PosterCo;
import com.jallero.flayerrmaker.model.Sticker_info;
import com.jallero.flayerrmaker.model.TemplateInfo;
import com.jallero.flayerrmaker.model.Text_info;
import com.jallero.flayerrmaker.view.AutoResizeEditText;
import com.jallero.flayerrmaker.view.GridLine;
import com.jallero.flayerrmaker.view.PagerSlidingTabStrip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads2.PosterDragListener;
import app.ads2.PosterTouchListener;
import app.flipcard.CardData;
import app.flipcard.FlipCard;
import app.flipcard.TextLayerView;
import app.flipcard.TextStyle;
import app.poster.adapter.CategoryPagerAdapter;
import app.poster.adapter.LayerAdapter;
import app.poster.effects.EffectPanel;
import app.poster.effects.StickerControlsPanel;
import app.poster.effects.TextControlsPanel;
import app.ui.listeners.AdHelper;
import app.ui.listeners.DialogFactory;
import app.ui.listeners.TemplateDatabase;
import common.utils.files.AssetLister;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The poster editor: a background, an effect overlay and the text layers on canvasLayout, the
 * watermark over it, the tool panels below, an undo history and saving.
 */
public class PosterActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Static and reassigned in each onCreate; the layer, load and save code all read this one
     * reference.
     */
    public static RelativeLayout canvasLayout;

    public ViewGroup mainLayout;
    public ImageView bgImage, transparentImage;
    public View watermark, textPanelLayout, effectPanelLayout, stickerPanelLayout, stickerPickLayout, layersLayout;
    public GridLine gridLine;
    public TextControlsPanel textPanel;
    public EffectPanel effectPanel;
    public StickerControlsPanel stickerPanel;
    public RecyclerView layersList;

    /**
     * Request codes for onActivityResult: PICK_PHOTO leads on to CROP_PHOTO, and PICK_BACKGROUND
     * sets the background.
     */
    public static final int PICK_PHOTO = 301, CROP_PHOTO = 302, PICK_BACKGROUND = 303;
    /**
     * rewardAction names what onRewarded should unlock and is empty when nothing is waiting.
     * pendingEffect and pendingSticker hold the asset chosen before the video.
     */
    public String rewardAction = "", pendingEffect, pendingSticker;
    /**
     * The id of the template being edited. With 0 the next save inserts a new template, and
     * afterwards this field holds the new id.
     */
    public int templateId;
    public RewardedVideoAd rewardedVideoAd;
    public MaterialDialog loadingDialog;

    /** Each step holds the child and its state before the step; lastState holds each child's latest. */
    public final Deque<Object[]> history = new ArrayDeque<>();
    /**
     * Both collections are touched only while holding the history lock, because saveChildAsync
     * writes them on a background executor while the main thread adds layers and undoes.
     */
    public final Map<View, Object> lastState = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        mainLayout = findViewById(R.id.main_layout);
        canvasLayout = findViewById(R.id.canvas_layout);
        bgImage = findViewById(R.id.bg_image);
        transparentImage = findViewById(R.id.transparent_image);
        watermark = findViewById(R.id.watermark);
        gridLine = findViewById(R.id.grid_line);
        textPanelLayout = findViewById(R.id.text_panel);
        effectPanelLayout = findViewById(R.id.effect_panel);
        stickerPanelLayout = findViewById(R.id.sticker_panel);
        stickerPickLayout = findViewById(R.id.sticker_pick_panel);
        layersLayout = findViewById(R.id.layers_panel);
        layersList = findViewById(R.id.layers_rv);
        layersList.setLayoutManager(new LinearLayoutManager(this));

        textPanel = new TextControlsPanel(this, gridLine);
        effectPanel = new EffectPanel(this);
        stickerPanel = new StickerControlsPanel(this, gridLine);
        ViewPager stickerPager = findViewById(R.id.sticker_pager);
        stickerPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
        ((PagerSlidingTabStrip) findViewById(R.id.sticker_tabs)).setViewPager(stickerPager);
        watermark.setOnTouchListener(new PosterDragListener(this, new float[1], new float[1]));
        findViewById(R.id.panel_area).setOnTouchListener(PosterTouchListener.INSTANCE);
        // Tapping the background clears the selection: all panels close and every layer border is
        // hidden.
        bgImage.setOnClickListener(v -> {
            hideAllPanels();
            resetCanvasLayout();
        });
        findViewById(R.id.ic_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_undo).setOnClickListener(v -> undo());
        findViewById(R.id.btn_save).setOnClickListener(v -> savePoster());
        findViewById(R.id.tool_text).setOnClickListener(v -> showTextDialog("", null));
        findViewById(R.id.tool_effect).setOnClickListener(v -> showPanel(effectPanelLayout));
        findViewById(R.id.tool_sticker).setOnClickListener(v -> showPanel(stickerPickLayout));
        findViewById(R.id.tool_layers).setOnClickListener(v -> showLayers());
        findViewById(R.id.tool_background).setOnClickListener(v -> startActivityForResult(
                new Intent(this, SelectBgActivity.class).putExtra("mode", "user"), PICK_BACKGROUND));
        findViewById(R.id.tool_photo).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO));

        // Temp_Type picks how the canvas is filled; any other value leaves the canvas as the
        // layout defines it.
        String type = getIntent().getStringExtra("Temp_Type");
        String bgPath = getIntent().getStringExtra("bg_path");
        if ("MY_TEMP".equals(type) && bgPath != null) {
            setBackground(bgPath);
        } else if ("USER".equals(type)) {
            loadTemplate(getIntent().getIntExtra("template_id", 0));
        } else if ("POSTER".equals(type)) {
            PosterCo poster = (PosterCo) getIntent().getSerializableExtra("poster");
            // loadPoster scales by the canvas size, which is 0 before the first layout pass. It
            // therefore waits for one global layout, and the listener removes itself so the load
            // runs only once.
            canvasLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    canvasLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    loadPoster(poster);
                }
            });
        }
    }

    /**
     * Lays a poster of the server out at the canvas size: its background, a sticker per
     * Sticker_info and a text per Text_info, their files taken from the download folder.
     */
    public void loadPoster(PosterCo poster) {
        setBackground(AssetLister.toLocalPath(poster.getBack_image()));
        // Poster coordinates are given in the poster's own width and height, and sx and sy map
        // them onto the canvas. Example: a 1080-wide poster on a 720px canvas gives sx ≈ 0.667, so
        // a sticker at x 540 lands at 360.
        float sx = canvasLayout.getWidth() / Float.parseFloat(poster.getWidth());
        float sy = canvasLayout.getHeight() / Float.parseFloat(poster.getHeight());
        for (Sticker_info info : poster.getSticker_info()) {
            CardData data = newCard(keep(info.getSt_image(), "stickers"));
            data.marginLeft = (int) (Float.parseFloat(info.getSt_xcor()) * sx);
            data.marginTop = (int) (Float.parseFloat(info.getSt_ycor()) * sy);
            data.width = (int) (Float.parseFloat(info.getSt_width()) * sx);
            data.height = (int) (Float.parseFloat(info.getSt_height()) * sy);
            data.rotation = (int) Float.parseFloat(info.getSt_degree());
            // A flip value of "1" becomes scaleX -180, and any other value becomes 0.
            data.scaleX = "1".equals(info.getSt_flip()) ? -180 : 0;
            // Opacity arrives as a percentage and is stored on the 0–255 scale: 50 becomes 127.5.
            data.alpha = Float.parseFloat(info.getSt_opacity()) * 255 / 100;
            addSticker(new FlipCard(this), data);
        }
        for (Text_info info : poster.getText_info()) {
            TextStyle style = new TextStyle();
            // Every text of a poster starts with the message Text.
            style.message = "Text";
            style.symbol = keep(info.getFont_family(), "fonts");
            style.backgroundColor = Color.parseColor(info.getT_color());
            style.opacity = (int) Float.parseFloat(info.getT_opacity());
            style.radius = Float.parseFloat(info.getT_shadow());
            style.level = Color.BLACK;
            // The scaled x and y go into minWidth and minHeight, and maxWidth runs from that x to
            // the canvas's right edge. The font size, scaled by sy and doubled, goes into depth,
            // which addTextView uses as the layer height.
            style.minWidth = (int) (Float.parseFloat(info.getT_xcor()) * sx);
            style.minHeight = (int) (Float.parseFloat(info.getT_ycor()) * sy);
            style.maxWidth = canvasLayout.getWidth() - style.minWidth;
            style.depth = (int) (Float.parseFloat(info.getT_font_size()) * sy * 2);
            style.weight = Float.parseFloat(info.getT_degree());
            addTextView(new TextLayerView(this), style);
        }
        // Each layer selects itself as it is added, so the selection and panels are cleared once
        // all layers are in.
        hideAllPanels();
        resetCanvasLayout();
    }

    /** A copy of a downloaded file in a folder of the app's own, since the download folder gets cleared. */
    public String keep(String name, String folder) {
        // The file is copied from the temp download folder into the app-private folder of that
        // name, replacing an earlier copy. The copy's path is returned whether or not copying
        // succeeded; an IOException is only printed.
        File copy = new File(getDir(folder, MODE_PRIVATE), name);
        try {
            Files.copy(new File(AssetLister.getTempFolder(), name).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copy.getPath();
    }

    /** Rebuilds a saved template: its background and its layers in their order. */
    public void loadTemplate(int id) {
        TemplateDatabase database = new TemplateDatabase(this);
        TemplateInfo template = database.getTemplate(id);
        // An unknown id leaves the editor empty and templateId unchanged.
        if (template == null) return;
        // Remembering the id makes the next save update this template instead of adding a new one.
        templateId = id;
        setBackground(template.getBG_PATH());
        // getLayers returns the layers in z order, and each add places the view on top, so the
        // stacking matches the saved order.
        for (Object layer : database.getLayers(id)) {
            if (layer instanceof TextStyle) addTextView(new TextLayerView(this), (TextStyle) layer);
            else addSticker(new FlipCard(this), (CardData) layer);
        }
        hideAllPanels();
        resetCanvasLayout();
    }

    /** The body of PosterTouchListener: the touch is consumed and nothing else happens. */
    public static void ignoreTouch(View view, MotionEvent event) {
    }

    public void showPanel(View panel) {
        // All panels are hidden first, so only one is visible at a time.
        hideAllPanels();
        panel.setVisibility(View.VISIBLE);
    }

    public void hideEditPanels() {
        textPanelLayout.setVisibility(View.GONE);
        stickerPanelLayout.setVisibility(View.GONE);
    }

    public void hideAllPanels() {
        hideEditPanels();
        effectPanelLayout.setVisibility(View.GONE);
        stickerPickLayout.setVisibility(View.GONE);
        layersLayout.setVisibility(View.GONE);
    }

    /** Drops the selection border of every layer. */
    public void resetCanvasLayout() {
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof TextLayerView) ((TextLayerView) child).setBorderVisibility(false);
            if (child instanceof FlipCard) ((FlipCard) child).setBorderVisibility(false);
        }
    }

    /**
     * The touch of a text or sticker layer: a tap selects it, a drag moves it, and a finished move
     * is one history step. drag holds the grab offset and whether it moved.
     */
    public boolean onLayerTouch(View layer, MotionEvent event, float[] drag) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The grab offset keeps the layer from jumping under the finger. Raw screen
                // coordinates are used because the layer itself moves under the pointer, which
                // would shift coordinates taken relative to it.
                drag[0] = layer.getX() - event.getRawX();
                drag[1] = layer.getY() - event.getRawY();
                // drag[2] stays 0 until a move happens, so a plain tap records no history step.
                drag[2] = 0;
                if (layer instanceof TextLayerView) selectText((TextLayerView) layer);
                else selectSticker((FlipCard) layer);
                return true;
            case MotionEvent.ACTION_MOVE:
                layer.setX(event.getRawX() + drag[0]);
                layer.setY(event.getRawY() + drag[1]);
                drag[2] = 1;
                return true;
            case MotionEvent.ACTION_UP:
                if (drag[2] != 0) {
                    // The step is recorded on release, not on every move, so a whole drag is
                    // undone in one step.
                    saveChildAsync(layer instanceof TextLayerView ? "text" : "sticker", "move", canvasLayout.indexOfChild(layer));
                }
                return true;
        }
        return false;
    }

    public void selectSticker(FlipCard card) {
        resetCanvasLayout();
        card.setBorderVisibility(true);
        showPanel(stickerPanelLayout);
        stickerPanel.bind(card);
    }

    /** A sticker asset from the pager; a locked one first asks for a rewarded video. */
    public void onStickerPicked(String assetName, boolean locked) {
        // Unlocked stickers are added at once; a locked one is remembered until onRewarded adds
        // it.
        if (!locked) {
            addSticker(new FlipCard(this), newCard(assetName));
            return;
        }
        pendingSticker = assetName;
        askReward("sticker");
    }

    /** A centred square sticker of the image. */
    public CardData newCard(String source) {
        CardData data = new CardData();
        data.title = source;
        // Example: on a 900×1200 canvas the sticker is 300×300, at left 300 and top 450.
        data.width = data.height = canvasLayout.getWidth() / 3;
        data.marginLeft = (canvasLayout.getWidth() - data.width) / 2;
        data.marginTop = (canvasLayout.getHeight() - data.height) / 2;
        data.alpha = 255;
        data.rows = Color.WHITE;
        return data;
    }

    /** Adds a sticker layer in the given state and selects it. */
    public void addSticker(FlipCard card, CardData data) {
        canvasLayout.addView(card, new RelativeLayout.LayoutParams(data.width, data.height));
        card.setCardInfo(data);
        // Deleting the sticker closes the edit panels.
        card.deleteListener = deleted -> hideEditPanels();
        // The starting state goes into lastState so that the first edit's history step has a
        // before-state to push.
        synchronized (history) {
            lastState.put(card, card.getCardInfo());
        }
        selectSticker(card);
    }

    /** The layers list: one row per text and sticker layer of the canvas. */
    public void showLayers() {
        // Each pair keys a layer by its index among all the children of canvasLayout, non-layer
        // children included.
        ArrayList<Pair<Long, View>> layers = new ArrayList<>();
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof TextLayerView || child instanceof FlipCard) layers.add(new Pair<>((long) i, child));
        }
        layersList.setAdapter(new LayerAdapter(this, layers, R.layout.layer_item, R.id.image1, false));
        showPanel(layersLayout);
    }

    /** The background from a file path or from a uri (the picker hands on either). */
    public void setBackground(String image) {
        // A string containing :// is parsed as a uri, and anything else is wrapped as a file path.
        Uri uri = image.contains("://") ? Uri.parse(image) : Uri.fromFile(new File(image));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for unreadable data, and setting a null bitmap clears the
            // background.
            bgImage.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A gallery pick goes to the crop screen; its result becomes a sticker. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == PICK_BACKGROUND) {
            setBackground(data.getStringExtra("bg_image"));
        } else if (requestCode == PICK_PHOTO) {
            // The crop screen receives the picked uri as a string and returns the path of the crop
            // in the sticker extra.
            startActivityForResult(new Intent(this, CropActivity.class)
                    .putExtra("selectedImage", data.getData().toString()), CROP_PHOTO);
        } else if (requestCode == CROP_PHOTO) {
            // The crop is written to a shared temp file, so the sticker keeps a copy of its own.
            File copy = new File(getDir("stickers", MODE_PRIVATE), System.currentTimeMillis() + ".png");
            try {
                // The timestamp name makes each crop a new file. If the copy fails, no sticker is
                // added.
                Files.copy(new File(data.getStringExtra("sticker")).toPath(), copy.toPath());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            addSticker(new FlipCard(this), newCard(copy.getPath()));
        }
    }

    public void selectText(TextLayerView layer) {
        resetCanvasLayout();
        layer.setBorderVisibility(true);
        showPanel(textPanelLayout);
        textPanel.bind(layer, gridLine);
    }

    /** A new text (layer null) or a new text for an existing layer. */
    public void showTextDialog(String text, TextLayerView layer) {
        AutoResizeEditText editText = new AutoResizeEditText(this);
        editText.setText(text);
        new AlertDialog.Builder(this)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = editText.getText().toString();
                    // Blank input is dropped without adding or changing any layer.
                    if (value.trim().isEmpty()) return;
                    if (layer == null) {
                        TextStyle style = new TextStyle();
                        style.message = value;
                        style.level = Color.BLACK;
                        addTextView(new TextLayerView(this), style);
                    } else {
                        layer.setText(value);
                        // Editing an existing layer records a history step, so undo brings back
                        // the old text.
                        saveChildAsync("text", "nothing", canvasLayout.indexOfChild(layer));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Adds a text layer in the given state (new texts start centred) and selects it. */
    public void addTextView(TextLayerView layer, TextStyle style) {
        // A maxWidth of 0 marks a fresh TextStyle, while loaded layers keep their own box.
        // Example: an 800×1200 canvas gives a 600×200 box at left 100 and top 500.
        if (style.maxWidth == 0) {
            style.maxWidth = canvasLayout.getWidth() * 3 / 4;
            style.depth = canvasLayout.getHeight() / 6;
            style.minWidth = (canvasLayout.getWidth() - style.maxWidth) / 2;
            style.minHeight = (canvasLayout.getHeight() - style.depth) / 2;
        }
        canvasLayout.addView(layer, new RelativeLayout.LayoutParams(style.maxWidth, style.depth));
        layer.setTextInfo(style);
        synchronized (history) {
            lastState.put(layer, layer.getTextInfo());
        }
        selectText(layer);
    }

    /** Records one history step of the child at index; the copy of its state is kept off the main thread. */
    public void saveChildAsync(String type, String action, int index) {
        // A layer that is no longer in canvasLayout has index -1 and records nothing.
        if (index < 0) return;
        View child = canvasLayout.getChildAt(index);
        // stateOf runs here on the caller's thread; only the push runs on the executor.
        Object state = stateOf(child);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so the steps of a layer
        // stay in order.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            synchronized (history) {
                // lastState.put stores the current state and returns the previous one, which
                // becomes the step's before-state. Example: a text edited from A to B to C leaves
                // steps holding A and B, and the first undo restores B.
                history.push(new Object[]{child, lastState.put(child, state)});
            }
        });
    }

    /** The state of a text (TextStyle) or sticker (CardData) layer; null for the canvas's other views. */
    public static Object stateOf(View child) {
        if (child instanceof TextLayerView) return ((TextLayerView) child).getTextInfo();
        if (child instanceof FlipCard) return ((FlipCard) child).getCardInfo();
        return null;
    }

    /** Returns the child of the last step to its state before that step. */
    public void undo() {
        Object[] step;
        synchronized (history) {
            // poll takes the newest step, since push adds at the head. An empty history does
            // nothing.
            step = history.poll();
            if (step == null) return;
            // lastState is rolled back too, so the next edit records the restored state as its
            // before-state.
            lastState.put((View) step[0], step[1]);
        }
        if (step[0] instanceof FlipCard) {
            ((FlipCard) step[0]).setCardInfo((CardData) step[1]);
            // The open panel is rebound only when it shows this layer, so its controls reflect the
            // restored values.
            if (stickerPanel.sticker == step[0]) stickerPanel.bind((FlipCard) step[0]);
            return;
        }
        // The callers here record steps only for text and sticker layers, so any step that is not
        // a FlipCard is a TextLayerView.
        TextLayerView child = (TextLayerView) step[0];
        child.setTextInfo((TextStyle) step[1]);
        if (textPanel.textElement == child) textPanel.bind(child, gridLine);
    }

    /** Puts an effect asset into the overlay; a locked one first asks for a rewarded video. */
    public void setBackgroundEffect(String assetName, boolean locked) {
        if (!locked) {
            try (InputStream in = getAssets().open(assetName)) {
                transparentImage.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        pendingEffect = assetName;
        askReward("effect");
    }

    /** Offers a rewarded video that unlocks the item of the action ("effect", "sticker"). */
    public void askReward(String action) {
        // The confirm button stores the action, shows the loading overlay and starts loading the
        // video; the ad callbacks below carry on from there.
        DialogFactory.InstanceHolder.INSTANCE.showRewardDialog(this, "Use " + action + "(One Time)",
                "Use this " + action + " by watching Ads", dialog -> {
                    rewardAction = action;
                    showLoading();
                    loadRewardedAd();
                    dialog.dismiss();
                }, dialog -> dialog.dismiss());
    }

    public void showLoading() {
        loadingDialog = showLoadingDialog(this);
    }

    /** The progress overlay the screens show while they load, on a transparent window. */
    public static MaterialDialog showLoadingDialog(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(R.layout.lottie_anim_dialog, false);
        MaterialDialog dialog = builder.show();
        // The transparent window background leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    public void loadRewardedAd() {
        // Each request gets the instance and sets this activity as its listener, so every callback
        // below lands here.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        rewardedVideoAd.loadAd(AdHelper.adSource, new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (loadingDialog != null) loadingDialog.dismiss();
        // The video is shown as soon as it loads; the reward arrives later through onRewarded.
        rewardedVideoAd.show();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Applies the unlock that rewardAction names, passing the pending item as unlocked. The
        // field is then cleared, so a second reward unlocks nothing.
        switch (rewardAction) {
            case "remWatermark":
                watermark.setVisibility(View.GONE);
                break;
            case "effect":
                setBackgroundEffect(pendingEffect, false);
                break;
            case "sticker":
                addSticker(new FlipCard(this), newCard(pendingSticker));
                break;
        }
        rewardAction = "";
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (loadingDialog != null) loadingDialog.dismiss();
        // The pending unlock is dropped, so the item has to be picked again.
        rewardAction = "";
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Writes the poster (with the watermark unless it was removed) to DCIM/app_name and a copy
     * without it to imageDir/premium.png, then opens Save & Share.
     */
    public void savePoster() {
        hideAllPanels();
        resetCanvasLayout();
        // The poster counts as premium when the watermark is already hidden before saving.
        boolean premium = watermark.getVisibility() != View.VISIBLE;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getString(R.string.app_name));
        dir.mkdirs();
        File file = new File(dir, "poster_" + System.currentTimeMillis() + ".png");
        // The visibility is restored in finally, so a failed write still leaves the watermark as
        // it was.
        int visibility = watermark.getVisibility();
        // The first render is what the user sees, with the watermark included when it is visible.
        Bitmap poster = drawPoster();
        try {
            writePng(poster, file);
            // INVISIBLE rather than GONE keeps the layout unchanged, so the second render differs
            // from the first only by the watermark. Each save overwrites premium.png.
            watermark.setVisibility(View.INVISIBLE);
            writePng(drawPoster(), new File(getDir("imageDir", MODE_PRIVATE), "premium.png"));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            watermark.setVisibility(visibility);
        }
        // The template is stored from the first render and only after both files were written.
        saveTemplate(poster);
        Intent intent = new Intent(this, SaveAndShareActivity.class);
        intent.putExtra("imagePath", file.getPath());
        intent.putExtra("premiumPoster", premium);
        startActivity(intent);
    }

    /** Stores the poster as a USER template, updating the one it was opened from. */
    public void saveTemplate(Bitmap poster) {
        File dir = getDir("templates", MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Background and thumbnail of one save share a single timestamp in their names.
        File bg = new File(dir, "bg_" + now + ".png");
        File thumb = new File(dir, "thumb_" + now + ".png");
        List<Object> layers = new ArrayList<>();
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            // Layers are collected in child order, which becomes the z order that TemplateDatabase
            // stores.
            Object state = stateOf(canvasLayout.getChildAt(i));
            if (state != null) layers.add(state);
        }
        try {
            // The background is stored as its own bitmap, without layers, so loadTemplate can
            // rebuild the layers on top of it.
            Bitmap background = ((BitmapDrawable) bgImage.getDrawable()).getBitmap();
            writePng(background, bg);
            // The thumbnail is the full render at a third of each side: 1080×1920 becomes 360×640.
            writePng(Bitmap.createScaledBitmap(poster, poster.getWidth() / 3, poster.getHeight() / 3, true), thumb);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // templateId takes the returned id, so later saves update this same template.
        templateId = new TemplateDatabase(this).saveTemplate(templateId, "USER", thumb.getPath(), bg.getPath(), layers);
    }

    public Bitmap drawPoster() {
        // Renders mainLayout, canvas and watermark together, at its current on-screen size.
        Bitmap bitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mainLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void writePng(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the rewarded video instance if one was ever created.
        if (rewardedVideoAd != null) rewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
