/*
 * Resolves the app's storage directories on top of StorageLocator. The constructor runs prepare,
 * which reads the inherited status and shows a toast when storage is unavailable or low on space.
 * Otherwise it derives a root folder under the storage path, with cache, image and upload-temp
 * folders beneath it, and creates each one. The static instance is filled only through
 * setInstance, so selectStorage returns null until that call.
 */
package com.elderex.qjy.common.session;

import android.content.Context;

import java.io.File;

import net.melbevia.storage.StorageLocator;
import net.melbevia.storage.StorageState;
import net.melbevia.utils.ToastUtil;

public class StorageDirs extends StorageLocator {

    /**
     * Process-wide holder that setInstance fills and selectStorage returns; it is never assigned
     * inside the constructor.
     */
    private static StorageDirs instance;
    /**
     * Stored before prepare runs, because prepare needs it for its toasts.
     */
    private Context context;

    /**
     * All four paths stay null when storage is unavailable, low on space or has no path, so
     * callers must expect null.
     */
    private String rootDir;
    private String cacheDir;
    private String imageDir;
    private String uploadTempDir;

    public StorageDirs(Context context) {
        super(context);
        this.context = context;
        prepare();
    }

    public static StorageDirs selectStorage() {
        return instance;
    }

    public static void setInstance(StorageDirs instance) {
        StorageDirs.instance = instance;
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getImageDir() {
        return imageDir;
    }

    public String getUploadTempDir() {
        return uploadTempDir;
    }

    @Override
    protected void prepare() {
        if (StorageState.STORAGE_NOT_AVAILABLE == status) {
            ToastUtil.showBottomToast(context, "存储卡不可用");
        } else if (StorageState.MEMORY_NOT_ENOUGH == status) {
            ToastUtil.showBottomToast(context, "存储卡空间不足");
        } else {
            String root = getStoragePath();

            if (root == null) {
                ToastUtil.showBottomToast(context, "存储卡不可用");
            } else {
                // The storage path is concatenated directly, with no separator added in between.
                // Each derived path ends with File.separator, so file names can be appended to it
                // as they are.
                rootDir = root + "SampleApp" + File.separator;
                makeDirs(rootDir);
                cacheDir = rootDir + "cache" + File.separator;
                makeDirs(cacheDir);
                imageDir = rootDir + "image" + File.separator;
                makeDirs(imageDir);
                uploadTempDir = rootDir + "uploadTemp" + File.separator;
                makeDirs(uploadTempDir);
            }
        }
    }

}
