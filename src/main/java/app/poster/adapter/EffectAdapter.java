package app.poster.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;

import app.flyer.core.callback.ValueListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    /**
     * Not final, unlike the other fields, because updateData replaces it.
     */
    public ArrayList<String> assetNames;
    public final ValueListener listener;

    public EffectAdapter(Context context, ArrayList<String> assetNames, ValueListener listener) {
        this.context = context;
        this.assetNames = assetNames;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.assetNames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder effectViewHolder = (EffectViewHolder) holder;

        String filename = assetNames.get(position);
        String assetPath = "file:///android_asset/" + filename;

        Glide.with(context).load(Uri.parse(assetPath)).into(effectViewHolder.itemImage);
        // effects after the first seven are shown as locked
        if (position > 6) {
            // Visibility is set in both branches because a recycled holder may still carry the
            // icon from an earlier row.
            effectViewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            effectViewHolder.lockIcon.setVisibility(View.GONE);
        }
        // On tap, the name is looked up again by the bound position, and the locked flag is read
        // from the icon, so it matches what the row showed.
        holder.itemView.setOnClickListener((View v) -> {
            listener.onValueChanged(assetNames.get(position), effectViewHolder.lockIcon.getVisibility() == View.VISIBLE);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_rv, parent, false);
        return new EffectViewHolder(view);
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every visible row rebinds
     * against the new list with no item animations.
     */
    public void updateData(ArrayList<String> assetNames) {
        this.assetNames = assetNames;
        notifyDataSetChanged();
    }

    public static class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;
        public ImageView lockIcon;

        public EffectViewHolder(View itemView) {
            super(itemView);
            this.itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            this.lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
        }
    }
}
