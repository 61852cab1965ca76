/*
 * Wraps a subclass's content layout in a shared frame that switches between three panels: the
 * content, a loading indicator, and an error panel with icon, tip and retry button. findView looks
 * up the frame, inflates the subclass's layout into it, then fetches the panel views. The
 * state-switching methods use those fields, so they can only run after findView. A retry tap shows
 * the loading panel and calls the listener 500 ms later through the shared Handler.
 */
package com.elderex.qjy.view.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;

import net.melbevia.AbsFragment;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;

public abstract class BaseUiFragmentView extends BaseFragmentView {

	private RelativeLayout mRlContent;
	private LinearLayout mLlLoading;
	private LinearLayout mLlError;
	private ImageView mIvIcon;
	private TextView mTvErrorTip;
	private TextView mTvRetry;
	
	/**
	 * Runs the delayed retry callbacks posted from the retry button.
	 */
	Handler mHandler = new Handler();
	
	public BaseUiFragmentView(AbsFragment absFragment) {
		super(absFragment);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragmet_base_ui;
	}
	
	protected abstract int getContentLayoutId();
	
	/**
	 * inflate with attachToRoot true returns the throwaway RelativeLayout wrapper, and that
	 * wrapper is what goes into the content frame. A layoutId of 0 or less adds nothing and leaves
	 * the content area empty.
	 */
	private void setContentLayout(int layoutId) {
		if (layoutId > 0) {
			RelativeLayout rl = new RelativeLayout(mActivity);
			View view = LayoutInflater.from(mActivity).inflate(layoutId, rl, true);
			mRlContent.addView(view);
		}
	}
	
	@Override
	protected void findView() {
		super.findView();
		mRlContent = (RelativeLayout) findViewById(R.id.base_ui_fragment_rl_content);
		// Must come after mRlContent is assigned, since setContentLayout adds into it.
		setContentLayout(getContentLayoutId());
		mLlLoading = (LinearLayout) findViewById(R.id.base_ui_fragment_ll_loading);
		mLlError = (LinearLayout) findViewById(R.id.base_ui_fragment_ll_error);
		mIvIcon = (ImageView) findViewById(R.id.common_error_layout_iv_icon);
		mTvErrorTip = (TextView) mLlError.findViewById(R.id.common_error_layout_tv_error_tip);
		mTvRetry = (TextView) mLlError.findViewById(R.id.common_error_layout_tv_retry);
	}

	protected void cancelLoading() {
		mRlContent.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
	}

	protected void loading() {
		mRlContent.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.VISIBLE);
		mLlError.setVisibility(View.GONE);
	}

	protected void loadError(final int actionId, String code, final RetryListener listener) {
		mRlContent.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		// Shown again here because customMsg hides the retry button.
		mTvRetry.setVisibility(View.VISIBLE);
		// Codes "05" and "08" both use the no-network image but show different tips. Every other
		// code gets the failure image and the first tip.
		if (StringUtil.isEqual("05", code)) {
			mIvIcon.setImageResource(R.drawable.no_network_img);
			mTvErrorTip.setText(R.string.load_error_tip2);
		} else if (StringUtil.isEqual("08", code)) {
			mIvIcon.setImageResource(R.drawable.no_network_img);
			mTvErrorTip.setText(R.string.load_error_tip3);
		} else {
			mIvIcon.setImageResource(R.drawable.failure_img);
			mTvErrorTip.setText(R.string.load_error_tip1);
		}
		// Each call replaces the click listener, so a tap retries only the most recent actionId
		// and listener.
		mTvRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				// With a null listener a tap changes nothing and the error panel stays.
				if (listener != null) {
					loading();
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							listener.onRetry(actionId);
						}
					}, 500L);
				}
			}
		});
	}

	protected void customMsg(String tip) {
		customMsg(R.drawable.no_network_img, tip);
	}

	/**
	 * Used for messages that cannot be retried: the error panel is shown with the retry button
	 * hidden.
	 */
	protected void customMsg(int imgRes, String tip) {
		mRlContent.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mIvIcon.setImageResource(imgRes);
		mTvErrorTip.setText(tip);
		mTvRetry.setVisibility(View.GONE);
	}
}
