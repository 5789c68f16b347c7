/*
 * Lists image files from the app's assets in a RecyclerView, decoding each name into a Drawable
 * when its row is bound and reporting taps through the supplied ItemActionListener. The names list
 * and listener are public fields so that ItemClickListener can read them when a row is tapped and
 * turn the row's position back into a filename.
 */
package app.poster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;

import app.flyer.core.callback.ItemActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AssetBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Asset-relative paths passed straight to AssetManager.open; the constructor keeps the
     * caller's list by reference, so the caller's later edits to it show up in the rows.
     */
    public final ArrayList<String> assetNames;
    public final ItemActionListener listener;

    public AssetBackgroundAdapter(Context context, ArrayList<String> assetNames, ItemActionListener listener) {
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
        AssetBackgroundViewHolder assetBackgroundViewHolder = (AssetBackgroundViewHolder) holder;

        String filename = assetNames.get(position);
        // Decoding happens on the main thread for every bind; the opened stream is closed after it.
        try (InputStream in = context.getAssets().open(filename)) {
            // An empty TypedValue and a null source name are passed, so the drawable is built from
            // the stream alone. If open throws, setImageDrawable is skipped and a recycled row
            // keeps the image it showed before.
            Drawable d = Drawable.createFromResourceStream(context.getResources(), new TypedValue(), in, null);
            assetBackgroundViewHolder.itemImage.setImageDrawable(d);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // A new listener is made on each bind and captures the position at bind time;
        // ItemClickListener looks up the name only when the row is tapped.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.txt_bg_rv, parent, false);
        return new AssetBackgroundViewHolder(view);
    }

    public static class AssetBackgroundViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;

        public AssetBackgroundViewHolder(View itemView) {
            super(itemView);
            this.itemImage = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
