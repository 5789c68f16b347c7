/*
 * Builds the layers panel, where each row is a draggable item whose preview is drawn from the live
 * canvas view it stands for. bindLayer sizes the row from the screen width. For image layers
 * (FlipCard) it draws the image child into a bitmap and crops it; for text layers (TextLayerView)
 * it copies text, typeface and colour. It also wires the lock icon to the view's applyLock.
 * DragItemAdapter supplies drag handling, and the constructor fills its list field before any
 * bind. Touching a row inside a PosterActivity hides that activity's panels.
 */
package app.poster.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.components.AutoResizeTextView;
import com.jallero.flayerrmaker.main.PosterActivity;

import app.flipcard.FlipCard;
import app.flipcard.TextLayerView;

import common.utils.files.AssetLister;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * Shows each canvas layer as a preview row with a lock toggle; the layers are pairs of an id and a
 * view, stored in the base class field mItemList.
 */
public class LayerAdapter extends DragItemAdapter {

    public final Activity activity;
    /**
     * Id of the view inside each row that starts a drag; it is passed to every LayerViewHolder
     * along with dragOnLongPress.
     */
    public final int grabHandleId;
    public final int layoutId;

    public final boolean dragOnLongPress;
    public LayerAdapter(Activity activity, ArrayList<androidx.core.util.Pair<Long, View>> layers,
                        int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.layoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.activity = activity;
        this.dragOnLongPress = dragOnLongPress;
        // The list is assigned to the base-class field that bindLayer reads, and it is kept by
        // reference, so the caller's changes to it appear in the panel on the next bind.
        this.mItemList = layers;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All binding goes through bindLayer, which first lets DragItemAdapter bind its own state.
        bindLayer((LayerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LayerViewHolder(view);
    }

    /**
     * A non-static inner class, so its constructor can read grabHandleId and dragOnLongPress from
     * the adapter.
     */
    public class LayerViewHolder extends DragItemAdapter.ViewHolder {
        public TextView label;
        public ImageView layerImage;
        public ImageView lockIcon;
        public AutoResizeTextView layerText;
        public LinearLayout itemLayout;
        public View underline;

        public LayerViewHolder(View v) {
            super(v, grabHandleId, dragOnLongPress);
            label = v.findViewById(com.karumi.dexter.R.id.text);
            layerImage = v.findViewById(R.id.image1);
            lockIcon = v.findViewById(R.id.img_lock);
            layerText = v.findViewById(R.id.auto_fit_edit_text);
            itemLayout = v.findViewById(R.id.item_layout);
            underline = v.findViewById(R.id.underline_view);
        }
    }

    public void bindLayer(final LayerViewHolder holder, final int position) {
        // The base bind runs first, and the rest of this method then sets the row contents.
        super.onBindViewHolder(holder, position);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The row and its underline both get the screen width divided by 1.7, truncated; for
        // example, 1080 px gives 635 px.
        holder.itemLayout.getLayoutParams().width = (int)(displaymetrics.widthPixels / 1.7f);
        holder.itemLayout.invalidate();
        holder.underline.getLayoutParams().width = (int)(displaymetrics.widthPixels / 1.7f);
        holder.underline.invalidate();

        if (activity instanceof PosterActivity) {
            // Returning false leaves the event to the row, so dragging and clicks still work after
            // the panels are hidden.
            holder.itemView.setOnTouchListener((v, event) -> {
                ((PosterActivity) activity).hideAllPanels();
                return false;
            });
        }

        // The second element of each pair is the canvas view itself; all previews and lock state
        // below are read from it and written to it.
        final View layerView = ((androidx.core.util.Pair<Long, View>) mItemList.get(position)).second;
        try {
            if (layerView instanceof FlipCard) {
                // Child 1 of a FlipCard is treated as the ImageView whose drawing is captured.
                View v = ((FlipCard) layerView).getChildAt(1);
                Bitmap croppedBitmap;
                // Bitmap.createBitmap throws if the view has not been laid out and its width or
                // height is 0; the catch below then leaves the row's earlier preview in place.
                Bitmap originalView = Bitmap.createBitmap(v.getWidth(),
                        v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(originalView);
                v.draw(c);
                float[] mat = new float[9];
                ((ImageView)v).getImageMatrix().getValues(mat);

                // Only the scale entries of the image matrix are used. Translation is ignored,
                // which is why the crop below assumes the drawable is centred.
                float x = mat[Matrix.MSCALE_X];
                float y = mat[Matrix.MSCALE_Y];

                Drawable d = ((ImageView)v).getDrawable();
                int origW = d.getIntrinsicWidth();
                int origH = d.getIntrinsicHeight();

                // Size of the drawable as shown. For example, a 400x300 drawable at scale 0.5
                // gives 200x150, and in a 300x300 view the crop then starts at (50, 75).
                int subWidth = Math.round(origW * x);
                int subHeight = Math.round(origH * y);

                // crop the snapshot to the centred, scaled drawable
                croppedBitmap = Bitmap.createBitmap(originalView, (originalView.getWidth() - subWidth)/2,
                        (originalView.getHeight() - subHeight)/2, subWidth, subHeight);
                holder.layerImage.setImageBitmap(croppedBitmap);
                // The preview copies the image's horizontal flip, so it faces the same way as on
                // the canvas.
                holder.layerImage.setRotationY(v.getRotationY());
                // The tag holds the whole id and view pair for this row.
                holder.layerImage.setTag(mItemList.get(position));
                holder.layerImage.setAlpha(1f);
                // A single space replaces any text left over from a text layer bound earlier to
                // this recycled row.
                holder.layerText.setText(" ");
            }

            if (layerView instanceof TextLayerView) {
                // Child 2 of a TextLayerView is treated as its AutoResizeTextView; its text,
                // typeface and colour state list are copied to the preview.
                holder.layerText.setText(((AutoResizeTextView)((TextLayerView) layerView).getChildAt(2)).getText());
                holder.layerText.setTypeface(((AutoResizeTextView)((TextLayerView) layerView).getChildAt(2)).getTypeface());
                holder.layerText.setTextColor(((AutoResizeTextView)((TextLayerView) layerView).getChildAt(2)).getTextColors());
                // Size 400 and minimum 10 are set again on every bind, so a recycled row never
                // keeps sizes from an earlier layer.
                holder.layerText.setTextSize(400.0f);
                holder.layerText.setGravity(Gravity.CENTER);
                holder.layerText.setMinTextSize(10.0f);
                // A recycled row may still carry an image layer's flip.
                holder.layerImage.setRotationY(0);

                // A non-zero strokeWidth gives a 150x150 swatch filled by drawColor with that int
                // as its ARGB value. Otherwise the preview comes from the image named in count.
                if (((TextLayerView) layerView).getTextInfo().strokeWidth != 0) {
                    Bitmap croppedBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(croppedBitmap);
                    c.drawColor(((TextLayerView) layerView).getTextInfo().strokeWidth);
                    holder.layerImage.setImageBitmap(croppedBitmap);
                    // alpha runs from 0 to 255 and is scaled to the 0 to 1 range of View.setAlpha;
                    // for example, 128 gives about 0.5.
                    holder.layerImage.setAlpha(((TextLayerView) layerView).getTextInfo().alpha /255.0f);
                } else {
                    // The image name "0" means no background image, so a transparent placeholder
                    // is shown; any other name is the path of an image under assets/.
                    if (((TextLayerView) layerView).getTextInfo().count.equals("0")) {
                        holder.layerImage.setAlpha(1f);
                        holder.layerImage.setImageResource(R.drawable.trans);
                    }
                    else {
                        // The image is decoded through AssetLister with a 150x150 target rather
                        // than at full size.
                        holder.layerImage.setImageBitmap(AssetLister.decodeSampledBitmap(activity,
                                ((TextLayerView) layerView).getTextInfo().count, 150 , 150));
                        holder.layerImage.setAlpha(((TextLayerView) layerView).getTextInfo().alpha /255.0f);
                    }
                }
            }
        }catch (Exception e){
            // Any failure while building the preview is only logged, so the row may be left partly
            // updated, and the lock wiring below still runs.
            e.printStackTrace();
        }
        // The icon shown is ic_unlock while the view is locked and ic_lock while it is not; the
        // click handler below keeps the same pairing.
        if (layerView instanceof FlipCard) {
            if (((FlipCard)layerView).locked) {
                holder.lockIcon.setImageResource(R.drawable.ic_unlock);
            }else{
                holder.lockIcon.setImageResource(R.drawable.ic_lock);
            }
        }
        if (layerView instanceof TextLayerView) {
            if (((TextLayerView)layerView).locked) {
                holder.lockIcon.setImageResource(R.drawable.ic_unlock);
            }else{
                holder.lockIcon.setImageResource(R.drawable.ic_lock);
            }
        }

        // Each tap asks for the opposite lock state. The view's locked field takes whatever
        // applyLock returns, while the icon is switched to match the requested state.
        holder.lockIcon.setOnClickListener(v -> {
            if(layerView instanceof FlipCard){
                if(((FlipCard)layerView).locked){
                    ((FlipCard)layerView).locked = ((FlipCard)layerView).applyLock(false);
                    holder.lockIcon.setImageResource(R.drawable.ic_lock);
                }else{
                    ((FlipCard)layerView).locked = ((FlipCard)layerView).applyLock(true);
                    holder.lockIcon.setImageResource(R.drawable.ic_unlock);
                }
            }
            if(layerView instanceof TextLayerView){
                if(((TextLayerView)layerView).locked){
                    ((TextLayerView)layerView).locked = ((TextLayerView)layerView).applyLock(false);
                    holder.lockIcon.setImageResource(R.drawable.ic_lock);
                }else{
                    ((TextLayerView)layerView).locked = ((TextLayerView)layerView).applyLock(true);
                    holder.lockIcon.setImageResource(R.drawable.ic_unlock);
                }
            }
        });
    }
}
