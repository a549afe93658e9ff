/*
 * Holds helpers for news pages and lists: synchronous image loading, text styling, list padding,
 * recognising detail urls, and opening a news in the start screen.
 */
package io.topstory.news.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.news.matrix.home.StartActivity;

import io.topstory.news.config.AppConfig;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsType;

public class NewsPageUtils {

    /**
     * Loads the image synchronously; null for an empty url or a failed load.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Blocks the calling thread until the image loader finishes.
        return ImageLoaderHelper.getImageLoader().loadImageSync(url);
    }

    public static void applyTheme(Context context, TextView textView) {
        // The context is not used; the same small text style is applied to every view.
        textView.setTextAppearance(android.R.style.TextAppearance_Small);
    }

    public static boolean isVideoType(int newsType) {
        return newsType == NewsType.VIDEO.getValue();
    }

    /**
     * In landscape the rows keep a sixth of the width free on each side.
     */
    public static void adjustListView(ListView listView, int position, boolean landscape) {
        // On a 1080-pixel-wide screen in landscape the padding is 180 on each side; portrait
        // removes it.
        int padding = landscape ? listView.getResources().getDisplayMetrics().widthPixels / 6 : 0;
        listView.setPadding(padding, 0, padding, 0);
        listView.setSelection(position);
    }

    /**
     * A news url is a detail page on the configured detail host.
     */
    public static boolean isNewsUrl(String url) {
        // Both parts must appear: "://" plus the detail host plus "/", and "/detail.html". A url
        // on another host or another page is not a news url.
        return !TextUtils.isEmpty(url) && url.contains("://" + AppConfig.getInstance().getDetailHost() + "/")
                && url.contains("/detail.html");
    }

    public static void openNews(Context context, News news, int sourceType) {
        Intent intent = new Intent(context, StartActivity.class);
        // The url goes in as the intent's data and the whole news as a Serializable extra, so the
        // screen can use either.
        intent.setData(Uri.parse(news.getUrl()));
        intent.putExtra("news", news);
        intent.putExtra("source_type", sourceType);
        context.startActivity(intent);
    }
}
