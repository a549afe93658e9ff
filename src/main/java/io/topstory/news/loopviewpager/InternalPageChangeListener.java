/*
 * Sits between LoopViewPager and the caller's listener. Each event from the inner pager, whose
 * positions include boundary pages, is mapped to a real page index through the pager's
 * adapterWrapper before it goes to userPageChangeListener. When the pager comes to rest on the
 * first or last inner position, it jumps without animation, through setCurrentItem, to the inner
 * position of the same real page. It reads the pager's package fields directly.
 */
package io.topstory.news.loopviewpager;

import android.support.v4.view.ViewPager;

class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

    final LoopViewPager pager;
    /**
     * Last real index reported to the caller. It starts at -1 so the first selection always passes
     * through, and repeats of the same real index, such as after a boundary jump, are dropped.
     */
    private float lastSelectedPage;
    private float previousOffset;

    InternalPageChangeListener(LoopViewPager viewPager) {
        this.pager = viewPager;
        this.previousOffset = -1.0f;
        this.lastSelectedPage = -1.0f;
    }

    @Override
    public void onPageSelected(int pageIndex) {
        int index = this.pager.adapterWrapper.toRealPosition(pageIndex);
        if (this.lastSelectedPage != index) {
            this.lastSelectedPage = index;
            if (this.pager.userPageChangeListener != null) {
                this.pager.userPageChangeListener.onPageSelected(index);
            }
        }
    }

    @Override
    public void onPageScrolled(int pageIndex, float offset, int offsetPixels) {
        if (this.pager.adapterWrapper != null) {
            int index = this.pager.adapterWrapper.toRealPosition(pageIndex);
            // Both this event and the previous one must have zero offset, meaning the pager has
            // settled, before it jumps away from a boundary position.
            if (offset == 0.0f && this.previousOffset == 0.0f && (pageIndex == 0 || pageIndex == this.pager.adapterWrapper.getCount() - 1)) {
                this.pager.setCurrentItem(index, false);
            }
            pageIndex = index;
        }
        this.previousOffset = offset;
        if (this.pager.userPageChangeListener == null) {
            return;
        }
        // On the last real page the caller never sees a partial scroll. Past halfway it is told it
        // is on page 0, otherwise on the last page, both with zero offset.
        if (pageIndex != this.pager.adapterWrapper.getRealCount() - 1) {
            this.pager.userPageChangeListener.onPageScrolled(pageIndex, offset, offsetPixels);
        } else if (offset > 0.5f) {
            this.pager.userPageChangeListener.onPageScrolled(0, 0.0f, 0);
        } else {
            this.pager.userPageChangeListener.onPageScrolled(pageIndex, 0.0f, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.pager.adapterWrapper != null) {
            int pagerPosition = this.pager.getRawCurrentItem();
            int scrollingPage = this.pager.adapterWrapper.toRealPosition(pagerPosition);
            if (state == ViewPager.SCROLL_STATE_IDLE && (pagerPosition == 0 || pagerPosition == this.pager.adapterWrapper.getCount() - 1)) {
                this.pager.setCurrentItem(scrollingPage, false);
            }
        }
        if (this.pager.userPageChangeListener != null) {
            this.pager.userPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
