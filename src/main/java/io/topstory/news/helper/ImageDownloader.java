/*
 * Network stage for the Universal Image Loader that fetches images with the shared OkHttp client
 * instead of the library's default connection. It follows redirects by hand, asks for WebP when
 * the device supports it, and turns any non-2xx final response into an IOException. A successful
 * body is returned as a buffered stream that carries the reported content length.
 */
package io.topstory.news.helper;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import io.topstory.news.common.ApiRequestBase;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class ImageDownloader extends BaseImageDownloader
{
    private OkHttpClient httpClient;
    private boolean acceptWebp;

    public ImageDownloader(Context context)
    {
        super(context);
        httpClient = ApiRequestBase.getHttpClient();
        // Checked once at construction, so every request from this downloader either carries the
        // Accept header or none does.
        acceptWebp = WebpHelper.isWebpSupported();
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra)
        throws IOException
    {
        Response response = executeRequest(imageUri);
        ResponseBody body;
        // follow at most 5 redirects
        for (int i = 0; response.isRedirect() && i < 5; i++)
        {
            // Each redirect response's body is closed before the next request, so its connection
            // is released.
            IoUtils.closeSilently(response.body());
            response = executeRequest(response.header("Location"));
        }

        body = response.body();
        // If a 3xx response is still being returned after five hops, it lands here as well,
        // because only 2xx counts as successful.
        if (!response.isSuccessful())
        {
            IoUtils.closeSilently(body);
            throw new IOException(imageUri + ", Image request failed with response code " + response.code());
        }
        InputStream stream;
        try
        {
            // If the stream cannot be opened, the body is closed before rethrowing, as on
            // the failure path above.
            stream = body.byteStream();
        }
        catch (IOException ioexception)
        {
            IoUtils.closeSilently(body);
            throw ioexception;
        }
        // The stream is buffered in 32 KB chunks. The length comes from the body and is cast to
        // int; it is -1 when the server gives no length.
        return new ContentLengthInputStream(new BufferedInputStream(stream, 32768), (int)body.contentLength());
    }

    private Response executeRequest(String url)
        throws IOException
    {
        Request.Builder builder = new Request.Builder().url(url);
        if (acceptWebp)
        {
            builder.header("Accept", "image/webp");
        }
        return httpClient.newCall(builder.build()).execute();
    }
}
