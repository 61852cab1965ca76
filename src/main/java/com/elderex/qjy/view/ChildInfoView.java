/*
 * Collects a child's nickname, sex, birthday and optional portrait, then submits them as a new
 * child record. A portrait comes from the camera or the gallery and always goes through a crop
 * step, whose output path is kept in mPortraitPath and previewed in a circular image. After
 * validation, the complete button uploads the portrait file first with request 19 if one exists,
 * and the returned key feeds the add-child request 65. A failed upload still goes on to add the
 * child. On success the child is stored locally, two events are posted and the activity finishes.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.event.ChildAddedEvent;
import com.elderex.qjy.common.event.ChildUpdatedEvent;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.widget.wheel.WheelDatePicker;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.AddChildInfo;
import com.elderex.qjy.data.req.UploadImages;
import com.elderex.qjy.data.res.Child;
import com.elderex.qjy.data.res.KfImageUrls;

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
 * Network replies come back through onResult and onError, keyed by the same request ids passed to
 * request, so 19 and 65 chain the upload into the add call.
 */
public class ChildInfoView extends BaseUiView implements View.OnClickListener {
	@ViewInject(id=R.id.tv_nickname)
	private TextView mTvNickname;
	@ViewInject(id=R.id.iv_portrait, click="onClick")
	private ImageView mIvPortrait;
	@ViewInject(id=R.id.civ_portrait, click="onClick")
	private CircleImageView mCivPortrait;
	@ViewInject(id=R.id.tv_boy, click="onClick")
	private TextView mTvBoy;
	@ViewInject(id=R.id.tv_girl, click="onClick")
	private TextView mTvGirl;
	@ViewInject(id=R.id.et_child_nickname)
    private EditText mEtNickname;
	@ViewInject(id=R.id.tv_child_birthday, click="onClick")
	TextView mTvChildBirthday;

	/**
	 * Bounds are set once in setupView because setCompoundDrawables draws nothing for a drawable
	 * without bounds, unlike the WithIntrinsicBounds variant.
	 */
	private Drawable mDrawableBoy;
	private Drawable mDrawableBoySel;
	private Drawable mDrawableGirl;
	private Drawable mDrawableGirlSel;
	
	/**
	 * Holds "boy", "girl" or null when neither button is selected; check treats null as not
	 * chosen.
	 */
	private String mSex;
	/**
	 * Server key from a successful portrait upload; it stays null when the upload fails or returns
	 * an empty key.
	 */
	private String mPortrait;
	/**
	 * Null until the date picker is confirmed, so check rejects a birthday the user never picked.
	 */
	String mBirthday;
	
	/**
	 * Local path of the current portrait; set to the raw camera or gallery path before cropping,
	 * then replaced by the cropped file once the crop succeeds.
	 */
	private String mPortraitPath;
	/**
	 * Kept across the camera round trip because the camera result for request 1 is handled without
	 * reading its intent data.
	 */
	private String mCapturePath;
	
