/*
 * Shows a grid of solid colour swatches read from the color_list string-array resource, each sized
 * to the width and height given at construction, and sends a tapped colour string to the
 * ToggleListener with its second argument always false. It reuses the item_poster layout and uses
 * only its iv_image view.
 */
package app.poster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;

import app.flyer.core.callback.ToggleListener;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String[] colors;
    public final int width;
    public final int height;
    public final ToggleListener listener;
    public ColorAdapter(Context context, int width, int height, ToggleListener listener) {
        // Loaded once here. Each entry must be a string Color.parseColor accepts, such as
        // "#FF0000"; otherwise binding that row throws IllegalArgumentException.
        this.colors = context.getResources().getStringArray(R.array.color_list);
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;

        // Size is written into the existing layout params on every bind, so recycled swatches all
        // match the given width and height.
        colorViewHolder.colorView.getLayoutParams().width = width;
        colorViewHolder.colorView.getLayoutParams().height = height;
        colorViewHolder.colorView.invalidate();
        colorViewHolder.colorView.setBackgroundColor(Color.parseColor(colors[position]));

        // The listener receives the raw string from the array, not the parsed colour int.
        colorViewHolder.colorView.setOnClickListener(v -> listener.onToggled(colors[position], false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false);
        return new ColorViewHolder(view);
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        public ImageView colorView;
        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
