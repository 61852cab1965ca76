/*
 * Previews an image whose path comes from the "image_path" extra of the Intent delivered with
 * result id 999. An empty or missing file gives a toast and closes the screen. Confirming returns
 * the same path with RESULT_OK, and cancelling just finishes. The image loader's memory cache is
 * cleared both at construction and at destroy.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class ImageProcessingView extends BaseActView implements View.OnClickListener {
	@ViewInject(id = R.id.aact_iv_image)
	private ImageView mIvImage;
	@ViewInject(id = R.id.aact_tv_cancel,click = "onClick")
	private TextView mTvCancel;
	@ViewInject(id = R.id.aact_tv_sure,click = "onClick")
	private TextView mTvSure;

	private String mPath;
	
	public ImageProcessingView(AbsActivity activity) {
		super(activity);
		ImageLoaderHelper.getInstance().clearMemoryCache();
	}

	private void cancel() {
		mActivity.finish();
	}
	
	private void inits(){
		// Both an empty path and a path with no file take the else branch, which finishes the
		// activity.
		if(!StringUtil.isEmpty(mPath)&& FileUtil.fileExists(mPath) ){
			ImageLoaderHelper.getInstance().displaySimple(AppHelper.toFileUri(mPath), mIvImage);
		}else {
			ToastUtil.showBottomToast(mActivity, "照片不存在");
			cancel();
		}
	}
	
	private void sure(){
		Intent intent = new Intent();
		// Returns the unchanged path under the same "image_path" key it arrived with.
		intent.putExtra("image_path", mPath);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_community_circle_new_topic_img_processing;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aact_tv_cancel:
			cancel();
			break;
		case R.id.aact_tv_sure:
			sure();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoaderHelper.getInstance().clearMemoryCache();
	}
	
	@Override
	protected void onError(int requestId, ErrorBean errorBean) {

	}

	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 999:
			// The view loads nothing until this reply supplies the path, so inits() must follow
			// the assignment.
			mPath = ((Intent)response.getData()).getStringExtra("image_path");
			inits();
			break;
		}
	}
}
