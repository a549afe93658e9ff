/*
 * Singleton HTTP client that fetches push records from a URL built from the record_installed_url
 * template and the recordInstalledHost config value. fetchRecord maps 200 to a parsed record, 304
 * to null and any other status to an exception.
 */
package io.topstory.news.message;

import com.caribbean.Network.NetworkRequest;
import com.caribbean.Network.NetworkResponse;
import com.caribbean.Network.NetworkUtils;
import com.news.matrix.AppContext;
import com.news.matrix.now.lenta_world_ru.R;
import io.topstory.news.config.AppConfig;

import java.net.HttpURLConnection;

public class PushRecordClient
{
    private static PushRecordClient instance;
    private PushUrlBuilder urlBuilder;

    /**
     * Created lazily on the first call; synchronized so concurrent callers share one instance.
     */
    public static synchronized PushRecordClient getInstance()
    {
        if (instance == null)
        {
            instance = new PushRecordClient();
        }
        return instance;
    }

    private PushRecordClient()
    {
        AppContext context = AppContext.getInstance();
        String s = context.getString(R.string.record_installed_url);
        // The string resource is a format template whose placeholder receives the configured host.
        urlBuilder = new PushUrlBuilder(String.format(s, AppConfig.getInstance().getValue("recordInstalledHost")));
    }

    public PushRecord fetchRecord(long lastRecordId)
        throws Exception
    {
        // lastRecordId is passed to PushUrlBuilder so the server can answer 304 when nothing newer
        // exists.
        String url = urlBuilder.buildUrl(lastRecordId);
        NetworkResponse response = new NetworkRequest(url).setTag("Push").build().execute();
        int statusCode = response.statusLine.getStatusCode();
        if (HttpURLConnection.HTTP_OK == statusCode)
        {
            return PushRecord.parse(NetworkUtils.readContent(response.entity));
        }
        if (HttpURLConnection.HTTP_NOT_MODIFIED == statusCode)
        {
            return null;
        }
        // Any status other than 200 or 304 throws a plain Exception with no message.
        throw new Exception();
    }
}
