/*
 * Checks LoopViewPager's wrapping with a three-page adapter. Raw positions sit one above adapter
 * positions because of a boundary copy at each end, while getCurrentItem and onPageSelected give
 * adapter positions. The internal listener is taken by reflection so the test can report an idle
 * scroll state itself. That idle report is what makes the pager jump from a copy to the real page.
 */
package io.topstory.news.loopviewpager;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.AppRunner;

@RunWith(AppRunner.class)
public class LoopViewPagerTest {

    /**
     * Adapter positions handed to onPageSelected, in order.
     */
    private final List<Integer> selected = new ArrayList<>();

    @Test
    public void pagesWrapAroundBothEnds() {
        LoopViewPager pager = new LoopViewPager(RuntimeEnvironment.getApplication(), null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        assertEquals(0, pager.getCurrentItem());
        // Adapter page 0 sits at raw 1, because raw 0 holds the copy placed before the first page.
        assertEquals(1, pager.getRawCurrentItem());

        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());

        // Two moves to the same page record only one selection of 2.
        pager.setCurrentItem(2);
        assertEquals(List.of(2), selected);

        // A scroll past either end settles on a boundary copy; when the scroll goes idle the
        // pager moves to the real page without animation.
        ViewPager.OnPageChangeListener internal = ReflectionHelpers.getField(pager, "internalPageChangeListener");
        // With three pages, raw 3 lies past the last real page (raw 3 would be raw 1 + 2 for
        // adapter page 2 only after the wrap below). Going idle there moves the pager to raw 1,
        // adapter page 0.
        pager.setCurrentItem(3, false);
        internal.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(1, pager.getRawCurrentItem());
        // Moving past the start lands on the copy of the last page, so going idle moves the pager
        // to raw 3, adapter page 2.
        pager.setCurrentItem(-1, false);
        internal.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(3, pager.getRawCurrentItem());
        assertEquals(2, pager.getCurrentItem());
        // Each wrap reports the real page once: 2 from the plain move, then 0 and 2 from the two
        // wraps.
        assertEquals(List.of(2, 0, 2), selected);
    }
}
