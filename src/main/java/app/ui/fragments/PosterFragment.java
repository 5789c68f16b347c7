/*
 * Builds a three-column grid of the poster thumbnails passed in the fragment's arguments, with
 * each cell sized to a 2:3 portrait shape worked out from the screen width. It hands the list, the
 * category id, the cell size and the hosting PosterCatActivity to PosterAdapter. The host must be
 * a PosterCatActivity, because the cast happens as soon as the view is created.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.PosterCatActivity;
import com.jallero.flayerrmaker.model.PosterThumbFull;

import app.poster.adapter.PosterAdapter;

import java.util.ArrayList;

/**
 * The posters of one category (arguments "catId" and "posterDataLists"); a tap reaches
 * PosterCatActivity.onPosterChosen.
 */
public class PosterFragment extends Fragment {
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Three 2:3 cells across the screen after 42dp of spacing.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The cast applies to the whole subtraction, and integer division by 3 follows. Example: a
        // 1080px-wide screen at density 3 leaves 1080 − 126 = 954px, so each cell is 318px wide
        // and 318 * 3 / 2 = 477px tall.
        int width = (int) (metrics.widthPixels - metrics.density * 42) / 3;
        list.setAdapter(new PosterAdapter(getActivity(),
                (ArrayList<PosterThumbFull>) getArguments().getSerializable("posterDataLists"),
                getArguments().getInt("catId"), width, width * 3 / 2, (PosterCatActivity) getActivity()));
        return view;
    }
}
