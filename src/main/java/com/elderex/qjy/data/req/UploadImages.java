/*
 * POST request to the upload endpoint, with getMethodName fixed to "image". It builds its own
 * RequestParams from a type string and a list of files.
 */
package com.elderex.qjy.data.req;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;
import net.melbevia.utils.ListUtil;

@HttpRequest(url = "http://www.tripservice.example/isc/json/upload", method = HttpMethod.POST)
public class UploadImages extends KfRequest {

	private String type = "";
	private List<File> images;

	public List<File> getImages() {
		return images;
	}

	@Override
	public String getMethodName() {
		return "image";
	}

	@Override
	public RequestParams getReqParams() {
		RequestParams params = new RequestParams();
		// type is always added, even when no images are set.
		params.put("type", getType());
		if (!ListUtil.isEmpty(images)) {
			int size = images.size();
			for (int i = 0; i < size; i++) {
				try {
					// Keys are 1-based positions, so three files are added under "1", "2" and "3".
					// A file that throws FileNotFoundException is skipped and its number is left
					// out, leaving a gap in the keys.
					params.put(String.valueOf(i + 1), images.get(i));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}

	public String getType() {
		return type;
	}

	public void setImages(List<File> images) {
		this.images = images;
	}

	public void setType(String type) {
		this.type = type;
	}
}
