/*
 * Reads the category's backgrounds from the "posterDataLists" argument and shows them in a
 * three-column grid whose cell size follows the screen width; requireArguments and requireActivity
 * throw if the fragment has no arguments or no activity.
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
import com.jallero.flayerrmaker.model.BackgroundImage;

import app.flyer.core.callback.SizeListener;
import app.poster.adapter.BackgroundImageAdapter;

import java.util.ArrayList;

/**
 * One page of SelectBgActivity: a three-column grid of the category's backgrounds.
 */
public class BackgroundFragment extends Fragment {

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        ArrayList<BackgroundImage> backgrounds = (ArrayList<BackgroundImage>) requireArguments().getSerializable("posterDataLists");

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Cells are sized like SelectBgActivity's colour grid: a third of the width less 42dp, 507:700.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // E.g. 1080 px wide at density 3: (1080 - 126) / 3 = 318 px wide and 318 * 700 / 507 = 439
        // px high; both divisions truncate.
        int width = (int) (metrics.widthPixels - metrics.density * 42) / 3;
        int height = width * 700 / 507;

        // taps reach SelectBgActivity.onNameSet(url, locked)
        SizeListener listener = (SizeListener) requireActivity();
        // The host activity must implement SizeListener, or the cast above throws
        // ClassCastException.
        recyclerView.setAdapter(new BackgroundImageAdapter(requireActivity(), backgrounds, width, height, listener::onNameSet));
        return view;
    }
}
