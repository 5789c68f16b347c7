/*
 * Pages background categories, giving each page a BackgroundFragment that receives that category's
 * list as the posterDataLists argument, and using the category name as the tab title.
 */
package app.poster.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jallero.flayerrmaker.model.MainBG;

import app.ui.fragments.BackgroundFragment;

import java.util.ArrayList;

public class MainBGPagerAdapter extends FragmentStatePagerAdapter {

    public final ArrayList<MainBG> categories;
    public MainBGPagerAdapter(FragmentManager fm, ArrayList<MainBG> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new BackgroundFragment();
        Bundle bundle = new Bundle();
        // putSerializable needs the category list to be Serializable. The key posterDataLists is
        // the same one PosterPagerAdapter uses, but here it carries a category's background list.
        bundle.putSerializable("posterDataLists", categories.get(i).getCategory_list());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Page count and titles come from the same categories list, so tabs and pages stay in step
        // as long as the list is not changed.
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategory_name();
    }
}
