/*
 * Previews each font file under assets/font/ by drawing the row's label in that typeface, and
 * passes the tapped view and the font file name to an ItemActionListener.
 */
package app.poster.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;

import app.flyer.core.callback.ItemActionListener;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    public final String[] fonts;
    public final ItemActionListener listener;
    public FontAdapter(Context context, String[] fonts, ItemActionListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.fonts.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder fontViewHolder = (FontViewHolder) holder;
        // The name is prefixed with "font/", so fonts holds bare file names from that folder, not
        // full asset paths. A new Typeface is built from the asset on every bind, including
        // rebinds of the same row.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fonts[position]);
        fontViewHolder.fontLabel.setTypeface(typeface);
        // The listener gets the clicked row view and the bare file name, without the font/ prefix.
        fontViewHolder.itemView.setOnClickListener((View v) -> listener.onItemAction(v, fonts[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_rv, parent, false);
        return new FontViewHolder(view);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView fontLabel;

        public FontViewHolder(View itemView) {
            super(itemView);
            this.fontLabel = (TextView) itemView.findViewById(R.id.font_style);
        }
    }
}
