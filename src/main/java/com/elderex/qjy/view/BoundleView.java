/*
 * Drives the bound-accounts screen around one map, mBundles, filled by the list fetch sent with
 * request id 6; the four labels are redrawn from it, and row taps consult it to choose between
 * authorize-and-bind and confirm-and-unbind, both sent as request id 5. Each successful bind or
 * unbind, and each RESULT_OK from BoundleMobileAct, triggers a fresh fetch rather than editing the
 * map.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ShareAuthLauncher;
import com.elderex.qjy.common.util.ShareResultHandler2;
import com.elderex.qjy.controller.BoundleMobileAct;
import com.elderex.qjy.data.req.Boundle;
import com.elderex.qjy.data.req.GetBundleList;
import com.elderex.qjy.data.res.BoundleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 绑定账号: shows which accounts (WeChat, QQ, Weibo, mobile) are bound to the user. Tapping a
 * bound SNS account unbinds it after a confirmation; tapping an unbound one authorizes it and
 * binds it. The mobile row opens BoundleMobileAct.
 */
public class BoundleView extends BaseFloatTitleView implements View.OnClickListener, RetryListener {
	/**
	 * Request code for BoundleMobileAct; onActivityResult reloads the list only when this code
	 * comes back with RESULT_OK.
	 */
	private static final int BOUNDLE_MOBILE = 10;

	@ViewInject(id = R.id.rl_boundle_wechat, click = "onClick")
	private View mRlWechat;
	@ViewInject(id = R.id.rl_boundle_qq, click = "onClick")
	private View mRlQQ;
	@ViewInject(id = R.id.rl_boundle_sina, click = "onClick")
	private View mRlSina;
	@ViewInject(id = R.id.rl_boundle_mobile, click = "onClick")
	private View mRlMobile;
	@ViewInject(id = R.id.tv_boundle_wechat)
	private TextView mTvWechat;
	@ViewInject(id = R.id.tv_boundle_qq)
	private TextView mTvQQ;
	@ViewInject(id = R.id.tv_boundle_sina)
	private TextView mTvSina;
	@ViewInject(id = R.id.tv_boundle_mobile)
	private TextView mTvMobile;

	/** Bound accounts by type: wx, qq, sina, mobile. */
	final Map<String, BoundleInfo> mBundles = new HashMap<String, BoundleInfo>();
	/** "bind" or "unbind", for the toast when request 5 answers. */
	String mBundleType;

