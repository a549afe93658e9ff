/*
 * Checks TranslateHelper.translate against Host's server. The listener gets the raw response text
 * on success, and the failure status when the token request fails.
 */
package io.topstory.news.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.topstory.news.common.TextResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class TranslateHelperTest {

    private final AtomicReference<String> answer = new AtomicReference<>();

    private String translate() throws InterruptedException {
        // Cleared first so that the wait cannot pick up the previous call's answer.
        answer.set(null);
        TranslateHelper.translate("Hello", "ru", new TextResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                answer.set(response);
            }

            @Override
            public void onFailure(int statusCode, String failureMessage) {
                answer.set("failed " + statusCode);
            }
        });
        Host.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void translatesWithAFreshTokenAndFailsWithoutOne() throws Exception {
        // With the default locale set to US, the answer names en as the source language.
        Locale.setDefault(Locale.US);
        assertEquals("\"[en->ru] Hello\"", translate());
        // The first log under this tag records the request being sent.
        assertTrue(ShadowLog.getLogsForTag("MicrosoftTranslator").get(0).msg.startsWith("Requesting: https://api.microsofttranslator.com/"));
        // Failing only the token path with 503 makes the whole translation report 503.
        Host.fail("/v2/OAuth2-13", 503);
        assertEquals("failed 503", translate());
    }
}
