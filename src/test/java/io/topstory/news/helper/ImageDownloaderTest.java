package io.topstory.news.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;

import stub.AppRunner;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDownloaderTest {

    private final ImageDownloader downloader = new ImageDownloader(RuntimeEnvironment.getApplication());

    @Test
    public void followsRedirectsToTheImage() throws Exception {
        try (InputStream in = downloader.getStream("http://localhost:18080/redirect/images/bees.png", null)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            assertEquals(64, bitmap.getWidth());
            assertEquals(48, bitmap.getHeight());
        }
    }

    @Test
    public void aMissingImageFailsWithItsCode() {
        IOException e = assertThrows(IOException.class, () -> downloader.getStream("http://localhost:18080/images/none.jpg", null));
        assertTrue(e.getMessage(), e.getMessage().endsWith("response code 404"));
    }
}
