/*
 * A vertical row for a popup list menu. The constructor inflates list_menu_item into this layout
 * and caches the root, icon, title and divider views, and bind then fills them for one
 * ListMenuItem. bind must be called on each row with the row's index and the list size, because
 * margins and divider visibility depend on where the row sits.
 */
package io.topstory.news.listmenu;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.ThreadUtils;
import com.news.matrix.now.lenta_world_ru.R;

import io.topstory.news.theme.ResourceUtils;

public class ListMenuItemView extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;
    private View dividerView;
    private View rootView;

    public ListMenuItemView(Context context) {
        this(context, null);
    }

    public ListMenuItemView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.list_menu_item, this);
        setOrientation(VERTICAL);

        rootView = findViewById(R.id.root);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        dividerView = findViewById(R.id.divider);
    }

    /**
     * Stores menuItem as the view's tag so code holding the view can get the item back with
     * getTag. Only the first row gets 15 px more top margin, and only the last row gets 10 px more
     * bottom margin. A middle row gets side margins only, with zero top and bottom, since new
     * params start at zero. With count 1, index 0 takes the first branch, so the lone row gets the
     * extra top margin but not the extra bottom one.
     */
    public void bind(int index, int count, ListMenuItem menuItem) {
        setTag(menuItem);
        setPadding(8, 0, 8, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Resources resources = getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.list_menu_item_margin);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        if (index == 0) {
            lp.topMargin = margin + 15;
            lp.bottomMargin = margin;
        } else if (index == count - 1) {
            lp.topMargin = margin;
            lp.bottomMargin = margin + 10;
        }
        rootView.setLayoutParams(lp);

        ThreadUtils.setBackground(rootView, ResourceUtils.getDrawable(getContext(), R.drawable.list_menu_selector));
        iconView.setImageDrawable(ResourceUtils.getDrawable(getContext(), menuItem.getIconResId()));
        titleView.setText(menuItem.getTitle());
        titleView.setTextColor(ResourceUtils.getColor(getContext(), R.color.news_common_text_color));
        // Every row but the last shows a divider, so the list ends without a trailing line.
        dividerView.setVisibility(index != count - 1 ? VISIBLE : GONE);
        dividerView.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.news_common_divider_color));
    }
}
