/*
 * Holds the icon resource and title of one list menu entry.
 */
package io.topstory.news.listmenu;

public class ListMenuItem {

    private final int iconResId;
    private final String title;

    public ListMenuItem(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }
}
