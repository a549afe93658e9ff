/*
 * Runs on the UI thread, parses the received JSON array with News.parseList and hands the
 * resulting list to the owner's load callback.
 */
package io.topstory.news.helper;

import io.topstory.news.data.News;

import org.json.JSONArray;

class NewsSuccessRunnable implements Runnable
{
    final NewsCallback owner;
    final JSONArray json;

    NewsSuccessRunnable(NewsCallback newscallback, JSONArray jsonarray)
    {
        owner = newscallback;
        json = jsonarray;
    }

    @Override
    public void run()
    {
        // Parsing happens here, so it runs on the UI thread rather than on the network thread.
        owner.callback.onLoaded(News.parseList(json));
    }
}
