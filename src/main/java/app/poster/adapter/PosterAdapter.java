/*
 * Binds poster thumbnails into fixed-size cells, where some list slots show a native ad instead.
 * Each bind sizes both the image and the ad container, shows the badge only on the first cell, and
 * shows the lock from the sixth cell on. For a poster it then loads the thumbnail with Glide and
 * reports taps to the SizeCallback with the category, post id and lock state. For an ad slot it
 * shows the container and passes it to the shared NativeAdLoader. Each holder starts its text
 * animation once, when it is created, not on every bind.
 */
package app.poster.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.model.PosterThumbFull;
import com.jallero.flayerrmaker.view.TitanicTextView;
import com.karumi.dexter.R;

import app.ads.NativeAdLoader;
import app.flyer.core.callback.SizeCallback;
import app.titanic.TitanicAnimationRunner;
import app.view.listeners.TitanicAnimationState;
import app.view.listeners.TitanicRunnableCallback;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PosterAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final int categoryId;
    public final int thumbWidth;
    public final int thumbHeight;
    public final SizeCallback listener;
    public final NativeAdLoader imageLoader;
    /**
     * Kept by reference, not copied, so the item count and contents follow the caller's list.
     */
    public final ArrayList<PosterThumbFull> posters;


    public PosterAdapter(Activity act, ArrayList<PosterThumbFull> posters, int cat, int thumbWidth, int thumbHeight, SizeCallback perform) {
        this.activity = act;
        this.posters = posters;
        this.categoryId = cat;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.listener = perform;
        // A single loader, built with the thumbnail size, serves every ad slot in this adapter.
        this.imageLoader = new NativeAdLoader(act, thumbWidth, thumbHeight);

    }

    @Override
    public int getItemCount() {
        return this.posters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        PosterViewHolder holder = (PosterViewHolder) vh;
        // Both views are sized on every bind because a recycled holder can switch between a poster
        // cell and an ad cell.
        holder.adContainer.getLayoutParams().width = this.thumbWidth;
        holder.adContainer.getLayoutParams().height = this.thumbHeight;
        holder.adContainer.invalidate();
        holder.thumbImage.getLayoutParams().width = this.thumbWidth;
        holder.thumbImage.getLayoutParams().height = this.thumbHeight;
        holder.thumbImage.invalidate();
        // Both branches set visibility explicitly, since a recycled holder keeps whatever the
        // previous row left.
        if (position == 0) {
            holder.popularBadge.setVisibility(View.VISIBLE);
        } else {
            holder.popularBadge.setVisibility(View.GONE);
        }

        // Positions 0 to 4 stay unlocked and position 5 onward shows the lock; the tap handler
        // later reads this icon's visibility as the locked flag.
        if (position > 4) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        // A null entry marks a slot that shows a native ad instead of a poster
        if (posters.get(position) != null) {
            holder.adContainer.setVisibility(View.GONE);
            DrawableTypeRequest<String> req = Glide.with(this.activity)
                    .load(posters.get(position).getPost_thumb());
            req.thumbnail(0.1f);
            // Caches on disk at every stage, keeps the memory cache on, fades the image in, and
            // crops it to fill the fixed cell size.
            req.diskCacheStrategy(DiskCacheStrategy.ALL);
            req.animate(R.anim.abc_fade_in);
            req.skipMemoryCache(false);
            req.centerCrop();
            req.into(holder.thumbImage);
            holder.thumbImage.setOnClickListener(v -> {
                // A tap is ignored while the ImageView has no drawable, so nothing is chosen
                // before the image appears.
                if (holder.thumbImage.getDrawable() == null)
                    return;
                // The locked flag comes from the icon, so it matches the position rule above, e.g.
                // position 7 reports true and position 3 reports false.
                PosterAdapter.this.listener.onPosterChosen(PosterAdapter.this.categoryId,
                        posters.get(position).getPost_id(),
                        holder.lockIcon.getVisibility() == View.VISIBLE);
            });
        } else {
            holder.adContainer.setVisibility(View.VISIBLE);
            // Ad slots never show the lock, even past position 4, overriding what was set above.
            holder.lockIcon.setVisibility(View.GONE);
            imageLoader.loadAd2(holder.adContainer);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(com.jallero.flayerrmaker.R.layout.item_poster, parent, false));
    }

    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbImage;
        public final ImageView popularBadge;
        public final ImageView lockIcon;
        public final RelativeLayout adContainer;

        public PosterViewHolder(View view) {
            super(view);
            this.thumbImage = view.findViewById(com.jallero.flayerrmaker.R.id.iv_image);
            this.popularBadge = view.findViewById(com.jallero.flayerrmaker.R.id.iv_popular);
            this.lockIcon = view.findViewById(com.jallero.flayerrmaker.R.id.iv_lock);
            this.adContainer = view.findViewById(com.jallero.flayerrmaker.R.id.native_banner_ad_container);
            TitanicTextView tv = view.findViewById(com.jallero.flayerrmaker.R.id.titanicTextView);
            // The state and runner are created once per holder, so the animation is not restarted
            // when the holder is rebound.
            final TitanicAnimationState animationState = new TitanicAnimationState();
            final TitanicAnimationRunner titanicAnimation = new TitanicAnimationRunner(animationState, tv);
            // Start right away if the view is already set up, otherwise once it is
            if (!tv.isSetUp) {
                tv.setAnimationSetupCallback(new TitanicRunnableCallback(animationState, titanicAnimation));
            } else {
                titanicAnimation.run();
            }
        }
    }
}
