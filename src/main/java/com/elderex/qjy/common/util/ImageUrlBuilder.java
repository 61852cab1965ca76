/*
 * Builds image URLs carrying resize, quality and crop suffixes for images served from one fixed
 * host prefix. URLs from other hosts pass through unchanged, and empty input gives null. init must
 * run first, because the screen-based widths and the default square size are static fields that
 * stay 0 until then. The public helpers all funnel into buildUrl, except withWidthSuffix and
 * withSizeSuffix, which append their own fixed suffixes.
 */
package com.elderex.qjy.common.util;

import android.content.Context;

import com.elderex.qjy.R;

import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;

public class ImageUrlBuilder {

    private static int screenWidth;

    private static int thumbnailWidth;

    private static int defaultSize;

    public static void init(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Two thirds of the screen width; e.g. a 1080-pixel screen gives 720.
        thumbnailWidth = screenWidth * 2 / 3;
        defaultSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_bigger_width);
    }

    public static String getSquareUrl(String url) {
        return getSizedUrl(url, defaultSize, defaultSize);
    }

    public static String getCardUrl(String url) {
        // Example: on a 1080-pixel screen, an image-host URL gains the suffix
        // @1080w_720h_60Q_1e_1c_1o%7C1-0-0-0a.
        return withSizeQuality(url, screenWidth, thumbnailWidth, 60);
    }

    public static String getSizedUrl(String url, int width, int height) {
        return withSizeQuality(url, width, height, 60);
    }

    public static String withWidthSuffix(String url, int width) {
        String imageUrl = null;
        if (!StringUtil.isEmpty(url)) {
            if (!url.startsWith("http://image.cdn.example/")) {
                return url;
            }
            StringBuilder sb = new StringBuilder(url).append("@").append(width).append("w").append("_0l");
            imageUrl = sb.toString();
        }
        return imageUrl;
    }

    public static String withSizeSuffix(String url, int width, int height) {
        String imageUrl = null;
        if (!StringUtil.isEmpty(url)) {
            if (!url.startsWith("http://image.cdn.example/")) {
                return url;
            }
            StringBuilder sb = new StringBuilder(url).append("@").append(width).append("w").append("_").append(height).append("h").append("_0e_1o%7C1-0-0-0a");
            imageUrl = sb.toString();
        }
        return imageUrl;
    }

    public static String withSizeQuality(String url, int width, int height,int quality) {
        return buildUrl(url, width, height, quality, null);
    }
    
    private static String buildUrl(String url, int width, int height, int quality, String resizeType) {
        String imageUrl = null;
        if (!StringUtil.isEmpty(url)) {
            if (!url.startsWith("http://image.cdn.example/")) {
                return url;
            }
            StringBuilder sb = new StringBuilder(url).append("@").append(width).append("w").append("_").append(height).append("h");
            // The quality part is added only for values 1..99, so 0 or 100 leaves the server
            // default.
            if (quality > 0 && quality < 100) {
                sb.append("_").append(quality).append("Q");
            }
            sb.append("_1e_1c");
            sb.append("_1o%7C1-0-0-0a");
            imageUrl = sb.toString();
            // withSizeQuality always passes null here, so this branch runs only for callers that
            // supply a resize type.
            if (!StringUtil.isEmpty(resizeType)) {
                imageUrl = imageUrl + resizeType;
            }
        }
        return imageUrl;
    }
}
