package app.poster.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import c.m.a.h_2;
import c.m.a.n;

import com.jallero.flayerrmaker.model.MainBG;

import app.ui.fragments.BackgroundFragment;

import java.util.ArrayList;

/**
 * Pager with one background page per category, titled by the category name.
 */
public class MainBGPagerAdapter extends n {

    public final ArrayList<MainBG> categories;
    public MainBGPagerAdapter(h_2 fm, ArrayList<MainBG> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment a(int i) {
        Fragment fragment = new BackgroundFragment();
        Bundle bundle = new Bundle();
        // The category list is handed over as a Serializable under the same key the poster pager
        // uses.
        bundle.putSerializable("posterDataLists", categories.get(i).getCategory_list());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategory_name();
    }
}
