/*
 * Runs SubscriptionHelper against the server that Host starts. It covers loading subscribed
 * sources from a map of per-source id ranges, paging subscription news, and the sourceType checks.
 * The callback only records into lists. Host.waitFor turns the main looper until a result arrives,
 * so every assertion on those lists follows a wait.
 */
package io.topstory.news.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.topstory.news.callback.NewsLoadCallback;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsCategory;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class SubscriptionHelperTest {

    /**
     * Each onLoaded call adds one whole answer, so loaded.get(n) is the nth answer in call order.
     */
    private final List<List<News>> loaded = new ArrayList<>();
    private final List<Integer> failures = new ArrayList<>();
    private final NewsLoadCallback callback = new NewsLoadCallback() {
        @Override
        public void onLoaded(List<News> newsList) {
            loaded.add(newsList);
        }

        @Override
        public void onFailed(int errorCode) {
            failures.add(errorCode);
        }
    };

    private List<Long> ids(List<News> list) {
        List<Long> ids = new ArrayList<>();
        list.forEach(news -> ids.add(news.getId()));
        return ids;
    }

    @Test
    public void subscribedSourcesLoadBeyondTheirRangesAndWidenThem() throws Exception {
        HashMap<String, long[]> ranges = new HashMap<>();
        // Each range is a two-element array that the call updates in place. After the first load,
        // "1-1" goes from {101, 101} to {106, 101}, while "2-1" stays {105, 102}.
        ranges.put("1-1", new long[]{101, 101});
        ranges.put("2-1", new long[]{105, 102});
        SubscriptionHelper.loadSubscribedSources(0, 0, false, ranges, callback);
        Host.waitFor(() -> !loaded.isEmpty());
        // The answer holds ids 103 and 106 in that order. 106 then becomes the first element of
        // the "1-1" range.
        assertEquals(List.of(103L, 106L), ids(loaded.get(0)));
        assertArrayEquals(new long[]{106, 101}, ranges.get("1-1"));
        assertArrayEquals(new long[]{105, 102}, ranges.get("2-1"));

        // With 1 as the second argument the answer is an empty list, delivered through onLoaded
        // rather than onFailed.
        SubscriptionHelper.loadSubscribedSources(0, 1, false, ranges, callback);
        Host.waitFor(() -> loaded.size() == 2);
        assertEquals(List.of(), ids(loaded.get(1)));

        // One unknown source in the map fails the whole load with 400 through onFailed.
        ranges.put("9-1", new long[]{1, 1});
        SubscriptionHelper.loadSubscribedSources(0, 0, false, ranges, callback);
        Host.waitFor(() -> !failures.isEmpty());
        assertEquals(List.of(400), failures);

        // A key part that is not a number throws from the call itself, not through the callback,
        // so no wait is needed.
        ranges.put("x-1", new long[]{1, 1});
        assertThrows(NumberFormatException.class, () -> SubscriptionHelper.loadSubscribedSources(0, 0, false, ranges, callback));
    }

    @Test
    public void subscriptionNewsComeAPageAtATime() throws Exception {
        // The first page comes newest first: 106 down to 101.
        SubscriptionHelper.loadSubscriptionNews(0, 0, 0, 0, false, false, 0, 320, callback);
        Host.waitFor(() -> loaded.size() == 1);
        assertEquals(List.of(106L, 105L, 104L, 103L, 102L, 101L), ids(loaded.get(0)));
        // Passing 103, true and 6 gives only the two older ids, 102 and 101.
        SubscriptionHelper.loadSubscriptionNews(0, 0, 103, 0, true, false, 6, 320, callback);
        Host.waitFor(() -> loaded.size() == 2);
        assertEquals(List.of(102L, 101L), ids(loaded.get(1)));
    }

    @Test
    public void sourceTypesAtOrAboveSubscriptionCount() {
        NewsCategory category = new NewsCategory();
        category.sourceType = 1;
        // Types below 2 are not subscriptions, 2 is a single-source subscription, and 3 is both a
        // subscription and multi-source. A null category gives false rather than throwing.
        assertFalse(SubscriptionHelper.isSourceSubscription(category));
        category.sourceType = 2;
        assertTrue(SubscriptionHelper.isSourceSubscription(category));
        assertFalse(SubscriptionHelper.isMultiSource(category));
        category.sourceType = 3;
        assertTrue(SubscriptionHelper.isSourceSubscription(category));
        assertTrue(SubscriptionHelper.isMultiSource(category));
        assertFalse(SubscriptionHelper.isSourceSubscription(null));
    }
}
