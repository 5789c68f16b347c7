/*
 * Pages a fixed list of sticker categories, one StickerFragment per title, with the tab title and
 * the fragment's categoryName argument taken from the same array entry.
 */
package app.poster.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.fragments.StickerFragment;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order here sets both the tab order and the page count; each entry is passed verbatim as
     * the categoryName argument.
     */
    public String[] titles = new String[]{
            "Love", "Birthday", "Business", "Number", "Coffee", "Education", "Food",
            "Vehicle", "Birds", "Flowers", "Icons", "Sales", "Animals", "Man", "Model"
    };

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        String name = titles[i];
        Fragment fragment = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", name);
        // Passing the name as an argument rather than through a constructor lets the framework
        // recreate the fragment with the same category.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
