/*
 * Compresses local images off the main thread and uploads them in one request, reporting the
 * outcome through ActionCallback. doInBackground collects the compressed files, and onPostExecute
 * passes them to uploadFiles on the main thread. UploadResponseHandler reads this task's callback
 * when the server replies. The callback gets run() with no argument when nothing could be
 * compressed or the upload fails, and run(url) on success.
 */
package com.elderex.qjy.common.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elderex.qjy.common.callback.ActionCallback;
import com.elderex.qjy.common.util.ImageFileUtils;
import com.elderex.qjy.data.req.UploadImages;

import net.melbevia.handler.RequestDispatcher;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageUploadTask extends AsyncTask<String, Void, List<File>> {

	private Context						context;

	private RequestDispatcher			client;
	private ArrayList<String>			imagePaths;
	ActionCallback						callback;

	public ImageUploadTask(Context context, ArrayList<String> imagePaths, ActionCallback callback) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.callback = callback;
		client = new RequestDispatcher(context);
		client.setTimeout(10*60*1000);
	}

	@Override
	protected List<File> doInBackground(String... paths) {
		return collectFiles(paths);
	}

	/** 压缩文件 */
	protected List<File> collectFiles(String... paths) {
		List<File> files = new ArrayList<File>();
		if (!ListUtil.isEmpty(imagePaths)) {
			for (String path : imagePaths) {
				if (FileUtil.fileExists(path)) {
					String newPath = ImageFileUtils.compressImage(path);
					if (!TextUtils.isEmpty(newPath) && FileUtil.fileExists(newPath)) {
						files.add(new File(newPath));
					}
				}
			}
		}

		if (ListUtil.isEmpty(files)) {
			return null;
		}
		return files;
	}

	@Override
	protected void onPostExecute(List<File> files) {
		uploadFiles(files);
	}

	/** 上传图片文件 */
	protected void uploadFiles(List<File> files) {
		// Null and empty both mean nothing to send, so the caller is told at once through the
		// no-argument run().
		if (ListUtil.isEmpty(files)) {
			callback.run();
		} else {
			UploadImages req = new UploadImages();
			req.setType("content");
			req.setImages(files);

			client.post(context, req.getReqUrl(), req.getReqParams(), new UploadResponseHandler(this));
			super.onPostExecute(files);
		}
	}

}
