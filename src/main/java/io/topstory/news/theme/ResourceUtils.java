/*
 * Resolves colors and drawables against a context's theme, and tells whether the application's
 * current configuration is in night mode.
 */
package io.topstory.news.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.news.matrix.AppContext;

public class ResourceUtils {

    public static int getColor(Context context, int colorId) {
        // Passing the theme lets theme attributes inside the resource resolve; this two-argument
        // overload needs API level 23.
        return context.getResources().getColor(colorId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getResources().getDrawable(drawableId, context.getTheme());
    }

    public static boolean isNightMode() {
        int uiMode = AppContext.getInstance().getResources().getConfiguration().uiMode;
        // The mask keeps only the night bits of uiMode, so the type bits never affect the result;
        // an undefined night mode counts as not night.
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
