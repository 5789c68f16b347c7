/*
 * Fills a five-column grid with the asset names listed under sticker/ followed by the categoryName
 * argument. Each tap passes the sticker's name and locked flag to the hosting PosterActivity's
 * onStickerPicked. The host must be a PosterActivity, because the cast runs on every tap and not
 * when the grid is built.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.PosterActivity;

import app.poster.adapter.StickerAdapter;
import common.utils.files.AssetLister;

/**
 * The stickers of one category (the "categoryName" argument), from assets/sticker/<category>.
 */
public class StickerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        list.setAdapter(new StickerAdapter(getActivity(),
                AssetLister.listAssets(getActivity(), "sticker/" + getArguments().getString("categoryName")),
                (name, locked) -> ((PosterActivity) getActivity()).onStickerPicked(name, locked)));
        return view;
    }
}
