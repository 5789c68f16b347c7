/*
 * Pages poster categories, creating a PosterFragment for each one with its id under catId and its
 * poster list under posterDataLists, and titling each tab with the category name.
 */
package app.poster.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jallero.flayerrmaker.model.PosterDataList;

import app.ui.fragments.PosterFragment;

import java.util.ArrayList;

public class PosterPagerAdapter extends FragmentStatePagerAdapter {

    public final ArrayList<PosterDataList> posters;
    public PosterPagerAdapter(FragmentManager fm, ArrayList<PosterDataList> posters) {
        super(fm);
        this.posters = posters;
    }

    @Override
    public Fragment getItem(int i) {
        // Both arguments come from the same PosterDataList entry at index i, so page order follows
        // the order of the posters list.
        int catId = posters.get(i).getCat_id();
        Fragment fragment = new PosterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("catId", catId);
        bundle.putSerializable("posterDataLists", posters.get(i).getPoster_list());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return posters.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title comes from the same entry as the page's arguments.
        return posters.get(position).getCat_name();
    }
}
