// Stand-in for the maker's network library (com.caribbean.Network): a blocking GET over
// HttpURLConnection.
package com.caribbean.Network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkRequest {

    private final String url;
    private String tag;

    public NetworkRequest(String url) {
        this.url = url;
    }

    public NetworkRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public NetworkRequest build() {
        return this;
    }

    public NetworkResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("X-Request-Tag", tag);
        int status = connection.getResponseCode();
        return new NetworkResponse(status, status < 400 ? connection.getInputStream() : connection.getErrorStream());
    }
}
