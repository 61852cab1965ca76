/*
 * Handles the reply to the share post. The body is read as BaseResponse for the failure flag and,
 * if not failed, as DataResponse<ShareResult> for the share URL. On success it builds share text
 * from the current user's nickname and shows the success message. It clears the stored share,
 * posts a UrlValue and a ShareEvent on the default bus and nulls the service draft. A transport
 * failure, a failed reply or a first-read parse error shows the default error.
 */
package com.elderex.qjy.app.service;

import com.elderex.qjy.common.event.ShareEvent;
import com.elderex.qjy.common.event.UrlValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.res.ShareResult;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import net.melbevia.http.response.BaseResponse;
import net.melbevia.http.response.DataResponse;
import net.melbevia.utils.JsonUtil;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

class ShareResponseHandler extends TextHttpResponseHandler {
    final KfService service;

    ShareResponseHandler(KfService service) {
        this.service = service;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        AppHelper.dismissProgress();
        AppHelper.showErrorDefault(service.getApplicationContext());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        String snsUrl = null;
        // Starts false, so an exception in the first read leaves it false and takes the error
        // branch.
        boolean success = false;
        try {
            BaseResponse result = JsonUtil.readValue(responseString, BaseResponse.class);
            if (result.isFailed()) {
                success = false;
            }
            else {
                // Set before the data read, so an exception there still reaches the success
                // branch, with snsUrl null.
                success = true;
                DataResponse<ShareResult> uploadResult = JsonUtil.readValue(responseString,
                        new ShareResultTypeReference(this));
                ShareResult shareResult = uploadResult.getData();
                snsUrl = shareResult.getUrl();
            }
        }
        catch (JsonParseException je) {
            je.printStackTrace();
        }
        catch (JsonMappingException me) {
            me.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if (success) {
            String timeline = ShareHelper.buildShareText(LocalStore.getCurrentUser().getNickname());

            // These reads need the draft and at least one image, and must come before the draft is
            // nulled below.
            String content = service.draft.getTitle();
            String imageUri = service.draft.getImages().get(0).getUri();
            String url = service.draft.getLink();

            // reset the local kept state
            AppHelper.dismissProgress();
            AppHelper.showSuccessDefault(service.getApplicationContext());
            // Saves null as the local share; the draft values were copied into locals above,
            // before the service draft is also cleared.
            LocalStore.saveLocalShare(null);
            // The link goes out first as UrlValue, then a ShareEvent with share text, title,
            // returned URL and first image URI.
            EventBus.getDefault().post(new UrlValue(url));
            EventBus.getDefault().post(new ShareEvent(
                    timeline, content, snsUrl, imageUri));
            service.draft = null;
        }
        else {
            AppHelper.dismissProgress();
            AppHelper.showErrorDefault(service.getApplicationContext());
        }
    }
}
