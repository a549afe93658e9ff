/*
 * Makes a ViewPager adapter loop. The wrapper adds a copy of the last page before the first and a
 * copy of the first after the last. The pager moves over inner positions, while the real adapter
 * only sees real positions, mapped by toRealPosition. With boundary caching on, the real first and
 * last pages are parked in boundaryCache instead of being destroyed. They are then handed back on
 * the next instantiate, so both copies of an end page reuse one object.
 */
package io.topstory.news.loopviewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter with one extra page at each end: inner page 0 shows the last real page and
 * inner page count + 1 the first, so that paging past either end wraps around. With boundary
 * caching, the real first and last pages are kept when destroyed and reused.
 */
class LoopPagerAdapterWrapper extends PagerAdapter {

    private final PagerAdapter adapter;
    /**
     * Keyed by real position; it holds at most one parked object for each end page.
     */
    private final SparseArray<Object> boundaryCache = new SparseArray<>();
    private boolean boundaryCaching;

    LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    PagerAdapter getRealAdapter() {
        return adapter;
    }

    int getRealCount() {
        return adapter.getCount();
    }

    /**
     * With 3 real pages: inner 0 becomes 2, inner 1 becomes 0, inner 3 becomes 2, and inner 4
     * becomes 0.
     */
    int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            // With no real pages every inner position maps to 0, although getCount still reports
            // 2.
            return 0;
        }
        return (position - 1 + realCount) % realCount;
    }

    int toInnerPosition(int realPosition) {
        // Inverse of toRealPosition for the real range 0 to count minus one.
        return realPosition + 1;
    }

    @Override
    public int getCount() {
        return getRealCount() + 2;
    }

    private boolean isRealBoundary(int realPosition) {
        // Always false when caching is off, so every page is then destroyed normally.
        return boundaryCaching && (realPosition == 0 || realPosition == getRealCount() - 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        Object cached = isRealBoundary(realPosition) ? boundaryCache.get(realPosition) : null;
        if (cached != null) {
            // Removed so that the same parked object is not returned twice.
            boundaryCache.remove(realPosition);
            return cached;
        }
        return adapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = toRealPosition(position);
        if (isRealBoundary(realPosition)) {
            // Boundary pages are never passed to the real adapter's destroyItem while caching is
            // on.
            boundaryCache.put(realPosition, object);
        } else {
            adapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }
}
