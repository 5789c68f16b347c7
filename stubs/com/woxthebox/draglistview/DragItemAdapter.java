// Stand-in for DragListView's item adapter base (not served here): only what LayerAdapter uses, no drag.
package com.woxthebox.draglistview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mItemList;

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Binds no drag state, unlike the real adapter.
     */
    public void onBindViewHolder(VH holder, int position) {
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
        }
    }
}
