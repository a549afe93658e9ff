package io.topstory.news.helper;

import android.content.Context;

import com.d.a.ao;
import com.d.a.as;
import com.d.a.av;

import io.topstory.news.common.ApiRequestBase;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class ImageDownloader extends com.c.a.b.d.a_2
{
    private com.d.a.aj httpClient;
    private boolean acceptWebp;

    public ImageDownloader(Context context)
    {
        super(context);
        httpClient = ApiRequestBase.getHttpClient();
        // Decided once per downloader, so every request then carries Accept: image/webp.
        acceptWebp = WebpHelper.isWebpSupported();
    }

    @Override
    protected InputStream b(String s, Object obj)
        throws IOException
    {
        as response = executeRequest(s);
        av body;
        // follow at most 5 redirects
        for (int i = 0; response.j() && i < 5; i++)
        {
            // A sixth redirect is not followed. That response falls through to the success check
            // below.
            com.c.a.c.c_2.a(response.h());
            response = executeRequest(response.a("Location"));
        }

        body = response.h();
        if (!response.d())
        {
            com.c.a.c.c_2.a(body);
            throw new IOException((new StringBuilder()).append(s).append(", Image request failed with response code ").append(response.c()).toString());
        }
        InputStream stream;
        try
        {
            // If the stream cannot be opened, the body is passed to c_2.a before rethrowing, as on
            // the failure path above.
            stream = body.c();
        }
        catch (IOException ioexception)
        {
            com.c.a.c.c_2.a(body);
            throw ioexception;
        }
        // Wrapped in a 32768-byte (32 KiB) buffer.
        return new com.c.a.b.a.a_2(new BufferedInputStream(stream, 32768), (int)body.b());
    }

    private as executeRequest(String s)
        throws IOException
    {
        // A fresh request is built on each hop, so the Accept header is repeated on redirects too.
        ao order = (new ao()).a(s);
        if (acceptWebp)
        {
            order.a("Accept", "image/webp");
        }
        return httpClient.a(order.c()).a();
    }
}
