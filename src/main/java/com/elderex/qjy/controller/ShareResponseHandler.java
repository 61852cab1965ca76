/*
 * Handles the text response of an HTTP request made for ActivityTaskCompleteItemAct. onSuccess
 * parses the body twice with Jackson, first as a BaseResponse to check isFailed, then as
 * DataResponse<ShareResult> to read the url. On success it hides progress, shows a success notice,
 * posts events on the default EventBus, marks data changed, saves the draft and plays the exit
 * animation. Parse errors, a failed response and network failure all end with progress hidden and
 * the default warning shown.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.CodeValue;
import com.elderex.qjy.common.event.EducationList;
import com.elderex.qjy.common.event.ShareEvent;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.res.ShareResult;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import net.melbevia.http.response.BaseResponse;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

final class ShareResponseHandler extends TextHttpResponseHandler {
	final ActivityTaskCompleteItemAct activity;
	
	ShareResponseHandler(ActivityTaskCompleteItemAct activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable e) {
		// A network failure takes the same path as a rejected response below: hide progress, then
		// showWarningDefault.
		AppHelper.dismissProgress();
		AppHelper.showWarningDefault(activity.getApplicationContext());
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// This flag stays false unless the body parses and isFailed is false, so any exception
		// caught below leads to the warning branch.
		boolean shareResultSuccess = false;
		String url = null;
		try {
			BaseResponse baseResponse = JsonUtil.readValue(responseString, BaseResponse.class);
			if (!baseResponse.isFailed()) {
				shareResultSuccess = true;
				// shareEnabled is set before the typed parse, so it stays true even if that second
				// parse throws and the warning branch runs.
				activity.shareEnabled = true;
				ShareResult shareResult = JsonUtil.readValue(responseString, new ShareResultTypeReference(this)).getData();
				url = shareResult.getUrl();
			}
		} catch (JsonParseException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		if (shareResultSuccess) {
			// 成功提醒
			final String shareText = ShareHelper.buildShareText(LocalStore.getCurrentUser().getNickname());
			final String title = activity.submitRequest.getTitle();
			final String shareUrl = url;
			// The first entry of imageUrls becomes the cover, so the list needs at least one entry
			// when this branch runs.
			final String cover = activity.imageUrls.get(0);

			AppHelper.dismissProgress();
			AppHelper.showSuccessDefault(activity.getApplicationContext());
			// The education dialog, the merge into LocalStore and the EducationList event happen
			// only when activityStatus is not "finish" and educations is non-empty.
			if (!"finish".equals(activity.activityStatus) && !ListUtil.isEmpty(activity.educations)) {
				DialogFactory.showEducationDialog(activity.getApplicationContext(), activity.educations);
				LocalStore.mergeEducations(activity.educations);
				EventBus.getDefault().post(new EducationList(activity.educations));
			}
			EventBus.getDefault().post(new CodeValue(activity.activityId));
			EventBus.getDefault().post(new ShareEvent(shareText, title, shareUrl, cover));
			ToastUtil.showBottomToast(activity, "发布成功");
			activity.dataChanged = true;
			activity.saveDraft();
			activity.playExitAnimation();
		} else {
			AppHelper.dismissProgress();
			AppHelper.showWarningDefault(activity.getApplicationContext());
		}
	}
}
