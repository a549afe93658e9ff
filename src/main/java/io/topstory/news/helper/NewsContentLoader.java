/*
 * Caches news contents by news id for the process's lifetime and renders one as a page's html.
 * Producers put content after a detail load and readers look it up by the News's id. The
 * concurrent map lets the http threads and the UI thread share it.
 */
package io.topstory.news.helper;

import android.content.Context;
import android.text.TextUtils;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsContent;
import io.topstory.news.res.AppResources;
import io.topstory.news.theme.ResourceUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the loaded news contents by news id and turns one into the html of its page.
 */
public class NewsContentLoader {

    /**
     * Entries are never removed. ConcurrentHashMap rejects null values, so putContent needs a
     * non-null content.
     */
    private static final Map<Long, NewsContent> contents = new ConcurrentHashMap<>();

    public static NewsContent getContent(News news) {
        // Null when nothing was put for this id.
        return contents.get(news.getId());
    }

    public static void putContent(long newsId, NewsContent content) {
        contents.put(newsId, content);
    }

    /**
     * Returns "" without content. Otherwise the title, the body and the images, whose urls are
     * added to imageUrls.
     */
    public static String buildHtml(Context context, NewsContent content, List<String> imageUrls) {
        if (content == null) {
            return "";
        }
        // The mask drops the alpha byte, so 0xFF333333 is written as "#333333".
        int color = ResourceUtils.getColor(context, AppResources.color.news_common_text_color) & 0xFFFFFF;
        StringBuilder html = new StringBuilder(String.format("<div style=\"color:#%06X\">", color));
        // The title is html-escaped, while the body is inserted as markup exactly as received.
        html.append("<h1>").append(TextUtils.htmlEncode(content.getTitle())).append("</h1>");
        html.append(content.getBody());
        for (String image : content.getImages()) {
            // Urls are appended to the caller's list without clearing it, in the content's image
            // order.
            imageUrls.add(image);
            html.append("<img src=\"").append(image).append("\" width=\"100%\"/>");
        }
        return html.append("</div>").toString();
    }
}
