/*
 * A ListPopupWindow with a fixed width and the themed menu background. The transparent list
 * selector leaves the pressed look to each row's own background.
 */
package io.topstory.news.listmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListPopupWindow;

import com.news.matrix.now.lenta_world_ru.R;

import io.topstory.news.theme.ResourceUtils;

public class ListMenuPopupWindow extends ListPopupWindow {

    public ListMenuPopupWindow(Context context, int width) {
        super(context);
        setBackgroundDrawable(ResourceUtils.getDrawable(context, R.drawable.list_menu_bg));
        setListSelector(new ColorDrawable(Color.TRANSPARENT));
        setWidth(width);
    }

    @Override
    public void setAnchorView(View anchor) {
        super.setAnchorView(anchor);
        int width = anchor.getWidth();
        int height = anchor.getHeight();
        // The popup's right edge sits 40 px past the anchor's centre. For example, width 300 and
        // anchor 100 give an offset of -300+50+40 = -210. The popup is also raised by a fifth of
        // the anchor's height.
        setHorizontalOffset(-getWidth() + width / 2 + 40);
        setVerticalOffset(-height / 5);
    }
}
