/*
 * Shows a feedback form with a content box and a mobile box, checks the content, sends both as
 * request 10, and handles that request's reply. setupView wires the title bar's right button to
 * check and send, and it fetches the InputMethodManager that onResult later uses. The button
 * handler opens mLoadingDialog before sending, and onError and onResult both close it. On success
 * the view shows a toast, logs an analytics event, hides the keyboard and finishes the activity.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.analytics.agent.AnalyticsAgent;
import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.data.req.Feedback;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class FeedbackView extends BaseFloatTitleView {
	@ViewInject(id = R.id.acfb_et_content)
	EditText mEtContent;
	@ViewInject(id = R.id.acfb_et_mobile)
	EditText mEtMobile;
	private InputMethodManager mInputMethodManager;
	Dialog mLoadingDialog;

	public FeedbackView(AbsActivity activity) {
		super(activity);
	}

	/**
	 * 检验输入内容和字数
	 */
	final boolean checkInput(){
		 boolean ret = false;
		 if (StringUtil.isEmpty(mEtContent.getText().toString().trim())) {
			ToastUtil.showBottomToast(mActivity, "请输入您的意见或建议");
		} else if (256 < mEtContent
				.getText().toString().trim().length()) {
			ToastUtil.showBottomToast(mActivity, "最多只能输入256字符");
		} else {
			ret = true;
		}
		return ret;
	}

	final void feedback(String mobile, String content) {
		Feedback req = new Feedback();
		req.setMobile(mobile);
		req.setContent(content);
		// The id 10 is how onError and onResult recognise this request's reply, so all three must
		// use the same number.
		request(10, req);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_common_feedback;
	}

	@Override
	protected int getHeaderRootLayoutId() {
		return R.id.titleBar;
	}

	@Override
	protected void onError(int requestId, ErrorBean errorBean) {
		// Only request 10 is handled, and the dialog closed here is the one created in the click
		// handler just before sending.
		switch (requestId) {
		case 10:
			DialogFactory.dismissDialog(mLoadingDialog);
			ToastUtil.showBottomToast(mActivity, errorBean.getCause());
			break;
		}
	}

	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 10:
			DialogFactory.dismissDialog(mLoadingDialog);
			ToastUtil.showBottomToast(mActivity, "提交成功");
			AnalyticsAgent.onEvent(mActivity, "post_feedback");
			// The manager is only set in setupView, so the null check covers a reply that arrives
			// before that. The keyboard is hidden before finish() while the content field still
			// has a window token.
			if(null != mInputMethodManager && mInputMethodManager.isActive()){
				mInputMethodManager.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
			}
			mActivity.finish();
			break;
		}
	}

	@Override
	protected void setupView() {
		super.setupView();
		setTbTitle(R.string.title_feedback);
		getTbRight().setVisibility(View.VISIBLE);
		getTbRight().setText(R.string.complete);
		// Order matters: the throttle drops rapid repeat taps, checkInput gates the send, and the
		// loading dialog must exist before feedback() so the reply handlers have something to
		// dismiss.
		getTbRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				} 
				if(checkInput()){
					mLoadingDialog = DialogFactory.createDialogById(mActivity,
							R.string.dialog_loading);
					feedback(mEtMobile.getText().toString().trim(), mEtContent
							.getText().toString().trim());
				}
			}
		});
		mInputMethodManager = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		}


}
