/*
 * Lazily created singleton wrapper around the universal image loader. init must run once with a
 * Context before any display call, because it configures the shared ImageLoader that every display
 * method uses. Each display variant pairs the loader with its own DisplayImageOptions field. That
 * field is built on the first get call and reused afterwards, and the variants differ in
 * placeholders, caching and displayer. The cache methods act on that same configured loader, and
 * getDiskCacheDir lets FormatUtils measure the disk cache.
 */
package com.elderex.qjy.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elderex.qjy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHelper {

    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static ImageLoaderHelper instance;

    /**
     * The library's own global loader, so every helper call shares one configuration and one set
     * of caches.
     */
    private ImageLoader imageLoader;
    /**
     * Each options field stays null until its getter first runs. The getters are not synchronized,
     * so concurrent first calls may build the options twice, and one of the equal results is kept.
     */
    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions plainOptions;
    private DisplayImageOptions roundedOptions;
    private DisplayImageOptions circleOptions;
    private DisplayImageOptions fadeOptions;
    private DisplayImageOptions noDiskOptions;
    private DisplayImageOptions simpleOptions;
    private DisplayImageOptions noCacheOptions;

    public ImageLoaderHelper() {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Checks for null before and inside the class lock, so the common path skips locking and only
     * the first callers contend.
     */
    public static ImageLoaderHelper getInstance() {
        if (null == instance) {
            synchronized (ImageLoaderHelper.class) {
                if (null == instance) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        File cacheDir = AppHelper.getCacheDir(context);
        // Three loader threads at priority 3. LIFO ordering serves the most recently requested
        // images first. Only one decoded size per image is kept in memory, the disk cache is
        // capped at 50 MB, and connect/read timeouts are 5 s and 30 s.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).diskCache(createDiskCache(cacheDir, 50 * 1024 * 1024))
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();
        imageLoader.init(configuration);
        // Turns off the library's logging only after configuration, so the fallback in
        // createDiskCache can still log its error.
        com.nostra13.universalimageloader.utils.L.writeLogs(false);
    }

    // Falls back to an unlimited disk cache when the size-limited one cannot be opened
    private com.nostra13.universalimageloader.cache.disc.DiskCache createDiskCache(File cacheDir, int diskCacheSize) {
        com.nostra13.universalimageloader.cache.disc.DiskCache diskCache = null;
        try {
            diskCache = new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(
                    cacheDir, com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createFileNameGenerator(), diskCacheSize);
        } catch (IOException e) {
            com.nostra13.universalimageloader.utils.L.e(e);
            // The fallback uses the same directory with no size bound, so init still succeeds when
            // the size-limited cache fails to open.
            diskCache = new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir);
        }
        return diskCache;
    }

    public void display(String uri, ImageView imageView) {
        // Uses the default options, which show bg_default_image while loading, for empty URIs and
        // on failure.
        imageLoader.displayImage(uri, imageView, getDefaultOptions());
    }


    /**
     * Same as display(String, ImageView) but reports loading progress and outcome to the given
     * listener.
     */
    public void display(String uri, ImageView imageView, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        imageLoader.displayImage(uri, imageView, getDefaultOptions(), listener);
    }

    public DisplayImageOptions getDefaultOptions() {
        if (null == defaultOptions) {
            // IN_SAMPLE_INT decodes with an integer subsampling factor. RGB_565 stores 2 bytes per
            // pixel instead of 4 and drops alpha. EXIF orientation is honoured, and results are
            // cached both in memory and on disk.
            defaultOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.drawable.bg_default_image)
                    .showImageForEmptyUri(R.drawable.bg_default_image)
                    .showImageOnFail(R.drawable.bg_default_image)
                    .cacheInMemory(true).considerExifParams(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return defaultOptions;
    }

    public void displayPlain(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getPlainOptions());
    }

    public DisplayImageOptions getPlainOptions() {
        if (null == plainOptions) {
            // Like the default options but with a folder placeholder and without EXIF handling.
            plainOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.drawable.bg_default_image_folder)
                    .showImageForEmptyUri(R.drawable.bg_default_image_folder)
                    .showImageOnFail(R.drawable.bg_default_image_folder)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return plainOptions;
    }

    public void displayNoDisk(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getNoDiskOptions());
    }

    public DisplayImageOptions getNoDiskOptions() {
        if (null == noDiskOptions) {
            // Caches only in memory, and sets no failure image, unlike the default options.
            noDiskOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.drawable.bg_default_image)
                    .showImageForEmptyUri(R.drawable.bg_default_image)
                    .cacheInMemory(true).cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return noDiskOptions;
    }


    public void displayNoCache(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getNoCacheOptions());
    }

    public DisplayImageOptions getNoCacheOptions() {
        if (null == noCacheOptions) {
            // No placeholders and no caching at all, so every call fetches and decodes the source
            // again.
            noCacheOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(false).cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return noCacheOptions;
    }

    /**
     * No-cache variant that also reports loading progress and outcome to the listener.
     */
    public void displayNoCache(String uri, ImageView imageView, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        imageLoader.displayImage(uri, imageView, getNoCacheOptions(), listener);
    }

    public void displaySimple(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getSimpleOptions());
    }

    public DisplayImageOptions getSimpleOptions() {
        if (null == simpleOptions) {
            // Caches in memory and on disk but shows no placeholder images.
            simpleOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return simpleOptions;
    }


    public void displayCircle(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getCircleOptions());
    }

    public DisplayImageOptions getCircleOptions() {
        if (null == circleOptions) {
            // Draws the bitmap through a circular displayer, with a portrait placeholder.
            circleOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.drawable.bg_default_portrait)
                    .showImageForEmptyUri(R.drawable.bg_default_portrait)
                    .showImageOnFail(R.drawable.bg_default_portrait)
                    .cacheInMemory(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer()).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return circleOptions;
    }


    public void displayRounded(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getRoundedOptions());
    }

    public DisplayImageOptions getRoundedOptions() {
        if (null == roundedOptions) {
            // Also uses the circular displayer; it differs from the circle options only in its
            // placeholder image.
            roundedOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.drawable.bg_default_circle_image)
                    .showImageForEmptyUri(R.drawable.bg_default_circle_image)
                    .showImageOnFail(R.drawable.bg_default_circle_image)
                    .cacheInMemory(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer()).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return roundedOptions;
    }


    public void displayFade(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getFadeOptions());
    }

    public DisplayImageOptions getFadeOptions() {
        if (null == fadeOptions) {
            // Uses the launcher icon as its loading, empty and failure placeholder.
            fadeOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.drawable.ic_launcher)
                    .showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return fadeOptions;
    }

    public void clearMemoryCache() {
        imageLoader.clearMemoryCache();
    }

    public void clearDiskCache() {
        imageLoader.clearDiskCache();
    }

    public File getDiskCacheDir() {
        // Directory of the disk cache built in createDiskCache, whether size-limited or unlimited.
        return imageLoader.getDiskCache().getDirectory();
    }

}
