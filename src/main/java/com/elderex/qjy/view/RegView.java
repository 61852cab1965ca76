/*
 * Serves as the registration landing page: a pull-to-refresh list of shared content sits behind a
 * bar of sign-up buttons that lead to WeChat, Weibo, QQ, mobile-number registration or account
 * login. setupView wires everything together. It may jump to a remembered-user login, builds the
 * popup of other sign-up ways and fits the list between the title bar and the sign-up bar. It
 * fills the list from a bundled JSON asset, then asks for fresh content with request 53, and
 * starts a one-shot location fix. A successful third-party profile fetch calls login, which sends
 * request 3, and onResult and onError branch on those two request codes.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.location.LocationManager;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ShareAuthLauncher;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.common.util.ShareResultHandler2;
import com.elderex.qjy.common.widget.RegWayPopup;
import com.elderex.qjy.common.widget.RegWaySelectListener;
import com.elderex.qjy.controller.LoginAct;
import com.elderex.qjy.data.LastUser;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetNiceContentsList;
import com.elderex.qjy.data.req.Login;
import com.elderex.qjy.data.res.NiceContents;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.view.adapter.NiceContentsAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.DensityUtils;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;
import org.codehaus.jackson.type.TypeReference;

public class RegView extends BasePage implements View.OnClickListener,
		RegWaySelectListener {

	@ViewInject(id = R.id.lv_content)
	private PullToRefreshListView mPlv;

	@ViewInject(id = R.id.ll_kangaroo)
	private LinearLayout mLlKangaroo;

	@ViewInject(id = R.id.ll_reg)
	private LinearLayout mLlReg;

	@ViewInject(id = R.id.rl_wx_reg)
	private RelativeLayout mRlWeiXinReg;

	@ViewInject(id = R.id.rl_mobile_reg)
	private RelativeLayout mRlMobileReg;

	/**
	 * Popup listing the other sign-up ways; regWithOthers dims the window when showing it, and the
	 * dismiss listener set in setupView restores full opacity.
	 */
	private RegWayPopup mOthersRegPopup;
	ListView mLv;

	private NiceContentsAdapter mAdapter;
	/**
	 * The adapter's backing list, changed in place so that notifyDataSetChanged picks up edits;
	 * the asset contents are appended to it and a non-empty reply to request 53 replaces it.
	 */
	private List<Share> mDatas = new ArrayList<Share>();

	private Handler mHandler = new Handler();
	/**
	 * Lets only the first non-null location fix be stored, after which updates are stopped.
	 */
	boolean mIsFirstLoc = true;
	boolean mIsPullDownToRefresh;
	/**
	 * Largest end time seen in replies to request 53; it only grows.
	 */
	private long mEndTime;
	/**
	 * Coordinates as strings, null until the first fix; login leaves them out while they are
	 * empty.
	 */
	String mLatitude;
	String mLongitude;
	String mLoginType;
	/**
	 * Kept in fields because onResult hands them to the third-party registration screen once
	 * request 3 returns.
	 */
	String mNickname;
	String mPortrait;
	private final String LOCAL_NICE_PATH = "nice/nice.json";
	private int mRegHeight;
	private int mTitleBarHeight;

	public RegView(AbsActivity activity) {
		super(activity);
	}

	private void accountLogin() {
		Intent intent = new Intent(mActivity, LoginAct.class);
		mActivity.startActivity(intent);
	}

	/**
	 * Shows the bottom panel, then waits 500 ms before sending request 53 for 18 items; the reply
	 * arrives in onResult or onError under the same code.
	 */
	final void getNiceContentsList() {
		showKangaroo();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				GetNiceContentsList task = new GetNiceContentsList();
				task.setCount(18);
				request(53, task);
			}
		}, 500L);
	}

	final void hideKangaroo() {
		if (mLlKangaroo.getVisibility() == View.VISIBLE) {
			mLlKangaroo.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends the bundled JSON list so the page has content before the network reply; an
	 * IOException leaves the list unchanged, and a later non-empty reply to request 53 replaces
	 * these items.
	 */
	private void loadNiceContents() {
		AssetManager am = mActivity.getAssets();
		InputStream is;
		try {
			is = am.open(LOCAL_NICE_PATH);
			List<Share> l = JsonUtil.readValue(is,
					new TypeReference<List<Share>>() {

					});
			if (l != null) {
				mDatas.addAll(l);
				refresh();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The first non-null fix stops the manager; onDestroy stops it too, for the case where no fix
	 * ever arrives.
	 */
	private void location() {
		// 定位
		LocationManager lm = LocationManager.getInstance();
		lm.start(mActivity.getApplicationContext(), new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if (bdLocation != null && mIsFirstLoc) {
					mIsFirstLoc = false;
					LocationManager lm = LocationManager.getInstance();
					lm.stop();
					mLatitude = String.valueOf(bdLocation.getLatitude());
					mLongitude = String.valueOf(bdLocation.getLongitude());
				}
			}
		});
	}

	/**
	 * Portrait and coordinates are set only when non-empty, so a login made before the location
	 * fix is sent without coordinates.
	 */
	final void login(String loginType, String account, String username,
			String portrait) {
		Login req = new Login();
		req.setLoginType(loginType);
		req.setAccount(account);
		req.setNickname(username);
		if (!StringUtil.isEmpty(portrait)) {
			req.setPortrait(portrait);
		}
		if (!StringUtil.isEmpty(mLatitude)) {
			req.setLatitude(mLatitude);
		}

		if (!StringUtil.isEmpty(mLongitude)) {
			req.setLongitude(mLongitude);
		}
		req.setChannel(AppHelper.getChannel(mActivity));
		request(3, req);
	}

	private void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	private void regWithMobileNum() {
		ActivityNavigator.openMobileReg(mActivity);
	}

	/**
	 * Shows the popup at the bottom of the page and dims the window to 30% opacity until it is
	 * dismissed.
	 */
	private void regWithOthers(View view) {
		mOthersRegPopup
				.showAtLocation(getView(), Gravity.BOTTOM,
						0, 0);
		final WindowManager.LayoutParams lp = mActivity.getWindow()
				.getAttributes();
		lp.alpha = 0.3f;
		mActivity.getWindow().setAttributes(lp);
	}

	final void showKangaroo() {
		if (View.GONE == mLlKangaroo.getVisibility()) {
			mLlKangaroo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches the user's profile from the named platform; the callback receives arg1 1 on success
	 * and 2 on failure, and ignores other values.
	 */
	private void thirdPartyLogin(String platformName) {
		ShareAuthLauncher
				.showUserProfile(
						mActivity,
						platformName,
						new ShareResultHandler2(mActivity, new Handler.Callback() {

							@Override
							public boolean handleMessage(Message msg) {
								ShareHelper.getActionName(msg.arg2);
								switch (msg.arg1) {
								case 1: {
									// success
									Platform p = (Platform) msg.obj;
									String userId = p.getDb().getUserId();
									mNickname = p.getDb().getUserName();
									mPortrait = p.getDb().getUserIcon();
									if (QQ.NAME.equals(p.getName())) {
										mLoginType = "qq";
									} else if (Wechat.NAME.equals(p.getName())) {
										mLoginType = "wx";
									} else if (SinaWeibo.NAME.equals(p.getName())) {
										mLoginType = "sina";
									}
									login(mLoginType, userId, mNickname, mPortrait);
								}
									break;

								case 2: {
									// failed
									String failMsg = "";
									if ("WechatClientNotExistException".equals(msg.obj
											.getClass().getSimpleName())) {
										failMsg = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
									} else if ("WechatTimelineNotSupportedException"
											.equals(msg.obj.getClass().getSimpleName())) {
										failMsg = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
									}
									if (failMsg == "") {
										failMsg = "登录失败";
									}

									ToastUtil.showBottomToast(mActivity,
											failMsg);
								}
									break;
								default:
									break;
								}
								return false;
							}
						}));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reg;
	}

	@Override
	public void onClick(View v) {
		// Drops taps that come too quickly after the last one, so a double tap cannot start two
		// logins or open two screens.
		if (ClickThrottle.isTooFrequent()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_wx_reg:
			thirdPartyLogin(Wechat.NAME);
			break;

		case R.id.btn_mobile_reg:
			regWithMobileNum();
			break;

		case R.id.rl_others_reg:
			regWithOthers(v);
			break;
		case R.id.tv_mobile_login:
			accountLogin();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears views and data references and stops location in case no fix came.
		mPlv = null;
		mLv = null;
		mDatas = null;
		mAdapter = null;
		LocationManager lm = LocationManager.getInstance();
		lm.stop();
	}

	@Override
	protected void onError(int what, ErrorBean data) {
		switch (what) {
		case 3:
			ToastUtil.showBottomToast(mActivity, data.getCause());
			break;
		case 53:
			mPlv.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRegWaySelected(int regWay) {
		// Way codes map 4 to WeChat, 1 to Weibo, 2 to QQ and 3 to mobile registration; other codes
		// do nothing.
		switch (regWay) {
		case 4:
			thirdPartyLogin(Wechat.NAME);
			break;
		case 1:
			thirdPartyLogin(SinaWeibo.NAME);
			break;
		case 2:
			thirdPartyLogin(QQ.NAME);
			break;
		case 3:
			regWithMobileNum();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResult(int what, DataResponse entity) {
		switch (what) {
		case 3: {
			// The user is saved first. A new account goes to the third-party registration screen
			// with the nickname and portrait kept by thirdPartyLogin, and this page finishes. An
			// existing account opens the main screen and clears the task.
			User user = (User) entity.getData();
			LocalStore.saveCurrentUser(user);
			if (user.isNewAccount()) {
				// 进入第三方注册界面
				ActivityNavigator.openThirdPartyReg(mActivity, mPortrait, mNickname);
				mActivity.finish();
			} else {
				ActivityNavigator.openMainClearTask(mActivity);
			}
		}
			break;
		case 53: {
			NiceContents data = (NiceContents) entity.getData();
			// An empty or null list keeps what is shown, such as the asset content. A non-empty
			// one replaces it: with mEndTime at 100, a reply ending at 90 leaves 100 and one
			// ending at 120 sets 120. The spinner is stopped either way.
			List<Share> l = data.getTravels();
			if (!ListUtil.isEmpty(l)) {
				long endTime = data.getEndTime();
				if (endTime > mEndTime) {
					mEndTime = endTime;
				}
				mDatas.clear();
				mDatas.addAll(l);
				refresh();
			}
			mPlv.onRefreshComplete();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setupView() {
		super.setupView();
		// A saved last user who has already been shown opens the remembered-login screen.
		// Otherwise the user is marked shown and saved, so only later visits jump there.
		LastUser lastUser = LocalStore.getLastUser();
		if (lastUser != null) {
			if (lastUser.isShow()) {
				ActivityNavigator.openMemoryLogin(mActivity);
			} else {
				lastUser.setShow(true);
				LocalStore.saveLastUser(lastUser);
			}
		}
		mOthersRegPopup = new RegWayPopup(View.inflate(mActivity,
				R.layout.reg_way_select_popup, null), this);
		mOthersRegPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
			}
		});
		// Checks whether the WeChat package is installed. Without it the WeChat button gives way
		// to mobile registration and the popup is hidden.
		if (!ScreenUtils.isAppInstalled(mActivity,
				"com.tencent.mm")) {
			// 没有安装微信
			mRlWeiXinReg.setVisibility(View.GONE);
			mRlMobileReg.setVisibility(View.VISIBLE);
			mOthersRegPopup.hide();
		}

		// Pulling the list sends request 53 again.
		mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsPullDownToRefresh = true;
				getNiceContentsList();
			}
		});

		mLv = mPlv.getRefreshableView();
		mAdapter = new NiceContentsAdapter(mActivity, mDatas,
				R.layout.listview_item_auto_scroll);
		mLv.setAdapter(mAdapter);

		// Tapping any item brings the bottom panel back.
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showKangaroo();
			}
		});

		// Once scrolling stops, the panel shows only when the last row is visible. With 18 rows, a
		// last visible position of 17 shows it and 15 hides it.
		mLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mLv.getCount() - 1 == mLv.getLastVisiblePosition()) {
						showKangaroo();
					} else {
						hideKangaroo();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// An alpha of 204 out of 255 gives the panel background about 80% opacity.
		mLlKangaroo.getBackground().setAlpha(204);

		// The list's top margin is a 40dp title bar and its bottom margin is the sign-up bar's
		// height. measure(0, 0) uses unspecified specs, so the bar reports its natural height
		// before layout has run.
		mTitleBarHeight = DensityUtils.dipToPx(mActivity, 40.0f);
		mLlReg.measure(0, 0);
		mRegHeight = mLlReg.getMeasuredHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlv.getLayoutParams();
		layoutParams.topMargin = mTitleBarHeight;
		layoutParams.bottomMargin = mRegHeight;

		mPlv.setLayoutParams(layoutParams);
		findViewById(R.id.btn_wx_reg).setOnClickListener(this);
		findViewById(R.id.btn_mobile_reg).setOnClickListener(this);
		findViewById(R.id.rl_others_reg).setOnClickListener(this);
		findViewById(R.id.tv_mobile_login).setOnClickListener(this);

		// 加载本地资源
		loadNiceContents();

		// 获取活动列表
		getNiceContentsList();

		// 定位
		location();
	}

}
