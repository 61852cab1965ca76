/*
 * Lets the signed-in parent edit their own portrait, nickname and identity, and the child's
 * portrait, nickname, sex and birthday. setupView loads the user and child from LocalStore, fills
 * the rows and registers on EventBus, and onClick sends each row to a dialog or to the nickname
 * screen. A choice is held in a temp field while mUserInfoType or mChildInfoType marks which
 * change is pending. It is sent as request 15 (user) or 66 (child) and is copied into fields,
 * views and LocalStore only in onResult. A portrait goes through gallery or camera, then crop,
 * upload (19), and finally a 15 or 66 update carrying the uploaded key.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.event.IdLabelPair;
import com.elderex.qjy.common.event.IntStringPair;
import com.elderex.qjy.common.event.StatusMessage;
import com.elderex.qjy.common.event.StringValue;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.wheel.WheelDatePicker;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.UpdateChildInfo;
import com.elderex.qjy.data.req.UpdateUserInfo;
import com.elderex.qjy.data.req.UploadImages;
import com.elderex.qjy.data.res.Child;
import com.elderex.qjy.data.res.KfImageUrls;
import com.elderex.qjy.data.res.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.DateUtil;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.CircleImageView;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置家长信息界面
 */
public class SettingUserInfoView extends BaseFloatTitleView implements
		OnClickListener {

	/**
	 * Parent portrait, drawn as a circle from the stored key both in setupView and after a
	 * successful portrait update.
	 */
	@ViewInject(id = R.id.qjy_iv_portrait_parents)
	private CircleImageView mIvPortraitParents;

	/**
	 * Child portrait, drawn the same way from mChildPortrait.
	 */
	@ViewInject(id = R.id.qjy_iv_portrait_child)
	private CircleImageView mIvPortraitChild;

	// 家长姓名
	@ViewInject(id = R.id.qjy_tv_nickname_parents)
	private TextView mTvNicknameParents;

	// 家长身份
	@ViewInject(id = R.id.qjy_tv_parents_identity)
	private TextView mTvParentsIdentity;

	// 宝宝姓名
	@ViewInject(id = R.id.qjy_tv_nickname_child)
	private TextView mTvNicknameChild;

	// 宝宝性别
	@ViewInject(id = R.id.qjy_tv_child_sex)
	private TextView mTvChildSex;

	// 宝宝生日
	@ViewInject(id = R.id.qjy_tv_child_birthday)
	private TextView mTvChildBirthday;

	/**
	 * Holds all child rows; setupView hides it when LocalStore has no child, so child dialogs
	 * can't be opened then.
	 */
	@ViewInject(id = R.id.qjy_ll_child)
	private LinearLayout mLlChild;

	// 当前用户
	private User mNowUser;

	// 当前宝宝
	private Child mChild;

	// 按钮背景
	private Drawable mDrawableBg, mDrawableBgSel;

	// 白色
	private int mWhiteColor;

	// 灰色
	private int mGrayColor;

	// 当前家长身份
	String mParentsIdentity;

	// 当前宝宝性别
	String mChildSex;

	// 当前宝宝生日
	private String mChildBirthday;

	// 临时家长身份
	String mTempParentsIdentity;

	// 临时宝宝性别
	String mTempChildSex;

	// 临时宝宝生日
	String mTempChildBirthday;

	/**
	 * Pending-change markers stored in mUserInfoType or mChildInfoType; 0 means nothing pending
	 * and is the value onResult and onError reset to.
	 */
	private final int TYPE_PORTRAIT = 1;

	/**
	 * Set only on mUserInfoType, by the identity dialog.
	 */
	private final int TYPE_IDENTITY = 3;

	/**
	 * Set only on mChildInfoType, by the sex dialog.
	 */
	private final int TYPE_SEX = 4;

	/**
	 * Set only on mChildInfoType, by the birthday picker.
	 */
	private final int TYPE_BIRTHDAY = 5;

	// 修改类型
	int mUserInfoType, mChildInfoType;

	// 当前家长头像文件路径
	private String mParentsPortraitPath;

	// 当前宝宝头像文件路径
	private String mChildPortraitPath;

	// 宝宝ID
	private int mChildId;

	// 宝宝头像
	private String mChildPortrait;

	// 家长头像
	private String mParentsPortrait;

	public SettingUserInfoView(AbsActivity activity) {
		super(activity);
	}

	// 选择照片
	final void choosePhoto() {
		// The gallery result is handled in onActivityResult under request code 2 (album return).
		AppHelper.pickImage(mActivity);
	}

	/**
	 * Crops whichever portrait is pending, using the path saved by takePhoto or by the gallery
	 * branch; the two checks are independent, so each flag set to TYPE_PORTRAIT starts its own
	 * crop. The crop result comes back under request code 11.
	 */
	private void cropper() {

		if (TYPE_PORTRAIT == mUserInfoType) {
			AppHelper.cropAvatar(mActivity, mParentsPortraitPath);

		}
		if (TYPE_PORTRAIT == mChildInfoType) {
			AppHelper.cropAvatar(mActivity, mChildPortraitPath);
		}

	}

	/*
	 * 设置宝宝生日
	 */
	private void settingChildBirthday() {

		// With no stored birthday the picker opens on today's date instead of failing to parse an
		// empty string.
		if (StringUtil.isEmpty(mChildBirthday)) {
			mChildBirthday = DateUtil.formatToday();
		}

		// 将服务器时间转为Date对象
		Date date = DateUtil.parseDay(mChildBirthday);
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		View view = View.inflate(mActivity, R.layout.dialog_time_picker, null);
		// The wheel picker drives the inflated layout, with its text size scaled to the screen.
		final WheelDatePicker wheelMain = new WheelDatePicker(view);
		wheelMain.textSize = ScreenUtils.getTextSize(mActivity);
		wheelMain.setDate(date);

		TextView btnCancel = (TextView) view
				.findViewById(R.id.qjy_tv_btn_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView btnOk = (TextView) view.findViewById(R.id.qjy_tv_btn_ok);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked date goes only into mTempChildBirthday; mChildBirthday and the label
				// change in onResult case 66 after the server accepts it. Unlike the sex and
				// identity dialogs, a date equal to the current one is still sent.
				dialog.dismiss();

				mTempChildBirthday = wheelMain.getSelectedDate();
				mChildInfoType = TYPE_BIRTHDAY;
				updateChildBirthday();
			}
		});

		dialog.setView(view);
		dialog.show();
	}

	/*
	 * 设置宝宝性别
	 */
	private void settingChildSex() {

		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		View view = View.inflate(mActivity, R.layout.dialog_child_sex, null);

		final RelativeLayout layoutBoy = (RelativeLayout) view
				.findViewById(R.id.qjy_layout_boy);
		final ImageView ivBoy = (ImageView) view
				.findViewById(R.id.qjy_iv_boy);

		final TextView tvBoy = (TextView) view
				.findViewById(R.id.qjy_tv_boy);

		final RelativeLayout layoutGirl = (RelativeLayout) view
				.findViewById(R.id.qjy_layout_girl);
		final ImageView ivGirl = (ImageView) view
				.findViewById(R.id.qjy_iv_girl);
		
		final TextView tvGirl = (TextView) view
				.findViewById(R.id.qjy_tv_girl);

		// Highlights the current sex; a null or unrecognised value leaves both options in the
		// unselected style.
		if (StringUtil.isEqual("boy", mChildSex)) {
			layoutBoy.setBackgroundDrawable(mDrawableBgSel);
			ivBoy.setImageResource(R.drawable.icon_boy_selected);
			tvBoy.setTextColor(mWhiteColor);

			layoutGirl.setBackgroundDrawable(mDrawableBg);
			ivGirl.setImageResource(R.drawable.icon_girl_normal);
			tvGirl.setTextColor(mGrayColor);

		} else if (StringUtil.isEqual("girl", mChildSex)) {
			layoutBoy.setBackgroundDrawable(mDrawableBg);
			ivBoy.setImageResource(R.drawable.icon_boy_normal);
			tvBoy.setTextColor(mGrayColor);

			layoutGirl.setBackgroundDrawable(mDrawableBgSel);
			ivGirl.setImageResource(R.drawable.icon_girl_selected);
			tvGirl.setTextColor(mWhiteColor);

		} else {
			layoutBoy.setBackgroundDrawable(mDrawableBg);
			ivBoy.setImageResource(R.drawable.icon_boy_normal);
			tvBoy.setTextColor(mGrayColor);
			layoutGirl.setBackgroundDrawable(mDrawableBg);
			ivGirl.setImageResource(R.drawable.icon_girl_normal);
			tvGirl.setTextColor(mGrayColor);

		}

		layoutBoy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps so one choice can't fire two update requests.
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				dialog.dismiss();

				// Picking the sex that is already set just closes the dialog without a request.
				if (!StringUtil.isEqual("boy", mChildSex)) {
					mTempChildSex = "boy";
					mChildInfoType = TYPE_SEX;
					updateChildSex();
				}
			}
		});

		layoutGirl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				dialog.dismiss();

				if (!StringUtil.isEqual("girl", mChildSex)) {
					mTempChildSex = "girl";
					mChildInfoType = TYPE_SEX;
					updateChildSex();

				}
			}
		});

		// Tapping outside or back closes the dialog with nothing pending.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setView(view);
		dialog.show();
	}

	/*
	 * 设置我的身份
	 */
	private void settingParentsIdentity() {

		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		View view = View.inflate(mActivity, R.layout.dialog_parents_identity,
				null);

		final RelativeLayout layoutFather = (RelativeLayout) view
				.findViewById(R.id.qjy_layout_father);
		final TextView tvFather = (TextView) view
				.findViewById(R.id.qjy_tv_father);

		final RelativeLayout layoutMother = (RelativeLayout) view
				.findViewById(R.id.qjy_layout_mother);
		final TextView tvMother = (TextView) view
				.findViewById(R.id.qjy_tv_mother);

		// Same highlight rule as the sex dialog: only "father" or "mother" selects an option.
		if (StringUtil.isEqual("father", mParentsIdentity)) {
			layoutFather.setBackgroundDrawable(mDrawableBgSel);
			tvFather.setTextColor(mWhiteColor);

			layoutMother.setBackgroundDrawable(mDrawableBg);
			tvMother.setTextColor(mGrayColor);

		} else if (StringUtil.isEqual("mother", mParentsIdentity)) {
			layoutFather.setBackgroundDrawable(mDrawableBg);
			tvFather.setTextColor(mGrayColor);

			layoutMother.setBackgroundDrawable(mDrawableBgSel);
			tvMother.setTextColor(mWhiteColor);

		} else {
			layoutFather.setBackgroundDrawable(mDrawableBg);
			tvFather.setTextColor(mGrayColor);
			layoutMother.setBackgroundDrawable(mDrawableBg);
			tvMother.setTextColor(mGrayColor);
		}

		layoutFather.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				dialog.dismiss();

				// Re-choosing the current identity sends nothing; otherwise the temp value is sent
				// and applied in onResult case 15.
				if (!StringUtil.isEqual("father", mParentsIdentity)) {
					mTempParentsIdentity = "father";
					mUserInfoType = TYPE_IDENTITY;
					updateUserIdentity();
				}
			}
		});

		layoutMother.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				dialog.dismiss();
				if (!StringUtil.isEqual("mother", mParentsIdentity)) {
					mTempParentsIdentity = "mother";
					mUserInfoType = TYPE_IDENTITY;
					updateUserIdentity();
				}
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setView(view);
		dialog.show();
	}

	/*
	 * 设置头像 用于宝宝和家长（只更改一个）
	 */
	private void settingPortrait(final boolean isParentsPortrait) {
		// The left callback opens the gallery and the right one the camera; both first mark the
		// matching type field as TYPE_PORTRAIT so that onActivityResult and onResult know which
		// portrait the image belongs to.
		DialogFactory.showTwoButtonDialogById(mActivity, R.string.cancel,
				R.string.qjy_choose_photo, R.string.qjy_take_photo,
				new TwoButtonListener() {

					@Override
					public void onLeftClick(Dialog dialog) {
						dialog.dismiss();
						if (isParentsPortrait) {
							mUserInfoType = TYPE_PORTRAIT;
						} else {
							mChildInfoType = TYPE_PORTRAIT;
						}
						choosePhoto();

					}

					@Override
					public void onRightClick(Dialog dialog) {
						dialog.dismiss();
						if (isParentsPortrait) {
							mUserInfoType = TYPE_PORTRAIT;
						} else {
							mChildInfoType = TYPE_PORTRAIT;
						}
						takePhoto(isParentsPortrait);
					}
				});

	}

	/*
	 * 设置家长昵称
	 */
	private void settingUserNickname(String nickName) {
		// Updates the parent's nickname locally only: label, user object and LocalStore, with no
		// request from this screen.
		mTvNicknameParents.setText(nickName);
		mNowUser.setNickname(nickName);
		LocalStore.saveCurrentUser(mNowUser);

	}

	/*
	 * 设置宝宝昵称
	 */
	private void setttingChildNickname(String nickName) {
		// Child counterpart of settingUserNickname, saving through LocalStore.saveChild.
		mTvNicknameChild.setText(nickName);
		mChild.setNickname(nickName);
		LocalStore.saveChild(mChild);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_setting_user_info;
	}

	@Override
	protected int getHeaderRootLayoutId() {
		return R.id.qjy_layout_header_root;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or crop clears the pending portrait flag and returns.
		if (Activity.RESULT_OK != resultCode) {
			if (TYPE_PORTRAIT == mUserInfoType) {
				mUserInfoType = 0;
			}
			if (TYPE_PORTRAIT == mChildInfoType) {
				mChildInfoType = 0;
			}
			return;
		}

		// 拍照返回
		if (1 == requestCode) {
			// The camera wrote to the path saved by takePhoto, so the crop reads that stored path
			// and the returned intent is not used.
			cropper();
		// 相册返回
		} else if (2 == requestCode) {
			// Turns the gallery's content URI into a file path through the MediaColumns.DATA
			// column; an empty cursor or missing column yields null, which shows the toast.
			if (null != data && null != data.getData()) {
				Uri uri = data.getData();
				String[] columns = { MediaColumns.DATA };
				ContentResolver contentResolver = mActivity
						.getContentResolver();
				Cursor cursor = contentResolver.query(uri, columns, null, null,
						null);
				if (null != cursor) {
					int index = cursor.getColumnIndex(columns[0]);
					String path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
					cursor.close();
					if (StringUtil.isEmpty(path)) {
						ToastUtil.showBottomToast(mActivity, "无法获取到图片");
						return;
					}
					// The path is stored for whichever portrait is pending, and cropper reads it
					// from there.
					if (TYPE_PORTRAIT == mUserInfoType) {
						mParentsPortraitPath = path;
					}
					if (TYPE_PORTRAIT == mChildInfoType) {
						mChildPortraitPath = path;
					}
					cropper();
				} else {
					ToastUtil.showBottomToast(mActivity, "无法获取到图片");
				}
			} else {
				ToastUtil.showBottomToast(mActivity, "无法获取到图片");
			}
		// 裁剪返回
		} else if (11 == requestCode) {
			if (null != data) {
				// The crop output location arrives as the intent action string; it is parsed as a
				// URI and its path is taken as the cropped file.
				Uri uri = Uri.parse(data.getAction());
				if (TYPE_PORTRAIT == mUserInfoType) {
					mParentsPortraitPath = uri.getPath();
					// Uploads only if the cropped file is on disk; the upload result is handled in
					// onResult case 19.
					if (FileUtil.fileExists(mParentsPortraitPath)) {
						uploadPortrait(mParentsPortraitPath);
					} else {
						ToastUtil.showBottomToast(mActivity, "无法获取到图片");
					}
				}
				if (TYPE_PORTRAIT == mChildInfoType) {
					mChildPortraitPath = uri.getPath();
					if (FileUtil.fileExists(mChildPortraitPath)) {
						uploadPortrait(mChildPortraitPath);
					} else {
						ToastUtil.showBottomToast(mActivity, "无法获取到图片");
					}
				}
			} else {
				ToastUtil.showBottomToast(mActivity, "无法获取到图片");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One throttle covers every row so that a double tap can't open two dialogs or screens.
		if (ClickThrottle.isTooFrequent()) {
			return;
		}

		switch (v.getId()) {
		// 家长姓名
		case R.id.qjy_layout_nickname_parents:
			// The true flag opens the parent's nickname editor; onEventMainThread treats a
			// StatusMessage whose enabled flag is true as the parent's new nickname.
			ActivityNavigator.openSettingNickname(mActivity, true,
					mTvNicknameParents.getText().toString());
			break;
		// 家长头像
		case R.id.qjy_layout_portrait_parents:
			settingPortrait(true);
			break;
		// 家长身份
		case R.id.qjy_layout_parents_identity:
			settingParentsIdentity();

			break;
		// 宝宝姓名
		case R.id.qjy_layout_nickname_child:
			// The false flag opens the child's editor, matching the child branch in
			// onEventMainThread.
			ActivityNavigator.openSettingNickname(mActivity, false,
					mTvNicknameChild.getText().toString());
			break;
		// 宝宝头像
		case R.id.qjy_layout_portrait_child:

			settingPortrait(false);

			break;
		// 宝宝性别
		case R.id.qjy_layout_sex_child:
			settingChildSex();
			break;
		// 宝宝生日
		case R.id.qjy_layout_birthday_child:
			settingChildBirthday();

			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call at the end of setupView.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onError(int requestCode, ErrorBean error) {
		super.onError(requestCode, error);
		// A failed user update (15) or child update (66) clears its pending type, so the temp
		// value is never applied; other codes, including upload 19, leave both flags as they are.
		switch (requestCode) {
		case 15:
			mUserInfoType = 0;
			break;

		case 66:
			mChildInfoType = 0;
			break;

		default:
			break;
		}
		// Shows the error to the user after the flags are handled.
		AppHelper.showMessageIfNeeded(mActivity, error);
	}

	/**
	 * 昵称修改结果
	 * 
	 * @param statusMessage
	 */
	public void onEventMainThread(StatusMessage statusMessage) {
		// The message carries the new nickname, and the enabled flag picks the parent (true) or
		// the child (false).
		String message = statusMessage.getMessage();
		boolean isParents = statusMessage.getEnabled();
		if (isParents) {
			settingUserNickname(message);
		} else {
			setttingChildNickname(message);
		}

	}

	@Override
	protected void onResult(int requestCode, DataResponse response) {
		switch (requestCode) {
		case 15:
			// The user update response carries no hint of what changed, so mUserInfoType tells
			// which field the request held.
			switch (mUserInfoType) {
			case TYPE_PORTRAIT:
				ImageLoaderHelper.getInstance().displayCircle(
						ImageUrlBuilder.getSquareUrl(AppHelper
								.normalizeUrl(mParentsPortrait)),
						mIvPortraitParents);
				mNowUser.setPortrait(mParentsPortrait);
				LocalStore.saveCurrentUser(mNowUser);
				// Broadcasts the user id and new portrait key so other screens can refresh.
				EventBus.getDefault().post(new IntStringPair(mNowUser.getId(), mParentsPortrait));
				break;
			case TYPE_IDENTITY:
				// The temp identity becomes current only here, after the server accepted it.
				mParentsIdentity = mTempParentsIdentity;
				mTvParentsIdentity.setText(FormatUtils
						.parentTitle(mParentsIdentity));
				mNowUser.setIdentity(mParentsIdentity);
				LocalStore.saveCurrentUser(mNowUser);
				break;

			default:
				break;
			}

			// Clears the pending user change whatever it was, so the next action starts fresh.
			mUserInfoType = 0;
			break;

		case 66:
			switch (mChildInfoType) {
			case TYPE_PORTRAIT:
				ImageLoaderHelper.getInstance().displayCircle(
						ImageUrlBuilder.getSquareUrl(AppHelper
								.normalizeUrl(mChildPortrait)),
						mIvPortraitChild);
				mChild.setPortrait(mChildPortrait);
				LocalStore.saveChild(mChild);
				// Broadcasts the child id with the new portrait key.
				EventBus.getDefault().post(new IdLabelPair(mChildId, mChildPortrait));
				break;
			case TYPE_SEX:
				mChildSex = mTempChildSex;
				mTvChildSex.setText(FormatUtils.childTitle(mChildSex));
				mChild.setSex(mChildSex);
				LocalStore.saveChild(mChild);

				break;
			case TYPE_BIRTHDAY:
				mChildBirthday = mTempChildBirthday;
				mTvChildBirthday.setText(mChildBirthday);
				mChild.setBirthday(mChildBirthday);
				LocalStore.saveChild(mChild);
				// Broadcasts the age text derived from the new birthday, for screens that show the
				// child's age.
				EventBus.getDefault()
						.post(new StringValue(FormatUtils
								.getAgeText(mChildBirthday)));
				break;
			default:
				break;
			}

			// Clears the pending child change so that later code-66 responses are not misread.
			mChildInfoType = 0;
			break;
		case 19:
			// The upload returns a key, not a display URL; it is stored and sent as-is, and
			// normalizeUrl plus getSquareUrl build the image URL only when it is shown.
			KfImageUrls kfImageUrls = (KfImageUrls) response.getData();
			if (TYPE_PORTRAIT == mUserInfoType) {
				mParentsPortrait = kfImageUrls.getKey();
				if (!StringUtil.isEmpty(mParentsPortrait)) {
					updateUserPortrait();
				} else {
					// With an empty key no update is sent, and the TYPE_PORTRAIT flag stays set.
					ToastUtil.showBottomToast(mActivity, "头像地址为空");
				}
			}
			if (TYPE_PORTRAIT == mChildInfoType) {
				mChildPortrait = kfImageUrls.getKey();
				if (!StringUtil.isEmpty(mChildPortrait)) {
					updateChildPortrait();
				} else {
					ToastUtil.showBottomToast(mActivity, "头像地址为空");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setupView() {
		super.setupView();

		// Each row forwards taps to onClick, which tells them apart by view id.
		setTbTitle(R.string.title_settings);

		findViewById(R.id.qjy_layout_portrait_parents).setOnClickListener(this);
		findViewById(R.id.qjy_layout_nickname_parents).setOnClickListener(this);
		findViewById(R.id.qjy_layout_parents_identity).setOnClickListener(this);

		findViewById(R.id.qjy_layout_portrait_child).setOnClickListener(this);
		findViewById(R.id.qjy_layout_nickname_child).setOnClickListener(this);
		findViewById(R.id.qjy_layout_sex_child).setOnClickListener(this);
		findViewById(R.id.qjy_layout_birthday_child).setOnClickListener(this);

		// Unselected and selected backgrounds, plus gray and white text, are shared by the sex and
		// identity dialogs.
		mDrawableBg = getResources().getDrawable(
				R.drawable.setting_sex_bg_selector);
		mDrawableBgSel = getResources().getDrawable(
				R.drawable.setting_sex_bg_selected);

		mWhiteColor = getResources().getColor(R.color.white);
		mGrayColor = getResources().getColor(R.color.gray);

		// Without a stored user the screen asks for login and skips all filling and the EventBus
		// registration.
		mNowUser = LocalStore.getCurrentUser();
		if (null == mNowUser) {
			loginAgain();
		} else {
			mParentsPortrait = mNowUser.getPortrait();
			mParentsIdentity = mNowUser.getIdentity();

			ImageLoaderHelper.getInstance().displayCircle(
					ImageUrlBuilder.getSquareUrl(AppHelper
							.normalizeUrl(mParentsPortrait)),
					mIvPortraitParents);
			mTvNicknameParents.setText(mNowUser.getNickname());
			mTvParentsIdentity.setText(FormatUtils
					.parentTitle(mParentsIdentity));

			mChild = LocalStore.getChild();
			if (null != mChild) {
				// The child id is kept apart because every child update request must carry it.
				mChildId = mChild.getChildId();
				mChildPortrait = mChild.getPortrait();
				mChildSex = mChild.getSex();
				mChildBirthday = mChild.getBirthday();

				ImageLoaderHelper.getInstance().displayCircle(
						ImageUrlBuilder.getSquareUrl(AppHelper
								.normalizeUrl(mChildPortrait)),
						mIvPortraitChild);
				mTvNicknameChild.setText(mChild.getNickname());
				mTvChildSex.setText(FormatUtils.childTitle(mChildSex));
				mTvChildBirthday.setText(mChildBirthday);
			} else {
				// Without a child, the child section is hidden.
				mLlChild.setVisibility(View.GONE);
			}

			// Registration comes last and only with a user, so nickname events always find
			// mNowUser set.
			EventBus.getDefault().register(this);

		}
	}

	/*
	 * 拍照
	 */
	final void takePhoto(boolean isParentsPortrait) {
		// The capture path is the storage image directory joined with ".jpg"; an empty result
		// means no usable storage, so no camera is started.
		String path = StorageDirs.selectStorage().getImageDir();
		path = AppHelper.joinWithSeparator(path, ".jpg");
		if (StringUtil.isEmpty(path)) {
			// 无法获取存储卡
			ToastUtil.showBottomToast(mActivity, "无可用的存储卡");
		} else {
			// The path is stored before capture because cropper reads it once the camera returns
			// under code 1.
			if (isParentsPortrait) {
				mParentsPortraitPath = path;
			} else {
				mChildPortraitPath = path;
			}

			AppHelper.captureImage(mActivity, path);
		}
	}

	/*
	 * 更新宝宝生日
	 */
	final void updateChildBirthday() {
		// Sends only the child id and the candidate birthday as request 66; the change is applied
		// in onResult.
		UpdateChildInfo bean = new UpdateChildInfo();
		bean.setChildId(mChildId);
		bean.setBirthday(mTempChildBirthday);
		request(66, bean);
	}

	/*
	 * 更新宝宝照片
	 */
	private void updateChildPortrait() {
		// Sends the uploaded portrait key with the child id; runs only after a successful upload
		// with a non-empty key.
		UpdateChildInfo bean = new UpdateChildInfo();
		bean.setChildId(mChildId);
		bean.setPortrait(mChildPortrait);
		request(66, bean);

	}

	/*
	 * 更新宝宝性别
	 */
	final void updateChildSex() {
		// Sends the candidate sex with the child id as request 66.
		UpdateChildInfo bean = new UpdateChildInfo();
		bean.setChildId(mChildId);
		bean.setSex(mTempChildSex);
		request(66, bean);
	}

	/*
	 * 更新家长身份
	 */
	final void updateUserIdentity() {
		// User updates carry no id, only the candidate identity, as request 15.
		UpdateUserInfo bean = new UpdateUserInfo();
		bean.setIdentity(mTempParentsIdentity);
		request(15, bean);
	}

	/*
	 * 更新家长照片
	 */
	private void updateUserPortrait() {
		// Sends the uploaded key for the parent's portrait as request 15.
		UpdateUserInfo bean = new UpdateUserInfo();
		bean.setPortrait(mParentsPortrait);
		request(15, bean);

	}

	/*
	 * 上传照片
	 */
	private void uploadPortrait(String filePath) {
		// Wraps the single cropped file in a list for the image upload; the response arrives in
		// onResult case 19.
		List<File> fileList = new ArrayList<File>();
		fileList.add(new File(filePath));
		UploadImages bean = new UploadImages();
		bean.setImages(fileList);
		request(19, bean);
	}

}
