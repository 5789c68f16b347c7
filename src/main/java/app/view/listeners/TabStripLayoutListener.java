package app.view.listeners;

import android.view.ViewTreeObserver;

import com.jallero.flayerrmaker.view.PagerSlidingTabStrip;

/**
 * Once the strip is laid out, syncs it with the pager's current item.
 */
public class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PagerSlidingTabStrip strip;

    public TabStripLayoutListener(PagerSlidingTabStrip tabStrip) {
        strip = tabStrip;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because global layout fires on every pass; this sync must run once.
        strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        strip.currentPosition = strip.pager.getCurrentItem();
        // Runs after layout, so the tab positions are known when scrolling to the current one.
        PagerSlidingTabStrip.scrollToTab(strip, strip.currentPosition, 0);
    }
}
