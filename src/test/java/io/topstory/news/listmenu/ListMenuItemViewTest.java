/*
 * Checks how ListMenuItemView lays out a row from its index and the row count, and where
 * ListMenuPopupWindow places itself from the anchor's size and its own width.
 */
package io.topstory.news.listmenu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.topstory.news.res.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.AppRunner;

@RunWith(AppRunner.class)
public class ListMenuItemViewTest {

    private View bind(int index, int count) {
        ListMenuItemView view = new ListMenuItemView(RuntimeEnvironment.getApplication());
        view.bind(index, count, new ListMenuItem(AppResources.drawable.ic_play, "Share"));
        return view;
    }

    @Test
    public void firstAndLastRowsGetExtraMarginAndTheLastNoDivider() {
        View first = bind(0, 3);
        int margin = first.getResources().getDimensionPixelSize(AppResources.dimen.list_menu_item_margin);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) first.findViewById(AppResources.id.root).getLayoutParams();
        // The first row's top margin is the dimen plus 15 px. The last row's bottom margin is the
        // dimen plus 10 px.
        assertEquals(margin + 15, params.topMargin);
        assertEquals("Share", ((TextView) first.findViewById(AppResources.id.title)).getText());
        assertEquals(View.VISIBLE, first.findViewById(AppResources.id.divider).getVisibility());

        View last = bind(2, 3);
        params = (LinearLayout.LayoutParams) last.findViewById(AppResources.id.root).getLayoutParams();
        assertEquals(margin + 10, params.bottomMargin);
        // Only the last row hides its divider, and it uses GONE, so the divider takes no space.
        assertEquals(View.GONE, last.findViewById(AppResources.id.divider).getVisibility());
    }

    @Test
    public void thePopupOpensLeftOfTheAnchorsMiddleAndAFifthOfItsHeightUp() {
        View anchor = new View(RuntimeEnvironment.getApplication());
        // The anchor is laid out 200 px wide and 100 px high, and the popup is 300 px wide.
        anchor.layout(0, 0, 200, 100);
        ListMenuPopupWindow popup = new ListMenuPopupWindow(RuntimeEnvironment.getApplication(), 300);
        popup.setAnchorView(anchor);
        // -300 + 100 + 40 = -160: the popup's width back, plus half the anchor's width, plus 40.
        // The vertical -20 is a fifth of the anchor's 100 px height, taken upward.
        assertEquals(-300 + 100 + 40, popup.getHorizontalOffset());
        assertEquals(-20, popup.getVerticalOffset());
    }
}
