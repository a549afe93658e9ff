/*
 * A ViewPager that loops. setAdapter wraps the caller's adapter in LoopPagerAdapterWrapper, and
 * every public position is converted between real and inner indices through that wrapper. The
 * caller's page listener is only stored. The inner pager always reports to the
 * InternalPageChangeListener registered in the constructor, which translates events and forwards
 * them. getAdapter hands back the caller's adapter, not the wrapper.
 */
package io.topstory.news.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {

    ViewPager.OnPageChangeListener userPageChangeListener;
    private ViewPager.OnPageChangeListener internalPageChangeListener;
    LoopPagerAdapterWrapper adapterWrapper;
    /**
     * Copied into each new wrapper. Nothing here sets it to true.
     */
    private boolean boundaryCaching;

    public LoopViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.boundaryCaching = false;
        this.internalPageChangeListener = new InternalPageChangeListener(this);
        registerInternalListener();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapterWrapper = new LoopPagerAdapterWrapper(adapter);
        this.adapterWrapper.setBoundaryCaching(this.boundaryCaching);
        super.setAdapter(this.adapterWrapper);
        // Converts through toInnerPosition, so a new adapter always opens on its first real page.
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return this.adapterWrapper != null ? this.adapterWrapper.getRealAdapter() : null;
    }

    @Override
    public int getCurrentItem() {
        return this.adapterWrapper != null ? this.adapterWrapper.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // setAdapter must have run first, since the wrapper does the conversion.
        super.setCurrentItem(this.adapterWrapper.toInnerPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Compares real indices and scrolls, with animation, only when the page actually changes.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Does not call super, so the internal listener stays registered and the caller gets
        // events only through it.
        this.userPageChangeListener = listener;
    }

    private void registerInternalListener() {
        super.setOnPageChangeListener(this.internalPageChangeListener);
    }

    // Current position in the wrapped adapter, boundary pages included
    int getRawCurrentItem() {
        return super.getCurrentItem();
    }
}