	public ChildInfoView(AbsActivity activity) {
		super(activity);
	}
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_child_info;
	}
	
	@Override
	protected void setupView() {
		super.setupView();
		
		mDrawableBoy = getResources().getDrawable(R.drawable.btn_gender_boy_normal);
		mDrawableBoy.setBounds(0, 0, mDrawableBoy.getMinimumWidth(), mDrawableBoy.getMinimumHeight());
		mDrawableBoySel = getResources().getDrawable(R.drawable.btn_gender_boy_press);
		mDrawableBoySel.setBounds(0, 0, mDrawableBoySel.getMinimumWidth(), mDrawableBoySel.getMinimumHeight());
		mDrawableGirl = getResources().getDrawable(R.drawable.btn_gender_girl_normal);
		mDrawableGirl.setBounds(0, 0, mDrawableGirl.getMinimumWidth(), mDrawableGirl.getMinimumHeight());
		mDrawableGirlSel = getResources().getDrawable(R.drawable.btn_gender_girl_press);
		mDrawableGirlSel.setBounds(0, 0, mDrawableGirlSel.getMinimumWidth(), mDrawableGirlSel.getMinimumHeight());

		Drawable drawable= getResources().getDrawable(R.drawable.icon_back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		getTbLeft().setCompoundDrawables(drawable, null, null, null);
		
		int color = getResources().getColor(R.color.tab_text_normal);
		
		TextView title = getTitle();
		title.setTextColor(color);
		title.setText(R.string.child_info);
		
		TextView rightView = getTbRight();
		rightView.setVisibility(View.VISIBLE);
		rightView.setTextColor(color);
		rightView.setText(R.string.complete);
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Throttling comes before validation, so a rapid double tap cannot start two
				// submissions.
				if(!ClickThrottle.isTooFrequent()) {
					if(check()) {
						complete();
					}
				}
			}
		});
		setTbBackgroundColor(getResources().getColor(R.color.tab_bg));
	}
	
	/**
	 * Reports only the first missing field, in the order nickname, sex, birthday, and returns true
	 * only when all three are filled.
	 */
	final boolean check() {
		if(StringUtil.isEmpty(mEtNickname.getText().toString())) {
			ToastUtil.showBottomToast(mActivity, "请输入孩子昵称");
		}else if(StringUtil.isEmpty(mSex)) {
			ToastUtil.showBottomToast(mActivity, "请选择孩子性别");
		}else if(StringUtil.isEmpty(mBirthday)) {
			ToastUtil.showBottomToast(mActivity, "请选择孩子生日");
		}else {
			return true;
		}
		return false;
	}
	
	final void choosePhoto() {
		AppHelper.pickImage(mActivity);
	}
	
	final void takePhoto() {
		mCapturePath = AppHelper.joinWithSeparator(StorageDirs.selectStorage().getImageDir(), ".jpg");
		// An empty capture path means no storage directory was available, so the camera is not
		// launched.
		if(!StringUtil.isEmpty(mCapturePath)) {
			AppHelper.captureImage(mActivity, mCapturePath);
		}else {
			ToastUtil.showBottomToast(mActivity, "无可用的存储卡");
		}
	}
	
	final void complete() {
		// Without a portrait file at mPortraitPath the child is added straight away with whatever
		// key mPortrait already holds.
		if(FileUtil.fileExists(mPortraitPath)) {
			uploadPortrait(mPortraitPath);
		}else {
			addChildInfo();
		}
	}
	
	private void cropper() {
		// The cropped image comes back to onActivityResult under request code 11.
		AppHelper.cropAvatar(mActivity, mPortraitPath);
	}
	
	private void uploadPortrait(String path) {
		List<File> list = new ArrayList<File>();
		list.add(new File(path));
		UploadImages param = new UploadImages();
		param.setImages(list);
		// Request id 19 sends the reply to the upload branch of onResult and onError.
		request(19, param);
	}
	
	private void addChildInfo() {
		AddChildInfo param = new AddChildInfo();
		// Sends an empty string instead of null when no portrait key was obtained.
		param.setPortrait(StringUtil.isEmpty(mPortrait) ? "" : mPortrait);
		param.setNickname(mEtNickname.getText().toString());
		param.setSex(mSex);
		param.setBirthday(mBirthday);
		request(65, param);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled camera, gallery or crop leaves
		// the current state unchanged.
		if(Activity.RESULT_OK == resultCode) {
			if(1 == requestCode) { //拍照
				mPortraitPath = mCapturePath;
				cropper();
			}else if(2 == requestCode) { //相册
				if(data != null && data.getData() != null) {
					Uri uri = data.getData();
					String[] proj = { Media.DATA };
		            // Looks up the MediaStore DATA column to turn the returned content Uri into a
		            // file path the cropper can open.
		            Cursor actualimagecursor = mActivity.getContentResolver().query(uri, proj, null, null, null);
		            if(actualimagecursor != null) {
	            	  int index = actualimagecursor.getColumnIndex(proj[0]);
	            	  // The index and moveToFirst checks yield null for a missing column or an
	            	  // empty cursor, which then shows the toast below.
	            	  String path = actualimagecursor.moveToFirst() && index >= 0 ? actualimagecursor.getString(index) : null;
	            	  actualimagecursor.close();
	            	  if(!StringUtil.isEmpty(path)) {
	            		  mPortraitPath = path;
	            		  cropper();
	            	  }else {
	            		  ToastUtil.showBottomToast(mActivity, "无法获取到图片");
	            	  }
		            }else {
		              ToastUtil.showBottomToast(mActivity, "无法获取到图片");
		            }
				}else {
					ToastUtil.showBottomToast(mActivity, "无法获取到图片");
				}
			}else if(11 == requestCode) { //CROP
				if(data != null) {
					// The crop screen returns the output file as a URI string in the intent
					// action, so only its path part is kept.
					String path = Uri.parse(data.getAction()).getPath();
					if(FileUtil.fileExists(path)) {
						mPortraitPath = path;
						// Hides the placeholder and shows the circular preview of the cropped
						// file.
						mIvPortrait.setVisibility(View.GONE);
						mCivPortrait.setVisibility(View.VISIBLE);
						ImageLoaderHelper.getInstance().displayCircle(AppHelper.normalizeUrl(mPortraitPath), mCivPortrait);
					}else {
						ToastUtil.showBottomToast(mActivity, "无法获取到图片");
					}
				}else {
					ToastUtil.showBottomToast(mActivity, "无法获取到图片");
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if(!ClickThrottle.isTooFrequent()) {
			switch (view.getId()) {
			case R.id.iv_portrait:
			case R.id.civ_portrait:
				settingPortrait();
				break;
			case R.id.tv_boy:
				// Each gender button toggles. With mSex "boy", tapping boy clears it to null. With
				// mSex "boy", tapping girl resets boy to normal, marks girl and sets mSex to
				// "girl".
				if(StringUtil.isEqual("boy", mSex)) {
					mTvBoy.setCompoundDrawables(mDrawableBoy, null, null, null);
					mSex = null;
				}else {
					mTvBoy.setCompoundDrawables(mDrawableBoySel, null, null, null);
					mTvGirl.setCompoundDrawables(mDrawableGirl, null, null, null);
					mSex = "boy";
				}
				break;
			case R.id.tv_girl:
				if(StringUtil.isEqual("girl", mSex)) {
					mTvGirl.setCompoundDrawables(mDrawableGirl, null, null, null);
					mSex = null;
				}else {
					mTvBoy.setCompoundDrawables(mDrawableBoy, null, null, null);
					mTvGirl.setCompoundDrawables(mDrawableGirlSel, null, null, null);
					mSex = "girl";
				}
				break;
			case R.id.tv_child_birthday:
				setttingChildBirthday();
				break;
			}
		}
	}
	
	private void settingPortrait() {
		// The left button opens the album and the right one the camera; both close the dialog
		// before starting their flow.
		DialogFactory.showTwoButtonDialogById(mActivity, R.string.title_tips, R.string.from_album, R.string.take_photo, new TwoButtonListener() {
			@Override
			public void onRightClick(Dialog dialog) {
				dialog.dismiss();
				takePhoto();
			}
			
			@Override
			public void onLeftClick(Dialog dialog) {
				dialog.dismiss();
				choosePhoto();
			}
		});
	}
	
	private void setttingChildBirthday() {
		// Seeds today's date so the picker has a value to parse; mBirthday and the label are set
		// only on confirm.
		String birthday = StringUtil.isEmpty(mBirthday) ? DateUtil.formatToday() : mBirthday;
		Date mDate = DateUtil.parseDay(birthday);
		final AlertDialog dlg = new AlertDialog.Builder(mActivity).create();
		View dialogView = View.inflate(mActivity, R.layout.dialog_datepicker, null);
		final WheelDatePicker datePicker = new WheelDatePicker(dialogView);
		datePicker.textSize = ScreenUtils.getTextSize(mActivity);
		datePicker.setDate(mDate);
		TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
			}
		});
		TextView confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
				// The picker's selected date string is stored as is and becomes the birthday sent
				// in addChildInfo.
				mBirthday = datePicker.getSelectedDate();
				mTvChildBirthday.setText(mBirthday);
			}
		});
		dlg.setView(dialogView);
		dlg.show();
	}

	@Override
	protected void onResult(int what, DataResponse response) {
		switch (what) {
		case 19:
			KfImageUrls data = (KfImageUrls) response.getData();
			// An empty key becomes null, so addChildInfo sends "" for the portrait.
			mPortrait = StringUtil.isEmpty(data.getKey()) ? null : data.getKey();
			addChildInfo();
			break;
		case 65:
			Child child = (Child) response.getData();
			LocalStore.saveChild(child);
			// Both events carry the same portrait, nickname and age taken from the saved child.
			EventBus.getDefault().post(new ChildUpdatedEvent(child.getPortrait(), child.getNickname(), child.getAge()));
			EventBus.getDefault().post(new ChildAddedEvent(child.getPortrait(), child.getNickname(), child.getAge()));
			mActivity.finish();
			break;		
		}
	}
	
	@Override
	protected void onError(int what, ErrorBean error) {
		// The base handling runs first. An upload error still adds the child with mPortrait
		// unchanged, while an add error only shows a message and keeps the screen open for another
		// try.
		super.onError(what, error);
		switch (what) {
		case 19:
			addChildInfo();
			break;		
		case 65:
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;		
		}
	}
}
