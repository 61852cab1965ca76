/*
 * Shows a user's follower and following counts above a two-page pager that holds follower and
 * following fragments, with the header styled to match the visible page. The user info arrives in
 * the launch intent through onResult 999. When that info is present, inits builds the pager and
 * header, shows the counts it carries and then requests fresh info as request 41, whose reply
 * replaces mUserInfo and redraws the counts. Tapping either header block moves the pager, and each
 * page change restyles the header. Follow-state events adjust the following count when the shown
 * user is the logged-in user.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.controller.fragment.UserAttentionsFragment;
import com.elderex.qjy.controller.fragment.UserFansFragment;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetUserInfo;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.UserInfo;
import com.elderex.qjy.data.res.UserInfos;
import com.elderex.qjy.view.adapter.FragmentsAdapter;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.http.response.DataResponse;
import net.tsz.afinal.annotation.view.ViewInject;

public class FansAttentionsView extends BaseUiView implements
		OnPageChangeListener, OnClickListener {

	/**
	 * Page count; it is also used as the offscreen page limit, so both fragments stay alive.
	 */
	private final int FRAGMENT_SIZE = 2;

	@ViewInject(id = R.id.tv_fans)
	private TextView mTvFans;
	@ViewInject(id = R.id.tv_attentions)
	private TextView mTvAttentions;
	@ViewInject(id = R.id.tv_fans_hint)
	private TextView mTvFansHint;
	@ViewInject(id = R.id.tv_attentions_hint)
	private TextView mTvAttentionsHint;

	@ViewInject(id = R.id.vp)
	private ViewPager mVp;

	private Fragment[] mFragments;

	/**
	 * Source of the header counts; each non-null reply to request 41 replaces it and follow events
	 * change it.
	 */
	private UserInfo mUserInfo;

	private int mUserId;
	private int mBlueColor;
	private int mDarkColor;
	private int mLightColor;

	public FansAttentionsView(AbsActivity activity) {
		super(activity);
	}

	private void getUserInfo() {
		GetUserInfo req = new GetUserInfo();
		req.setUserId(mUserId);

		request(41, req);
	}

	private void inits() {
		setTbTitle(R.string.fans_attention);

		if (mUserInfo != null) {
			// mUserId is used both for the refresh request and to match follow events against the
			// logged-in user.
			mUserId = mUserInfo.getUserId();

			mBlueColor = getResources().getColor(R.color.blue_deep);
			mDarkColor = getResources().getColor(R.color.gray_word_dark);
			mLightColor = getResources().getColor(R.color.gray_word_light);

			((LinearLayout) findViewById(R.id.ll_post_news))
					.setOnClickListener(this);
			((LinearLayout) findViewById(R.id.ll_attentions))
					.setOnClickListener(this);

			// Both fragments get the same argument bundle, which holds the user id.
			Bundle args = new Bundle();
			args.putInt("user_id", mUserInfo.getUserId());

			UserFansFragment f1 = new UserFansFragment();
			f1.setArguments(args);

			UserAttentionsFragment f2 = new UserAttentionsFragment();
			f2.setArguments(args);

			mFragments = new Fragment[FRAGMENT_SIZE];
			mFragments[0] = f1;
			mFragments[1] = f2;

			FragmentsAdapter adapter = new FragmentsAdapter(mActivity
					.getSupportFragmentManager(), mFragments);

			mVp.setAdapter(adapter);
			mVp.setOffscreenPageLimit(FRAGMENT_SIZE);
			mVp.setOnPageChangeListener(this);
			
			// 订阅事件
			de.greenrobot.event.EventBus.getDefault().register(this);

			// The counts from the intent are shown at once and replaced when request 41 returns.
			refresh();
			getUserInfo();
		}
	}

	private void refresh() {
		mTvFans.setText(String.valueOf(mUserInfo.getFans()));
		mTvAttentions.setText(String.valueOf(mUserInfo.getAttention()));
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_fans_attentions;
	}

	@Override
	public void onClick(View v) {
		// Header blocks map to page 0 (followers) and page 1 (following); onPageSelected restyles
		// the header when the page changes.
		switch (v.getId()) {
		case R.id.ll_post_news:
			mVp.setCurrentItem(0);
			break;
		case R.id.ll_attentions:
			mVp.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the pager and fragment references and unsubscribes from the event bus.
		mVp = null;
		mFragments = null;

		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onError(int requestId, ErrorBean error) {
		switch (requestId) {

		default:
			break;
		}
	}
	
	/**
	 * 关注状态改变
	 */
	public void onEventMainThread(IntBoolPair ibp) {
		// Acts only on the logged-in user's own screen. An enabled pair adds one to the following
		// count and a disabled one subtracts one, so 10 becomes 11 or 9, with no request sent.
		User currentUser1 = LocalStore.getCurrentUser();
		if (null != currentUser1 && mUserId == currentUser1.getId()) {
			int attention = mUserInfo.getAttention();
			if (ibp.getEnabled()) {
				attention++;
			} else {
				attention--;
			}
			mUserInfo.setAttention(attention);
			mTvAttentions.setText(String.valueOf(mUserInfo.getAttention()));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Position 0 highlights followers; any other position highlights following.
		if (pos == 0) {
			userFans();
		} else {
			userAttentionedUsers();
		}
	}

	private void userAttentionedUsers() {
		// Highlights the following block in blue at 22 and 14 sp, while the follower block drops
		// to the gray colors at 20 and 12 sp.
		mTvFans.setTextColor(mDarkColor);
		mTvFans.setTextSize(20);
		mTvFansHint.setTextColor(mLightColor);
		mTvFansHint.setTextSize(12);

		mTvAttentions.setTextColor(mBlueColor);
		mTvAttentions.setTextSize(22);
		mTvAttentionsHint.setTextColor(mBlueColor);
		mTvAttentionsHint.setTextSize(14);
	}

	private void userFans() {
		// Mirror of userAttentionedUsers with the roles of the two blocks swapped.
		mTvFans.setTextColor(mBlueColor);
		mTvFans.setTextSize(22);
		mTvFansHint.setTextColor(mBlueColor);
		mTvFansHint.setTextSize(14);

		mTvAttentions.setTextColor(mDarkColor);
		mTvAttentions.setTextSize(20);
		mTvAttentionsHint.setTextColor(mLightColor);
		mTvAttentionsHint.setTextSize(12);
	}

	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 999:
			Intent args = (Intent) response.getData();
			mUserInfo = (UserInfo) args
					.getSerializableExtra("user_info");

			inits();
			break;
		case 41:
			UserInfo userInfo = ((UserInfos) response.getData()).getUserInfo();
			// A reply with no user info leaves the current counts untouched.
			if (null != userInfo) {
				mUserInfo = userInfo;
				refresh();
			}
			break;
		default:
			break;
		}
	}
}
