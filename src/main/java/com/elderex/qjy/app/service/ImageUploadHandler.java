/*
 * Handles the server reply to the image upload. A transport failure, a reply whose failure flag is
 * set, a parse error, an empty returned key, or a draft cleared in the meantime each dismisses
 * progress and shows the default error. Otherwise the key goes to the service's publishPost, which
 * sends the post itself. The body is read twice: first as BaseResponse for the failure flag, then
 * as DataResponse<KfImageUrls> through ImageUrlsTypeReference for the data.
 */
package com.elderex.qjy.app.service;

import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.data.res.KfImageUrls;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;

import net.melbevia.http.response.BaseResponse;
import net.melbevia.http.response.DataResponse;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.StringUtil;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

class ImageUploadHandler extends TextHttpResponseHandler {
    /**
     * The task that sent the upload; its service gives the draft, the context for messages and
     * publishPost.
     */
    final ImageUploadTask task;

    ImageUploadHandler(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Nothing is retried; progress is dismissed before the error so no indicator stays on
        // screen.
        AppHelper.dismissProgress();
        AppHelper.showErrorDefault(task.service.getApplicationContext());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Starts true and is cleared by any check or parse error below; every path that keeps it
        // true has set cloudUrl.
        boolean success = true;
        String cloudUrl = null;
        KfImageUrls imageUrls = null;
        try {
            BaseResponse result = JsonUtil.readValue(responseString, BaseResponse.class);
            if (result.isFailed()) {
                success = false;
            }
            else {
                // The generic type reference lets Jackson bind the data field as KfImageUrls,
                // which the plain BaseResponse read above cannot.
                DataResponse<KfImageUrls> uploadResult = JsonUtil.readValue(responseString,
                        new ImageUrlsTypeReference(this));
                imageUrls = uploadResult.getData();
                cloudUrl = imageUrls.getKey();
                // The draft is tested here because publishPost does nothing on a null draft, so
                // without this test progress would never be dismissed.
                if (StringUtil.isEmpty(cloudUrl) || task.service.draft == null) {
                    success = false;
                }
            }
        }
        catch (JsonParseException je) {
            // Each of the three parse exceptions is logged and treated as a failed upload.
            success = false;
            je.printStackTrace();
        }
        catch (JsonMappingException me) {
            me.printStackTrace();
            success = false;
        }
        catch (IOException e) {
            e.printStackTrace();
            success = false;
        }

        if (success) {
            task.service.publishPost(cloudUrl);
        }
        else {
            AppHelper.dismissProgress();
            AppHelper.showErrorDefault(task.service.getApplicationContext());
        }
    }
}
