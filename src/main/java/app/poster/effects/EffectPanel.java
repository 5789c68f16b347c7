/*
 * Binds the effect controls of an activity's layout and wires them together: the slider sets the
 * overlay alpha, the clear button resets it, and three category rows swap which asset folder fills
 * a horizontal RecyclerView. A picked asset is handed to the activity, so the activity given must
 * be a PosterActivity whose layout holds all seven looked-up views.
 */
package app.poster.effects;

import common.utils.files.AssetLister;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.PosterActivity;

import app.poster.adapter.EffectAdapter;

public class EffectPanel {
    public Activity activity;

    public SeekBar alphaSeekBar;

    public ImageView clearButton;
    public RecyclerView effectList;

    public LinearLayout textureRow;
    public LinearLayout waterRow;
    public LinearLayout blurRow;

    public EffectAdapter adapter;

    /**
     * Each findViewById result is used at once in this constructor, so a layout missing any of
     * these ids throws NullPointerException here.
     */
    public EffectPanel(Activity activity) {
        this.activity = activity;

        alphaSeekBar = activity.findViewById(R.id.effect_alpha_seekbar);
        clearButton = activity.findViewById(R.id.btn_clear_effect);

        effectList = activity.findViewById(R.id.effect_rv);
        textureRow = activity.findViewById(R.id.ll_texture);
        waterRow = activity.findViewById(R.id.ll_water);
        blurRow = activity.findViewById(R.id.ll_blur);

        // Set listeners
        alphaSeekBar.setOnSeekBarChangeListener(new EffectAlphaSeekListener(this));

        clearButton.setOnClickListener(view -> {
            // If progress was not already 0, setProgress fires EffectAlphaSeekListener with 0,
            // which makes the overlay fully transparent.
            alphaSeekBar.setProgress(0);
        });


        // Orientation 0 is LinearLayoutManager.HORIZONTAL; fixed size tells RecyclerView that
        // adapter changes never resize the list itself.
        effectList.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        effectList.setHasFixedSize(true);
        // The list starts on the "texture" category. A tapped item's name and lock flag are passed
        // on to PosterActivity.setBackgroundEffect.
        adapter = new EffectAdapter(this.activity, AssetLister.listAssets(this.activity, "texture"), (assetName, locked) -> {
            ((PosterActivity) this.activity).setBackgroundEffect(assetName, locked);
        });
        effectList.setAdapter(adapter);

        // Each row lists its asset folder again on every tap and replaces the adapter's data; the
        // three rows differ only in the folder name.
        textureRow.setOnClickListener(view -> {
            adapter.updateData(AssetLister.listAssets(this.activity, "texture"));
        });
        waterRow.setOnClickListener(view -> {
            adapter.updateData(AssetLister.listAssets(this.activity, "water_color"));
        });
        blurRow.setOnClickListener(view -> {
            adapter.updateData(AssetLister.listAssets(this.activity, "blur"));
        });

    }
}
