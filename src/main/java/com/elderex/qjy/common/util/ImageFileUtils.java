package com.elderex.qjy.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elderex.qjy.common.session.StorageDirs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.melbevia.utils.FileUtil;

/**
 * Image files of the picker, the filters and the uploads.
 */
public class ImageFileUtils {

    /** Longest side of an uploaded image. */
    private static final int MAX_UPLOAD_SIZE = 1280;

    /** Longest side of an image loaded for the filters. */
    private static final int MAX_LOAD_SIZE = 1024;

    /**
     * "file:///x/y.jpg" gives "/x/y.jpg"; a plain path is returned as it is.
     */
    public static String uriToPath(String uri) {
        if (uri != null && uri.startsWith("file://")) {
            return uri.substring("file://".length());
        }
        return uri;
    }

    /**
     * Decodes the image scaled down by a power of two so that its longest side is at most
     * MAX_LOAD_SIZE. Null when the file cannot be decoded.
     */
    public static Bitmap loadBitmap(String path) {
        return decode(uriToPath(path), MAX_LOAD_SIZE);
    }

    /**
     * Writes a scaled-down JPEG copy into the upload temp folder and returns its path, or null
     * when the image cannot be decoded or written.
     */
    public static String compressImage(String path) {
        Bitmap bitmap = decode(uriToPath(path), MAX_UPLOAD_SIZE);
        StorageDirs dirs = StorageDirs.selectStorage();
        if (bitmap == null || dirs == null) {
            return null;
        }
        String target = AppHelper.joinWithSeparator(dirs.getUploadTempDir(), ".jpg");
        if (target == null) {
            return null;
        }
        try {
            FileOutputStream out = new FileOutputStream(target);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            if (!written) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    /**
     * Copies a photo from its temporary path into the image folder and returns the new path, or
     * null when the copy fails.
     */
    public static String saveImageFile(String tempPath) {
        StorageDirs dirs = StorageDirs.selectStorage();
        if (dirs == null || !FileUtil.fileExists(tempPath)) {
            return null;
        }
        String target = AppHelper.joinWithSeparator(dirs.getImageDir(), ".jpg");
        if (target == null) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(tempPath);
            boolean saved = FileUtil.writeStream(in, target);
            in.close();
            return saved ? target : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap decode(String path, int maxSize) {
        if (!FileUtil.fileExists(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
