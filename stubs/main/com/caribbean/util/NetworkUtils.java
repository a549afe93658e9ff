// Stand-in for the maker's utility library (com.caribbean): the active network, read from
// ConnectivityManager.
package com.caribbean.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * "wifi", "mobile", or "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        if (!isNetworkAvailable(context)) {
            return "none";
        }
        return isWifi(context) ? "wifi" : "mobile";
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }
}
