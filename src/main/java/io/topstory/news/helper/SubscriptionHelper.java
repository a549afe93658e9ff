/*
 * Static entry points for loading subscription news. loadSubscribedSources sends the known id
 * range of each source, keyed "id-type", as JSON, and the same map is later updated from the
 * response by recordNewsRange, which SubscribedSourcesSuccessRunnable calls. Callers reuse the map
 * between requests so that the ranges accumulate.
 */
package io.topstory.news.helper;

import com.caribbean.util.Log;

import io.topstory.news.callback.NewsLoadCallback;
import io.topstory.news.data.NewsSourceType;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsCategory;
import io.topstory.news.subscription.SubscriptionService;
import io.topstory.news.subscription.data.BaseSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionHelper
{
    public static void loadSubscriptionNews(int local, int method, long newsId, int page, boolean more, boolean increment, int count, int width, NewsLoadCallback callback)
    {
        // With a null callback no request is sent at all.
        if (callback != null)
        {
            int pageSize;
            // An incremental load asks for 20 items, otherwise 8.
            if (increment)
                pageSize = 20;
            else
                pageSize = 8;
            SubscriptionService.getInstance().requestSourceNews(local, method, newsId, page, pageSize, more, count, width, new NewsCallback(callback));
        }
    }

    public static boolean isSourceSubscription(NewsCategory newscategory)
    {
        // Any sourceType at or above the SOURCE_SUBSCRIPTION value counts, not only that exact
        // type.
        return newscategory != null && newscategory.sourceType >= NewsSourceType.SOURCE_SUBSCRIPTION.getValue();
    }

    public static void loadSubscribedSources(int local, int method, boolean more, HashMap<String, long[]> map, NewsLoadCallback callback)
    {
        int pageSize;
        // Here the page size depends on more, not on an increment flag: 20 when loading more,
        // otherwise 8.
        if (more)
            pageSize = 20;
        else
            pageSize = 8;
        SubscriptionService.getInstance().requestSubscribedNews(local, pageSize, method, buildSubscribedSourcesJson(map), new SubscribedSourcesCallback(callback, map));
    }

    /**
     * Example: key "12-3" with range {900, 850} becomes
     * {"id":12,"type":3,"maxid":900,"minid":850}. On JSONException the error is logged and the
     * entries built so far are returned.
     */
    private static JSONArray buildSubscribedSourcesJson(HashMap<String, long[]> hashmap)
    {
        JSONArray jsonarray = new JSONArray();
        try
        {
            for (Map.Entry<String, long[]> entry : hashmap.entrySet())
            {
                String[] keyParts = entry.getKey().split("-");
                long[] range = entry.getValue();
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("id", Integer.valueOf(keyParts[0]));
                jsonobject.put("type", Integer.valueOf(keyParts[1]));
                jsonobject.put("maxid", range[0]);
                jsonobject.put("minid", range[1]);
                jsonarray.put(jsonobject);
            }

        }
        catch (JSONException jsonexception)
        {
        	Log.e("SubscriptionHelper", "get subscribed source info exception.", jsonexception);
        }
        return jsonarray;
    }

    /**
     * Keeps {max, min} news ids per "id-type" key. A new key starts with both set to the news id.
     * Because min never exceeds max, one comparison branch is enough. Example: {900, 850} with id
     * 870 is unchanged, and with id 800 it becomes {900, 800}.
     */
    static void recordNewsRange(HashMap<String, long[]> hashmap, BaseSource basesource, News news)
    {
        String key = basesource.getId() + "-" + basesource.getType();
        if (!hashmap.containsKey(key))
        {
            hashmap.put(key, new long[] { news.getId(), news.getId() });
            return;
        } 
        long[] range = hashmap.get(key);
        if (news.getId() > range[0])
            range[0] = news.getId();
        else
        if (news.getId() < range[1])
            range[1] = news.getId();
    }

    public static boolean isMultiSource(NewsCategory newscategory)
    {
        return newscategory != null && newscategory.sourceType == NewsSourceType.MULT_SOURCE.getValue();
    }
}
