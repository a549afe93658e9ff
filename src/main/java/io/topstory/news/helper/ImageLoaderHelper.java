package io.topstory.news.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.caribbean.util.Log;
import com.news.matrix.AppContext;
import com.news.matrix.R$drawable;
import com.news.matrix.now.lenta_world_ru.R;
import io.topstory.news.analytics.ImageErrorReporter;
import io.topstory.news.res.AppResources;

public class ImageLoaderHelper {

    static {
        // Configures the shared loader as soon as the class loads, so every helper call sees it
        // configured. This needs AppContext to be ready.
        initImageLoader(AppContext.getInstance());
    }

    public static g_2 getImageLoader() {
        return g_2.a();
    }

    public static void displayImage(ImageView imageview, String s, com.c.a.b.f.a_2 listener) {
        displayImage(imageview, s, ((d_2) (null)), listener);
    }

    public static void displayImage(ImageView imageview, String s, d_2 options, com.c.a.b.f.a_2 listener) {
        try {
            getImageLoader().a(s, imageview, options, listener);
        } catch (OutOfMemoryError outofmemoryerror) {
            Object obj;
            if (imageview == null)
                obj = null;
            else
                obj = imageview.getContext();
            Log.d("UniverImageloaderHelper", "display image view failed", outofmemoryerror);
            ImageErrorReporter imageerrorreporter = ImageErrorReporter.getInstance();
            imageerrorreporter.reportFailedUrl(((Context) (obj)), s);
            imageerrorreporter.reportError(((Context) (obj)), "oom", s);
        }
    }

    public static d_2 buildDisplayOptions(int i) {
        return buildDisplayOptionsWithCache(i, true);
    }

    public static d_2 buildDisplayOptionsWithCache(int i, boolean flag) {
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory.
        f_2 builder = (new f_2()).b(i).c(i).a(true).b(true).c(false).a(com.c.a.b.a.e.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565);
        // The same drawable id is also passed to a(i) only when flag is true.
        if (flag) {
        	builder.a(i);
        }
        return builder.a();
    }

    private static void initImageLoader(Context context) {
        // 10485760 is 10 × 1024 × 1024 and 4194304 is 4 × 1024 × 1024. The downloader gets the
        // application context so it never holds an Activity.
        com.c.a.b.j configuration = new com.c.a.b.l(context)
                .a(defaultDisplayOptions())
                .b(3)
                .a()
                .a(new com.c.a.a.a.b.c_2())
                .d(10485760)
                .c(4194304)
                .a(3)
                .a(com.c.a.b.a.h.LIFO)
                .a(new ImageDownloader(context.getApplicationContext()))
                .b();
        getImageLoader().a(configuration);
    }

    private static d_2 defaultDisplayOptions() {
        R$drawable drawables = AppResources.drawable;
        return buildDisplayOptions(R.drawable.image_default);
    }
}
