/*
 * Sets up the process-wide Universal Image Loader once and offers display helpers on top of it.
 * The static block runs the configuration the first time the class is used, so any helper call
 * finds the loader already initialized with the custom ImageDownloader. displayImage catches
 * OutOfMemoryError and reports the URL instead of letting the error propagate. The options
 * builders use one placeholder drawable for empty, failed and, optionally, loading states.
 */
package io.topstory.news.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caribbean.util.Log;
import com.news.matrix.AppContext;
import com.news.matrix.now.lenta_world_ru.R;
import io.topstory.news.analytics.ImageErrorReporter;

public class ImageLoaderHelper {

    static {
        // Runs before any static method of this class, which keeps ImageLoader.getInstance() from
        // being used uninitialized.
        initImageLoader(AppContext.getInstance());
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void displayImage(ImageView imageview, String url, ImageLoadingListener listener) {
        // Passes null options, so the loader's configured defaults (built from
        // R.drawable.image_default) apply.
        displayImage(imageview, url, null, listener);
    }

    /**
     * Only OutOfMemoryError is caught. The failed URL and an "oom" error are reported through
     * ImageErrorReporter, and no image is shown.
     */
    public static void displayImage(ImageView imageview, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        try {
            getImageLoader().displayImage(url, imageview, options, listener);
        } catch (OutOfMemoryError outofmemoryerror) {
            // The reporter receives a null context when no ImageView was given.
            Context context = imageview == null ? null : imageview.getContext();
            Log.d("UniverImageloaderHelper", "display image view failed", outofmemoryerror);
            ImageErrorReporter imageerrorreporter = ImageErrorReporter.getInstance();
            imageerrorreporter.reportFailedUrl(context, url);
            imageerrorreporter.reportError(context, "oom", url);
        }
    }

    public static DisplayImageOptions buildDisplayOptions(int drawableId) {
        return buildDisplayOptionsWithCache(drawableId, true);
    }

    public static DisplayImageOptions buildDisplayOptionsWithCache(int drawableId, boolean showOnLoading) {
        // Images are cached in memory and on disk, subsampled by powers of two, decoded as RGB_565
        // to halve memory per pixel compared with ARGB_8888, and EXIF orientation is ignored.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageForEmptyUri(drawableId).showImageOnFail(drawableId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565);
        // The same drawable id is also shown while loading only when showOnLoading is true.
        if (showOnLoading) {
        	builder.showImageOnLoading(drawableId);
        }
        return builder.build();
    }

    private static void initImageLoader(Context context) {
        // Uses a 10 MiB disk cache with MD5 file names and a 4 MiB memory cache. Three
        // low-priority threads process tasks LIFO, so the most recently requested images load
        // first. Only one size per image is kept in memory.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultDisplayOptions())
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(10485760)
                .memoryCacheSize(4194304)
                .threadPoolSize(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new ImageDownloader(context.getApplicationContext()))
                .build();
        getImageLoader().init(configuration);
    }

    private static DisplayImageOptions defaultDisplayOptions() {
        return buildDisplayOptions(R.drawable.image_default);
    }
}
