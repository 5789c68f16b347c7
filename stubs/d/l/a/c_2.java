// Stand-in for a drag-list adapter base (shrunk name d.l.a.c_2): only what LayerAdapter uses, no drag.
package d.l.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class c_2<T, VH extends c_2.b_2> extends RecyclerView.Adapter<VH> {
    protected List<T> f;

    @Override
    public int getItemCount() {
        return f == null ? 0 : f.size();
    }

    public void v(VH holder, int position) {
    }

    public abstract static class b_2 extends RecyclerView.ViewHolder {
        public b_2(View itemView, int handleId, boolean dragOnLongPress) {
            super(itemView);
        }
    }
}
