package io.topstory.news.translate;

import static org.junit.Assert.assertEquals;

import io.topstory.news.common.TextResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class TranslateHelperTest {

    @Test
    public void translatesWithAFreshToken() throws Exception {
        Locale.setDefault(Locale.US);
        AtomicReference<String> answer = new AtomicReference<>();
        TranslateHelper.translate("Hello", "ru", new TextResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                answer.set(response);
            }

            @Override
            public void onFailure(int statusCode, String failureMessage) {
                answer.set("failed " + statusCode + " " + failureMessage);
            }
        });
        Host.waitFor(() -> answer.get() != null);
        assertEquals("\"[en->ru] Hello\"", answer.get());
    }
}
