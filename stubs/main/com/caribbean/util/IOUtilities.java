// Stand-in for the maker's utility library (com.caribbean): reads a packaged asset.
package com.caribbean.util;

import android.content.Context;

import com.caribbean.Network.NetworkUtils;

import java.io.IOException;

public class IOUtilities {

    /**
     * Returns the asset's text, or null when it is absent or unreadable.
     */
    public static String readFile(Context context, String name) {
        try {
            return NetworkUtils.readContent(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }
}
