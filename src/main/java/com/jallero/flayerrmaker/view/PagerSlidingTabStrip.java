/*
 * Tab strip that mirrors a ViewPager. setViewPager builds one clickable TextView per adapter page
 * inside the strip's single LinearLayout child. A tab click changes the pager's page, and the page
 * listener then calls scrollToTab, which dims the other tabs and scrolls the chosen tab's left
 * edge to the strip's left. setViewPager reads the page count and titles at call time, so the
 * pager needs its adapter first. A TabStripLayoutListener registered on the view tree is also
 * given the strip.
 */
package com.jallero.flayerrmaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.view.listeners.TabStripLayoutListener;

/**
 * A scrollable row of page-title tabs kept in step with a ViewPager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Set by the page listener to the pager's selected page.
     */
    public int currentPosition;
    public ViewPager pager;
    public final LinearLayout tabsContainer;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the tab container at least as wide as the strip, even when the tabs are few.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                scrollToTab(PagerSlidingTabStrip.this, position, 0);
            }
        });
        // Drops the tabs from any earlier call, so pages are not listed twice.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12dp of side padding per tab, e.g. 36px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy for the click lambda, so each tab selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    public static void scrollToTab(PagerSlidingTabStrip strip, int position, int offset) {
        LinearLayout tabs = strip.tabsContainer;
        // A position with no tab returns without change, e.g. when called before the tabs are
        // built.
        if (position >= tabs.getChildCount()) return;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The selected tab is drawn at full opacity and every other tab at half.
            tabs.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
        // The scroll x is the tab's left edge plus offset, and the page listener passes 0.
        // HorizontalScrollView limits the scroll to its content width.
        strip.scrollTo(tabs.getChildAt(position).getLeft() + offset, 0);
    }
}
