/*
 * Runs on the UI thread and turns the subscribed-sources response into a flat News list. For each
 * item it widens the owner's per-source id range, so the next request can ask for news outside
 * what is already known.
 */
package io.topstory.news.helper;

import io.topstory.news.data.News;
import io.topstory.news.subscription.data.BaseSource;
import io.topstory.news.subscription.data.SubscriptionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class SubscribedSourcesSuccessRunnable implements Runnable
{
    final SubscribedSourcesCallback owner;
    final JSONArray jsonArray;

    SubscribedSourcesSuccessRunnable(SubscribedSourcesCallback subscribedsourcescallback, JSONArray jsonarray)
    {
        owner = subscribedsourcescallback;
        jsonArray = jsonarray;
    }

    @Override
    public void run()
    {
        List<SubscriptionItem> subscriptionList = SubscriptionItem.parseList(jsonArray);
        // A null parse result still reports success, with an empty list.
        if (subscriptionList == null)
        {
            owner.callback.onLoaded(new ArrayList());
        } else
        {
            List<News> newsList = new ArrayList<>();
            for (SubscriptionItem item : subscriptionList)
            {
                BaseSource source = item.getSource();
                News news = item.getNews();
                // Items lacking either a source or a news entry are skipped entirely: neither
                // listed nor counted in the ranges.
                if (source != null && news != null)
                {
                    newsList.add(item.getNews());
                    SubscriptionHelper.recordNewsRange(owner.sourceRanges, source, news);
                }
            }

            owner.callback.onLoaded(newsList);
        }
    }
}
