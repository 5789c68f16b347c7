/*
 * Shows background thumbnails in a grid of fixed-size cells, with native ad slots wherever the
 * list holds null. Each bind sizes the cell to the width and height given at construction, marks
 * the first item as popular and items past index 4 as locked, then either loads the thumbnail with
 * Glide or hands the ad container to a NativeAdLoader made once per adapter. A tap on a loaded
 * thumbnail sends the full image URL and whether its lock icon is showing to the ToggleListener.
 * Each view holder also starts a title animation on its TitanicTextView.
 */
package app.poster.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.model.BackgroundImage;
import com.jallero.flayerrmaker.view.TitanicTextView;

import app.ads.NativeAdLoader;
import app.flyer.core.callback.ToggleListener;
import app.titanic.TitanicAnimationRunner;
import app.view.listeners.TitanicAnimationState;
import app.view.listeners.TitanicRunnableCallback;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BackgroundImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public final ArrayList<BackgroundImage> backgrounds;
    /**
     * Pixel size given to both the ad container and the image of every cell, and also passed to
     * the NativeAdLoader.
     */
    public final int width;
    public final int height;
    public final ToggleListener listener;
    public final NativeAdLoader loader;
    public BackgroundImageAdapter(Activity activity,
                                  ArrayList<BackgroundImage> backgrounds,
                                  int width, int height, ToggleListener listener) {
        this.activity = activity;
        this.backgrounds = backgrounds;
        this.width = width;
        this.height = height;
        this.listener = listener;
        // One loader serves every ad slot in the list.
        this.loader = new NativeAdLoader(activity, width, height);
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BackgroundImageViewHolder backgroundImageViewHolder = (BackgroundImageViewHolder) holder;
        // Width and height are written straight into the existing layout params, so every recycled
        // cell gets the same size whatever the layout file sets.
        backgroundImageViewHolder.adContainer.getLayoutParams().width = width;
        backgroundImageViewHolder.adContainer.getLayoutParams().height = height;
        backgroundImageViewHolder.adContainer.invalidate();

        backgroundImageViewHolder.image.getLayoutParams().width = width;
        backgroundImageViewHolder.image.getLayoutParams().height = height;
        backgroundImageViewHolder.image.invalidate();

        // Both icons are set in either branch on every bind because holders are recycled: position
        // 0 shows the popular badge, positions 1 to 4 show neither, and position 5 onward shows
        // the lock.
        if (position == 0) {
            backgroundImageViewHolder.popularIcon.setVisibility(View.VISIBLE);
        } else {
            backgroundImageViewHolder.popularIcon.setVisibility(View.GONE);
        }
        if (position > 4) {
            backgroundImageViewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            backgroundImageViewHolder.lockIcon.setVisibility(View.GONE);
        }
        // a null entry is a slot for a native ad
        if (backgrounds.get(position) != null) {
            backgroundImageViewHolder.adContainer.setVisibility(View.GONE);
            com.bumptech.glide.DrawableTypeRequest<String> requestCreator = Glide.with(activity).load(backgrounds.get(position).getThumb_url());
            // thumbnail(0.1F) first shows a tenth-size version of the same image while the full
            // one loads; DiskCacheStrategy.ALL keeps both the source and the transformed result on
            // disk.
            requestCreator.thumbnail(0.1F);
            requestCreator.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestCreator.skipMemoryCache(false);
            requestCreator.centerCrop();
            requestCreator.into(backgroundImageViewHolder.image);
            // Taps are ignored until Glide has set a drawable, so a load that has not finished
            // reports nothing. The lambda reads backgrounds again by the bound position, and the
            // locked flag comes from the icon's visibility as set by this bind.
            backgroundImageViewHolder.image.setOnClickListener(v -> {
                if (backgroundImageViewHolder.image.getDrawable() == null) {
                    return;
                }
                listener.onToggled(backgrounds.get(position).getImage_url(),
                        backgroundImageViewHolder.lockIcon.getVisibility() == View.VISIBLE);
            });
        } else {
            // Ad slots never show a lock, even past position 4, so lockIcon is hidden again after
            // the position check above.
            backgroundImageViewHolder.adContainer.setVisibility(View.VISIBLE);
            backgroundImageViewHolder.lockIcon.setVisibility(View.GONE);
            loader.loadAd2(backgroundImageViewHolder.adContainer);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false);
        return new BackgroundImageViewHolder(view);
    }

    public static class BackgroundImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final ImageView popularIcon;
        public final ImageView lockIcon;
        public final RelativeLayout adContainer;

        public BackgroundImageViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_image);
            popularIcon = (ImageView) itemView.findViewById(R.id.iv_popular);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
            adContainer = (RelativeLayout) itemView.findViewById(R.id.native_banner_ad_container);

            // If the text view reports it is already set up, the animation runner is started right
            // away; otherwise the runner and its state are wrapped in a TitanicRunnableCallback
            // and registered as the view's setup callback.
            TitanicTextView tv = (TitanicTextView) itemView.findViewById(R.id.titanicTextView);
            TitanicAnimationState animationState = new TitanicAnimationState();
            TitanicAnimationRunner animationRunner = new TitanicAnimationRunner(animationState, tv);
            if (!tv.isSetUp) {
                tv.setAnimationSetupCallback(new TitanicRunnableCallback(animationState, animationRunner));
            } else {
                animationRunner.run();
            }
        }
    }
}