	public BoundleView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_boundle;
	}

	@Override
	protected void setupView() {
		super.setupView();
		setTbTitle(R.string.bind_account);
		// The loading state is shown before the fetch and is cleared by cancelLoading when request
		// 6 answers.
		loading();
		getBundleList();
	}

	final void getBundleList() {
		request(6, new GetBundleList());
	}

	@Override
	public void onRetry(int requestId) {
		// Reached when the user retries after a failed list fetch, because onError hands this
		// object to loadError; whatever the id, the whole list is fetched again.
		getBundleList();
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isTooFrequent()) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_boundle_wechat:
			onAccountClick("wx", Wechat.NAME);
			break;
		case R.id.rl_boundle_qq:
			onAccountClick("qq", QQ.NAME);
			break;
		case R.id.rl_boundle_sina:
			onAccountClick("sina", SinaWeibo.NAME);
			break;
		case R.id.rl_boundle_mobile:
			Intent intent = new Intent(mActivity, BoundleMobileAct.class);
			// Tells BoundleMobileAct whether a mobile number is already bound, going by the last
			// fetched list.
			intent.putExtra("is_modify_mobile", mBundles.containsKey("mobile"));
			mActivity.startActivityForResult(intent, BOUNDLE_MOBILE);
			break;
		}
	}

	/**
	 * Chooses by mBundles: no entry for the type means unbound, so the platform is authorized for
	 * binding; an entry means bound, so a confirmation dialog comes before unbinding.
	 */
	private void onAccountClick(final String type, String platform) {
		final BoundleInfo info = mBundles.get(type);
		if (info == null) {
			authorize(platform);
		} else {
			DialogFactory.showTwoButtonDialogById(mActivity, R.string.confirm_unbind, R.string.cancel, R.string.sure,
					new TwoButtonListener() {
						@Override
						public void onLeftClick(Dialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onRightClick(Dialog dialog) {
							dialog.dismiss();
							// Unbinding sends only the account from the stored entry; nickname and
							// portrait are passed as null so boundle leaves them unset.
							boundle("unbind", type, info.getAccount(), null, null);
						}
					});
		}
	}

	private void authorize(String platform) {
		ShareAuthLauncher.showUserProfile(mActivity, platform, new ShareResultHandler2(mActivity, new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Only arg1 equal to 1 leads to a bind; any other value returns without a request.
				if (msg.arg1 == 1) {
					Platform cp = (Platform) msg.obj;
					// Maps the authorized platform back to the type key used in mBundles; a name
					// matching none of the three leaves type null, and it is sent that way.
					String type = null;
					if (QQ.NAME.equals(cp.getName())) {
						type = "qq";
					} else if (Wechat.NAME.equals(cp.getName())) {
						type = "wx";
					} else if (SinaWeibo.NAME.equals(cp.getName())) {
						type = "sina";
					}
					boundle("bind", type, cp.getDb().getUserId(), cp.getDb().getUserName(), cp.getDb().getUserIcon());
				}
				return false;
			}
		}));
	}

	final void boundle(String bundleType, String type, String account, String nickname, String portrait) {
		// Set before the request goes out; being one field, it holds only the latest call's value
		// when any request 5 answers.
		mBundleType = bundleType;
		Boundle req = new Boundle();
		req.setBundleType(bundleType);
		req.setType(type);
		req.setAccount(account);
		if (nickname != null) {
			req.setNickname(nickname);
		}
		if (portrait != null) {
			req.setPortrait(portrait);
		}
		request(5, req);
	}

	private void refresh() {
		setStatus(mTvWechat, mBundles.get("wx"));
		setStatus(mTvQQ, mBundles.get("qq"));
		setStatus(mTvSina, mBundles.get("sina"));
		setStatus(mTvMobile, mBundles.get("mobile"));
	}

	/**
	 * Unbound rows show the unbound label and the mobile row shows its account; other rows show
	 * the nickname, or the account when the nickname is null or empty, so nickname "" with account
	 * "u1" shows "u1".
	 */
	private void setStatus(TextView tv, BoundleInfo info) {
		if (info == null) {
			tv.setText("未绑定");
		} else if (tv == mTvMobile) {
			tv.setText(info.getAccount());
		} else {
			String nickname = info.getNickname();
			tv.setText(nickname == null || nickname.length() == 0 ? info.getAccount() : nickname);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (BOUNDLE_MOBILE == requestCode && Activity.RESULT_OK == resultCode) {
			getBundleList();
		}
	}

	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 6:
			@SuppressWarnings("unchecked")
			List<BoundleInfo> list = (List<BoundleInfo>) response.getData();
			// Cleared before refilling so accounts absent from the new response disappear; a null
			// list leaves every row unbound, and for duplicate types the later entry wins.
			mBundles.clear();
			if (list != null) {
				for (BoundleInfo info : list) {
					mBundles.put(info.getType(), info);
				}
			}
			cancelLoading();
			refresh();
			break;
		case 5:
			ToastUtil.showBottomToast(mActivity, "bind".equals(mBundleType) ? "已绑定" : "已解除绑定");
			getBundleList();
			break;
		}
	}

	@Override
	protected void onError(int requestId, ErrorBean error) {
		// Base handling runs first; then request 6 gets the retryable error state with this view
		// as the RetryListener, while request 5 only shows the error message if needed.
		super.onError(requestId, error);
		switch (requestId) {
		case 6:
			loadError(requestId, error.getCode(), this);
			break;
		case 5:
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		}
	}
}
