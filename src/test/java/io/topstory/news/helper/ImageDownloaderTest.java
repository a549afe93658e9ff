/*
 * Tests image loading through ImageLoaderHelper on the shared HTTP client: a redirected image ends
 * up in its ImageView, and a missing one fails. Listener callbacks may come from loader threads,
 * so events and accepts are copy-on-write lists, and the test polls them.
 */
package io.topstory.news.helper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.okhttp.Interceptor;

import io.topstory.news.common.ApiRequestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.AppRunner;
import stub.Host;

/**
 * Native graphics mode decodes the real image bytes, so bitmap sizes match the served file.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDownloaderTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private final SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            events.add("loaded " + loadedImage.getWidth());
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            events.add("failed " + failReason.getType());
        }
    };

    @Test
    public void anImageFollowsItsRedirectsIntoTheViewAndAMissingOneFails() throws Exception {
        List<String> accepts = new CopyOnWriteArrayList<>();
        // A network interceptor sees every request sent on the wire, the redirect included, and
        // records each Accept header.
        Interceptor recorder = chain -> {
            accepts.add(chain.request().header("Accept"));
            return chain.proceed(chain.request());
        };
        // The client is shared and outlives the test, so the interceptor is removed in finally
        // even when an assert fails.
        ApiRequestBase.getHttpClient().networkInterceptors().add(recorder);
        try {
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            ImageLoaderHelper.displayImage(view, "http://localhost:18080/redirect/images/bees.png", listener);
            Host.waitFor(() -> events.size() == 1);
            // The loaded bitmap is 64 pixels wide and 48 high.
            assertEquals("loaded 64", events.get(0));
            assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
            // Two requests went out, the redirect and its target, and both asked for webp.
            assertEquals(List.of("image/webp", "image/webp"), accepts);

            ImageLoaderHelper.displayImage(new ImageView(RuntimeEnvironment.getApplication()), "http://localhost:18080/images/none.jpg", listener);
            Host.waitFor(() -> events.size() == 2);
            // A missing file fails with IO_ERROR rather than a decoding error.
            assertEquals("failed IO_ERROR", events.get(1));
        } finally {
            ApiRequestBase.getHttpClient().networkInterceptors().remove(recorder);
        }
    }
}
