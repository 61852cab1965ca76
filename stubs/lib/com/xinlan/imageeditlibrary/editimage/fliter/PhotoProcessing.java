// Stand-in for the image edit library's filter engine (com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing), written from its callers.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PhotoProcessing {

    /**
     * Returns a new ARGB_8888 bitmap with the filter applied to each pixel of src; src is left as
     * it is. Alpha is kept.
     */
    public static Bitmap process(Bitmap src, FilterType type) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p);
            int g = Color.green(p);
            int b = Color.blue(p);
            switch (type) {
            case GRAY:
                r = g = b = (r * 299 + g * 587 + b * 114) / 1000;
                break;
            case SEPIA: {
                int sr = (r * 393 + g * 769 + b * 189) / 1000;
                int sg = (r * 349 + g * 686 + b * 168) / 1000;
                int sb = (r * 272 + g * 534 + b * 131) / 1000;
                r = Math.min(255, sr);
                g = Math.min(255, sg);
                b = Math.min(255, sb);
                break;
            }
            case INVERT:
                r = 255 - r;
                g = 255 - g;
                b = 255 - b;
                break;
            case BRIGHTEN:
                r = Math.min(255, r + 40);
                g = Math.min(255, g + 40);
                b = Math.min(255, b + 40);
                break;
            default:
                break;
            }
            pixels[i] = Color.argb(Color.alpha(p), r, g, b);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
