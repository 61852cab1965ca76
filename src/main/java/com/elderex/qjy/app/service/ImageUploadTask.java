/*
 * Gathers the draft's image files off the main thread, then starts their upload. doInBackground
 * runs collectImages, which maps each draft item to its thumbnail path or, lacking one, the path
 * from its URI. It keeps only files that exist and has the service clear the temp directory around
 * them. onPostExecute passes the list to uploadImages on the main thread, which posts it with
 * ImageUploadHandler as reply handler. A null list ends in the default error instead of a request.
 */
package com.elderex.qjy.app.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageFileUtils;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.req.UploadImages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melbevia.utils.FileUtil;
import net.melbevia.utils.ListUtil;

class ImageUploadTask extends AsyncTask {
    final KfService service;

    public ImageUploadTask(KfService service) {
        this.service = service;
    }

    /**
     * Returns null, never an empty list, when there is no draft or no path resolves to an existing
     * file, so uploadImages needs one emptiness check; params are not read.
     */
    protected List<File> collectImages(String... params) {
        if (service.draft == null) return null;
        List<File> fileList = new ArrayList<File>();
        ArrayList<ImageItem> records = service.draft.getImages();
        if (!ListUtil.isEmpty(records)) {
            for (ImageItem record: records) {
                // A non-empty thumbnail path wins; the URI is resolved only for items without one.
                boolean hasThumb = !TextUtils.isEmpty(record.getThumbnail());
                String fullPath = hasThumb ? record.getThumbnail() :
                        ImageFileUtils.uriToPath(record.getUri());
                // Items with an empty path or a missing file are skipped silently, so the upload
                // can carry fewer images than the draft lists.
                if (!TextUtils.isEmpty(fullPath) && FileUtil.fileExists(fullPath)) {
                    File file = new File(fullPath);
                    fileList.add(file);
                }
            }
        }
        if (ListUtil.isEmpty(fileList)) {
            fileList = null;
        }
        else {
            // Cleanup runs only when at least one file survives, and the kept files are passed so
            // they are spared.
            service.deleteUnusedImages(fileList);
        }
        return fileList;
    }

    /**
     * Runs on the main thread; the post is asynchronous, so this returns before ImageUploadHandler
     * sees any reply.
     */
    protected void uploadImages(List<File> fileList) {
        if (ListUtil.isEmpty(fileList)) {
            AppHelper.dismissProgress();
            AppHelper.showErrorDefault(service.getApplicationContext());
        }
        else {
            UploadImages upload = new UploadImages();
            upload.setType("content");
            upload.setImages(fileList);

            // upload select all images
            service.httpClient.post(service, upload.getReqUrl(), upload.getReqParams(), new ImageUploadHandler(this));
            super.onPostExecute(fileList);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds because onStartCommand executes the task with a String array, which
        // arrives here as params.
        return collectImages((String [])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        uploadImages((List<File>) o);
    }
}
