/*
 * Covers the update check. UpdatePrefs.checkUpdate fetches from Host's server, stores the newer
 * version and its download url, and passes the UpdateInfo to a listener. The file also checks
 * which answers UpdateCheckCallback accepts, which fields UpdateInfo.parse needs, and the dialog's
 * default title and cancel. All tests share the default preferences through UpdatePrefs.
 */
package io.topstory.news.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.topstory.news.res.AppResources;
import io.topstory.news.update2.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.AppRunner;

import java.util.ArrayList;
import java.util.List;

import stub.Host;

@RunWith(AppRunner.class)
public class UpdateCheckTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Updates offered to the listener, which is just this list's add.
     */
    private final List<UpdateInfo> offered = new ArrayList<>();

    @Test
    public void checkUpdateStoresTheNewerVersionAndOffersIt() throws Exception {
        UpdatePrefs.checkUpdate(context, offered::add);
        Host.waitFor(() -> !offered.isEmpty());
        // The server offers version 2, which is then stored as available together with its
        // download url.
        assertEquals(2, offered.get(0).getVersionCode());
        assertTrue(UpdatePrefs.isUpdateAvailable(context));
        assertEquals("http://localhost:18080/download/app.apk", UpdatePrefs.getLatestDownloadUrl(context));
    }

    private void answer(String json) throws JSONException {
        // Feeds the callback a 200 answer directly, so each rule is checked without a request.
        new UpdateCheckCallback(context, offered::add).onSuccess(200, new JSONObject(json));
    }

    @Test
    public void callbackRules() throws Exception {
        // An ftp download url is not stored, so the latest version stays 0.
        answer("{download_url:'ftp://x', whats_new_content:'c', version_code:5}");
        assertEquals(0, UpdatePrefs.getLatestVersionCode(context));

        // A market url with version 1 is stored as latest but not offered.
        answer("{download_url:'market://details?id=x', whats_new_content:'c', version_code:1}");
        assertEquals(1, UpdatePrefs.getLatestVersionCode(context));
        assertTrue(offered.isEmpty());
        // The dialog-shown flag survives the same version being answered again.
        UpdatePrefs.setUpdateDialogShown(context, true);
        answer("{download_url:'market://details?id=x', whats_new_content:'c', version_code:1}");
        assertTrue(UpdatePrefs.isUpdateDialogShown(context));

        // An empty download url together with an online url is accepted. Version 3 is then offered
        // and the shown flag is cleared.
        answer("{download_url:'', online_url:'https://x', whats_new_content:'c', version_code:3}");
        assertEquals(3, UpdatePrefs.getLatestVersionCode(context));
        assertEquals(1, offered.size());
        assertFalse(UpdatePrefs.isUpdateDialogShown(context));
    }

    @Test
    public void parseNeedsUrlContentAndVersion() throws Exception {
        // An empty object gives null, and a missing version_code throws. Optional title and online
        // url default to empty strings.
        assertNull(UpdateInfo.parse(new JSONObject()));
        assertThrows(JSONException.class, () -> UpdateInfo.parse(new JSONObject("{download_url:'u', whats_new_content:'c'}")));
        UpdateInfo info = UpdateInfo.parse(new JSONObject("{download_url:'u', whats_new_content:'c', version_code:4}"));
        assertEquals("", info.getWhatsNewTitle());
        assertEquals("", info.getOnlineUrl());
    }

    @Test
    public void anUntitledUpdateGetsTheDefaultTitleAndCancelClosesIt() throws Exception {
        UpdateDialog dialog = new UpdateDialog(Robolectric.setupActivity(Activity.class),
                UpdateInfo.parse(new JSONObject("{download_url:'u', whats_new_content:'<b>New</b> lists', version_code:4}")));
        dialog.show();
        // An empty title shows "What's new", and the HTML content is rendered, so its tags do not
        // appear in the text.
        assertEquals("What's new", ((TextView) dialog.findViewById(AppResources.id.title)).getText().toString());
        assertEquals("New lists", ((TextView) dialog.findViewById(AppResources.id.whats_new)).getText().toString());
        dialog.findViewById(AppResources.id.negative).performClick();
        // The wait lets the main looper run until the dialog has closed.
        Host.waitFor(() -> !dialog.isShowing());
    }
}
