// Stand-in for the maker's utility library (com.caribbean): screen orientation.
package com.caribbean.util;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayManager {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
