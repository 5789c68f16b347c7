package app.poster.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.view.CustomSquareImageView;

import app.flyer.core.callback.ValueListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final ArrayList<String> stickers;
    public final ValueListener listener;

    public StickerAdapter(Context context, ArrayList<String> stickers, ValueListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;

        String filename = stickers.get(position);
        String assetPath = "file:///android_asset/" + filename;
        // Glide loads and decodes the asset, and into() replaces any earlier load aimed at this
        // recycled thumbnail, so a fast scroll does not show the wrong sticker.
        Glide.with(context).load(Uri.parse(assetPath)).into(stickerViewHolder.thumbnail);
        // stickers after the first seven are shown as locked
        if (position > 6) {
            // Visibility is set in both branches because a recycled holder may still carry the
            // icon from an earlier row.
            stickerViewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            stickerViewHolder.lockIcon.setVisibility(View.GONE);
        }
        // The locked flag sent is read from the icon's visibility at tap time, and the name is
        // looked up again in stickers by the bound position.
        holder.itemView.setOnClickListener((View v) -> listener.onValueChanged(stickers.get(position), stickerViewHolder.lockIcon.getVisibility() == View.VISIBLE));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_rv, parent, false);
        return new StickerViewHolder(view);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        public CustomSquareImageView thumbnail;
        public ImageView lockIcon;

        public StickerViewHolder(View itemView) {
            super(itemView);

            thumbnail = (CustomSquareImageView) itemView.findViewById(R.id.thumbnail_image);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
        }
    }
}
