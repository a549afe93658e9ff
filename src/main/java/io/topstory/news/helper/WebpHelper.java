/*
 * Decides from the platform version whether WebP images can be decoded.
 */
package io.topstory.news.helper;

import android.os.Build;

public class WebpHelper {

    /**
     * BitmapFactory decodes WebP from Android 4.0 on.
     */
    public static boolean isWebpSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
