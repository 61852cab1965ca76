package com.elderex.qjy.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;

import java.io.File;
import java.io.IOException;

/**
 * Holds one loader and builds each option set lazily, reusing it on later calls.
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    private g_2 imageLoader;
    private d_2 defaultOptions;
    private d_2 plainOptions;
    private d_2 roundedOptions;
    private d_2 circleOptions;
    private d_2 fadeOptions;
    private d_2 noDiskOptions;
    private d_2 simpleOptions;
    private d_2 noCacheOptions;

    public ImageLoaderHelper() {
        imageLoader = g_2.a();
    }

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

    /**
     * Applies the configuration to the loader taken in the constructor. It uses AppHelper's cache
     * folder for the disk cache.
     */
    public void init(Context context) {
        File cacheDir = AppHelper.getCacheDir(context);
        // 50 * 1024 * 1024 = 52,428,800 bytes, passed as the disk cache size.
        com.a.a.b.h configuration = new com.a.a.b.j(context)
                .a(3).b(3)
                .a().a(new com.a.a.a.a.b.c())
                .a(com.a.a.b.a.h.LIFO).a(createDiskCache(cacheDir, 50 * 1024 * 1024))
                .a(new com.a.a.b.d.a_2(context, 5 * 1000, 30 * 1000))
                .b();
        imageLoader.a(configuration);
        com.a.a.c.e.b(false);
    }

    // Falls back to an unlimited disk cache when the size-limited one cannot be opened
    private com.a.a.a.a.a_2 createDiskCache(File cacheDir, int diskCacheSize) {
        com.a.a.a.a.a_2 diskCache = null;
        try {
            diskCache = new com.a.a.a.a.a.a.h(
                    cacheDir, com.a.a.b.a_2.b(), diskCacheSize);
        } catch (IOException e) {
            com.a.a.c.e.a(e);
            diskCache = new com.a.a.a.a.a.b_2(cacheDir);
        }
        return diskCache;
    }

    public void display(String uri, ImageView imageView) {
        imageLoader.a(uri, imageView, getDefaultOptions());
    }


    public void display(String uri, ImageView imageView, com.a.a.b.f.a_2 listener) {
        imageLoader.a(uri, imageView, getDefaultOptions(), listener);
    }

    /**
     * Built on the first call. Later changes to the builder chain only affect a fresh process.
     */
    public d_2 getDefaultOptions() {
        if (null == defaultOptions) {
            defaultOptions = new f_2()
                    .a(com.a.a.b.a.e.IN_SAMPLE_INT)
                    .b(2130837512)
                    .c(2130837512)
                    .a(2130837512)
                    .a(true).c(true).b(true)
                    .a(Bitmap.Config.RGB_565).a();
        }
        return defaultOptions;
    }

    public void displayPlain(String uri, ImageView imageView) {
        imageLoader.a(uri, imageView, getPlainOptions());
    }

    public d_2 getPlainOptions() {
        if (null == plainOptions) {
            plainOptions = new f_2()
                    .a(com.a.a.b.a.e.IN_SAMPLE_INT)
                    .b(2130837513)
                    .c(2130837513)
                    .a(2130837513)
                    .a(true).b(true)
                    .a(Bitmap.Config.RGB_565).a();
        }
        return plainOptions;
    }

    public void displayNoDisk(String uri, ImageView imageView) {
        imageLoader.a(uri, imageView, getNoDiskOptions());
    }

    /**
     * Shares its drawable id with the default options.
     */
    public d_2 getNoDiskOptions() {
        if (null == noDiskOptions) {
            noDiskOptions = new f_2()
                    .a(com.a.a.b.a.e.IN_SAMPLE_INT)
                    .b(2130837512)
                    .c(2130837512)
                    .a(true).b(false)
                    .a(Bitmap.Config.RGB_565).a();
        }
        return noDiskOptions;
    }


    public void displayNoCache(String uri, ImageView imageView) {
        imageLoader.a(uri, imageView, getNoCacheOptions());
    }

    /**
     * Sets no drawable ids, unlike the variants above.
     */
    public d_2 getNoCacheOptions() {
        if (null == noCacheOptions) {
            noCacheOptions = new f_2()
                    .a(com.a.a.b.a.e.IN_SAMPLE_INT)
                    .a(false).b(false)
                    .a(Bitmap.Config.RGB_565).a();
        }
        return noCacheOptions;
    }

    public void displayNoCache(String uri, ImageView imageView, com.a.a.b.f.a_2 listener) {
        imageLoader.a(uri, imageView, getNoCacheOptions(), listener);
    }

    public void displaySimple(String uri, ImageView imageView) {
        imageLoader.a(uri, imageView, getSimpleOptions());
    }

    /**
     * Sets no drawable ids either.
     */
    public d_2 getSimpleOptions() {
        if (null == simpleOptions) {
            simpleOptions = new f_2()
                    .a(com.a.a.b.a.e.IN_SAMPLE_INT)
                    .a(true).b(true)
                    .a(Bitmap.Config.RGB_565).a();
        }
        return simpleOptions;
    }


    public void displayCircle(String uri, ImageView imageView) {
        imageLoader.a(uri, imageView, getCircleOptions());
    }

    public d_2 getCircleOptions() {
        if (null == circleOptions) {
            circleOptions = new f_2()
                    .a(com.a.a.b.a.e.IN_SAMPLE_INT)
                    .b(2130837514)
                    .c(2130837514)
                    .a(2130837514)
                    .a(true)
                    .a(new com.a.a.b.c.b_2()).b(true)
                    .a(Bitmap.Config.RGB_565).a();
        }
        return circleOptions;
    }


    public void displayRounded(String uri, ImageView imageView) {
        imageLoader.a(uri, imageView, getRoundedOptions());
    }

    public d_2 getRoundedOptions() {
        if (null == roundedOptions) {
            roundedOptions = new f_2()
                    .a(com.a.a.b.a.e.IN_SAMPLE_INT)
                    .b(2130837511)
                    .c(2130837511)
                    .a(2130837511)
                    .a(true)
                    .a(new com.a.a.b.c.b_2()).b(true)
                    .a(Bitmap.Config.RGB_565).a();
        }
        return roundedOptions;
    }


    public void displayFade(String uri, ImageView imageView) {
        imageLoader.a(uri, imageView, getFadeOptions());
    }

    public d_2 getFadeOptions() {
        if (null == fadeOptions) {
            fadeOptions = new f_2()
                    .a(com.a.a.b.a.e.IN_SAMPLE_INT)
                    .b(2130837832)
                    .c(2130837832)
                    .a(2130837832)
                    .a(true).b(true)
                    .a(Bitmap.Config.RGB_565).a();
        }
        return fadeOptions;
    }

    public void clearMemoryCache() {
        imageLoader.b();
    }

    public void clearDiskCache() {
        imageLoader.d();
    }

    /**
     * FormatUtils.getCacheSizeText measures this folder.
     */
    public File getDiskCacheDir() {
        return imageLoader.c().a();
    }

}
