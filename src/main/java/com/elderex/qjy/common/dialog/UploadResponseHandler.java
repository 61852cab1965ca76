/*
 * Turns the upload reply into exactly one call on the owning task's callback. It calls run(key)
 * when the parsed response carries a non-empty key. It calls run() on HTTP failure, on a parse
 * error, on missing data or on an empty key.
 */
package com.elderex.qjy.common.dialog;

import com.elderex.qjy.data.res.KfImageUrls;
import com.loopj.android.http.TextHttpResponseHandler;

import net.melbevia.http.response.DataResponse;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.StringUtil;

import org.apache.http.Header;

class UploadResponseHandler extends TextHttpResponseHandler {
	final ImageUploadTask	task;

	UploadResponseHandler(ImageUploadTask task) {
		this.task = task;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		task.callback.run();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// Set before run(imageUrl), so an exception thrown inside that callback is caught below
		// without leading to a second, no-argument run().
		boolean uploaded = false;
		try {
			DataResponse<KfImageUrls> urls = JsonUtil.readValue(responseString, new ImageUrlsType(this));
			KfImageUrls data = urls.getData();
			String imageUrl = data.getKey();
			if (!StringUtil.isEmpty(imageUrl)) {
				uploaded = true;
				task.callback.run(imageUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!uploaded) {
			task.callback.run();
		}
	}

}
