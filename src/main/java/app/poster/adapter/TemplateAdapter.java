/*
 * Shows each TemplateInfo's thumbnail, loaded by Glide from a local file, in a cell of fixed size.
 * A tap shows a loading dialog and starts a MediaDownloadTask whose TemplateCallback receives this
 * adapter and the tapped position.
 */
package app.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.PosterActivity;
import com.jallero.flayerrmaker.model.TemplateInfo;

import app.flyer.core.callback.OptionMarker;
import app.task.MediaDownloadTask;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved templates; a tap shows the loading dialog and fetches the template's files (none for
 * a local template) before TemplateCallback opens the editor.
 */
public class TemplateAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<TemplateInfo> templates;
    public final int itemWidth;
    public final int itemHeight;
    public final OptionMarker listener;
    /**
     * Holds the dialog from the latest openTemplate, reachable through the adapter passed to
     * TemplateCallback.
     */
    public MaterialDialog progressDialog;

    public TemplateAdapter(Context context, ArrayList<TemplateInfo> templates, int itemWidth, int itemHeight,
                           OptionMarker listener) {
        this.context = context;
        this.templates = templates;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        ImageView image = ((TemplateViewHolder) vh).image;
        // Holders are recycled, so the cell size is set on every bind rather than once at
        // creation.
        image.getLayoutParams().width = itemWidth;
        image.getLayoutParams().height = itemHeight;
        Glide.with(context).load(new File(templates.get(position).getTHUMB_PATH())).into(image);
        // Re-set on every bind so a recycled view opens its current item; the position is the one
        // captured at bind time.
        vh.itemView.setOnClickListener(v -> openTemplate(position));
    }

    public void openTemplate(int position) {
        progressDialog = PosterActivity.showLoadingDialog(context);
        // The task gets an empty media list, and TemplateCallback carries the adapter and position
        // to the end of the task.
        new MediaDownloadTask(context, new ArrayList<>(), new TemplateCallback(this, position)).execute();
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TemplateViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.template_image);
        }
    }
}
