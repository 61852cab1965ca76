/*
 * Runnable that saves the previewed image to local storage and reports each outcome with a toast.
 * It resolves the image URL, derives a file name from it, and builds the target path from the
 * given directory name. It stops early with a toast if the URL is empty, the name is empty or the
 * file already exists. Otherwise it streams the download to disk with the image loader's
 * downloader, then shows a success or failure toast that includes the path.
 */
package com.elderex.qjy.controller.fragment;

import java.io.IOException;

import com.elderex.qjy.common.util.AppHelper;

import net.melbevia.utils.FileUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;

class PreviewsSaveImageTask implements Runnable {
    final PreviewsImageFragment fragment;
    /**
     * Directory part of the target path; it is joined with the derived image name by the
     * fragment's concatPath.
     */
    final String fileName;
    final com.nostra13.universalimageloader.core.download.BaseImageDownloader downloader;


    PreviewsSaveImageTask(PreviewsImageFragment fragment, String fileName, com.nostra13.universalimageloader.core.download.BaseImageDownloader downloader) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.downloader = downloader;
    }

    @Override
    public void run() {
        String imageUrl = AppHelper.resolveImageUrl(fragment.image);
        if (StringUtil.isEmpty(imageUrl)) {
            ToastUtil.showBottomToastOnUiThread(fragment.getActivity(), "图片地址错误");
            return;
        }
        String imageName = AppHelper.getFileName(imageUrl);
        if (StringUtil.isEmpty(imageName)) {
            ToastUtil.showBottomToastOnUiThread(fragment.getActivity(), "图片格式错误");
            return;
        }
        String filePath = fragment.concatPath(fileName, imageName);
        // An existing file causes an early return, so repeat saves neither download again nor
        // overwrite.
        if (FileUtil.fileExists(filePath)) {
            ToastUtil.showBottomToastOnUiThread(fragment.getActivity(), "图片已存在");
            return;
        }
        boolean result = false;
        try {
            // An IOException from opening the stream or writing leaves result false, so it ends in
            // the failure toast rather than propagating.
            result = FileUtil.writeStream(this.downloader.getStream(imageUrl, null), filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (result) {
            ToastUtil.showBottomToastOnUiThread(fragment.getActivity(), "成功保存图片到" + filePath);
        } else {
            ToastUtil.showBottomToastOnUiThread(fragment.getActivity(), "保存图片到" + filePath + " 失败");
        }
    }
}
