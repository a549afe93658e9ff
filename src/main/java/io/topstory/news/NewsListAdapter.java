/*
 * Holds its own list of news, replaced whole by setNewsList. Each row is built from the
 * news_list_item layout, and row ids come from the news ids.
 */
package io.topstory.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.topstory.news.data.News;
import io.topstory.news.helper.ImageLoaderHelper;
import io.topstory.news.res.AppResources;
import io.topstory.news.theme.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of news: a thumbnail and the title, dimmed once the news is read.
 */
public class NewsListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A private copy: setNewsList copies the caller's items in, so later changes to the caller's
     * list do not reach the rows.
     */
    private final List<News> newsList = new ArrayList<>();

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    public void setNewsList(List<News> list) {
        newsList.clear();
        newsList.addAll(list);
        // An empty input leaves the adapter with no rows.
        notifyDataSetChanged();
    }

    public News getNews(int position) {
        // Throws for a position outside the list.
        return newsList.get(position);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    @Override
    public long getItemId(int position) {
        return getNews(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every field is set again below, so nothing from an
        // old news carries over.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(AppResources.layout.news_list_item, parent, false);
        News news = getNews(position);
        TextView title = (TextView) view.findViewById(AppResources.id.title);
        title.setText(news.getTitle());
        // Read news use the third text color; all others use the common one.
        title.setTextColor(ResourceUtils.getColor(context, news.isRead()
                ? AppResources.color.news_common_text_color3 : AppResources.color.news_common_text_color));
        ImageLoaderHelper.displayImage((ImageView) view.findViewById(AppResources.id.icon), news.getImageUrl(), null);
        return view;
    }
}
