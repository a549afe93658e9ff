/*
 * Checks share and favorite uploads. Each answer is recorded as action, id and count, so per-id
 * counts can be compared across calls. A path failed through Host reports its status to onFailure.
 */
package io.topstory.news.useraction;

import static org.junit.Assert.assertEquals;

import io.topstory.news.common.ResponseListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class UserActionUploaderTest {

    /**
     * A copy-on-write list, so the listener's adds and the test's reads can happen on different
     * threads.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            answers.add(response.optString("action") + response.optString("id") + "=" + response.optInt("count"));
        }

        @Override
        public void onFailure(int statusCode, String failureMessage) {
            answers.add("failed " + statusCode);
        }
    };

    private void waitForAnswers(int count) throws InterruptedException {
        Host.waitFor(() -> answers.size() == count);
    }

    @Test
    public void sharesAndFavoritesAreCountedApartAndAServerErrorFails() throws Exception {
        // A fresh id each run, so the counts start from 1.
        long id = System.nanoTime();
        UserActionUploader.uploadShareAction(id, "ofw", listener);
        waitForAnswers(1);
        // A second share counts 2, while the favorite for the same id is counted apart, at 1.
        UserActionUploader.uploadShareAction(id, "ofw", listener);
        waitForAnswers(2);
        UserActionUploader.uploadFavoriteAction(id, listener);
        waitForAnswers(3);
        assertEquals(List.of("share" + id + "=1", "share" + id + "=2", "favorite" + id + "=1"), answers);

        // After the path is failed with 500, the next upload reaches onFailure with that status.
        Host.fail("/api/infostream/user.json", 500);
        UserActionUploader.uploadFavoriteAction(id, listener);
        waitForAnswers(4);
        assertEquals("failed 500", answers.get(3));
    }
}
