/*
 * Shows saved creation images, given as file paths, as fixed-size thumbnails that can be opened or
 * deleted. The constructor copies the paths into the adapter's own list, and deletions change only
 * that copy. Each bind loads one path with Glide and wires two taps: one opens the image full
 * screen, the other asks for confirmation before deleting. A confirmed delete removes the file and
 * then its list entry, refreshes the list, and calls onEmpty once no paths remain.
 */
package app.poster.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.MyCreationActivity;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final int thumbWidth;
    public final int thumbHeight;
    public final CreationCallback listener;
    /**
     * Owned by the adapter; deletes remove entries here and never from the list passed to the
     * constructor.
     */
    public final ArrayList<String> paths = new ArrayList<>();

    public CreationAdapter(Context appContext, ArrayList<String> creations, int thumbWidth, int thumbHeight,
                           CreationCallback listener) {
        for (String path : creations) {
            this.paths.add(path);
        }
        this.context = appContext;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        CreationViewHolder holder = (CreationViewHolder) vh;
        // Size is reapplied on every bind because recycled holders may come from any row, so every
        // thumbnail ends up thumbWidth by thumbHeight.
        holder.thumbImage.getLayoutParams().width = this.thumbWidth;
        holder.thumbImage.getLayoutParams().height = this.thumbHeight;
        holder.thumbImage.invalidate();

        DrawableTypeRequest<String> res = Glide.with(CreationAdapter.this.context)
                .load(CreationAdapter.this.paths.get(position));
        // A tenth-size version loads first; placeholder and error share no_image, so a missing or
        // unreadable file looks the same as one still loading.
        res.thumbnail(0.1f);
        res.dontAnimate();
        res.placeholder(R.drawable.no_image);
        res.error(R.drawable.no_image);
        res.into(holder.thumbImage);
        // The position is captured at bind time; after a delete, notifyDataSetChanged rebinds the
        // rows so their listeners get the new indices.
        holder.thumbImage.setOnClickListener(v -> CreationAdapter.this.openCreation(position, v));
        holder.deleteButton.setOnClickListener(v -> CreationAdapter.this.showDeleteDialog(position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_post_list, parent, false));
    }

    public void openCreation(int index, View view) {
        // The cast throws ClassCastException if the callback is any other CreationCallback
        // implementation.
        MyCreationActivity.showFullscreenImage(((MyCreationActivity.CreationListener) this.listener).activity,
                paths.get(index));
    }

    public void showDeleteDialog(int index, View view) {
        final Dialog dialog = new Dialog(this.context, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);
        ((TextView) dialog.findViewById(R.id.btn_yes))
                .setOnClickListener(v -> {
                    File selectedImage = new File(CreationAdapter.this.paths.get(index));
                    // The list entry is removed only if the file existed and was actually deleted;
                    // otherwise the list stays as it is and the dialog still closes below.
                    if (selectedImage.exists() && selectedImage.delete()) {
                        CreationAdapter.this.paths.remove(index);
                        CreationAdapter.this.notifyDataSetChanged();
                        int count = CreationAdapter.this.paths.size();
                        // With one item left, a successful delete brings the count from 1 to 0 and
                        // triggers onEmpty; it is not called while items remain.
                        if (count == 0) {
                            CreationAdapter.this.listener.onEmpty();
                        }
                    }
                    dialog.dismiss();
                });
        ((TextView) dialog.findViewById(R.id.btn_no))
                .setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static class CreationViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public ImageView deleteButton;

        public CreationViewHolder(View view) {
            super(view);
            this.thumbImage = (ImageView) view.findViewById(R.id.kenBurnsView);
            this.deleteButton = (ImageView) view.findViewById(R.id.btn_del);
        }
    }

    /**
     * Implemented by the owner of the list and called only from the delete dialog when the last
     * path is removed.
     */
    public interface CreationCallback {
        void onEmpty();
    }
}
