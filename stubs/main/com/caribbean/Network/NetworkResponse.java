// Stand-in for the maker's network library (com.caribbean.Network): a status line and the body
// stream of one response.
package com.caribbean.Network;

import java.io.InputStream;

public class NetworkResponse {

    public final StatusLine statusLine;
    public final InputStream entity;

    NetworkResponse(int statusCode, InputStream entity) {
        this.statusLine = new StatusLine(statusCode);
        this.entity = entity;
    }

    public static class StatusLine {
        private final int statusCode;

        StatusLine(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
