/*
 * Runs a compose screen for a photo post: text, up to nine images, a location, a visibility status
 * and on/off toggles for three share targets. Setup starts when onResult receives method 999 with
 * the launching Intent. That call runs inits, which restores a draft from LocalStore or opens the
 * image picker. Sub-screens for picking, filtering, location and status are started with
 * startActivityForResult, and their replies in onActivityResult update mAllSelectedImages,
 * mSelectedLocation or mShareStatus. A shared placeholder item, mTakePhoto, sits after the real
 * images while fewer than nine are present and is stripped before lists go to other screens.
 * shareContent writes the assembled ShareInfo to LocalStore and starts a service through
 * AppHelper, and back handling either confirms the exit or offers to save or drop the draft.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.DeleteListener;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageFileUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.location.LocationManager;
import com.elderex.qjy.common.widget.SaveCancelListener;
import com.elderex.qjy.common.widget.SaveCancelPopup;
import com.elderex.qjy.controller.AddLocationAct;
import com.elderex.qjy.controller.KfImagesFilterAct;
import com.elderex.qjy.controller.KfImagesPickerAct;
import com.elderex.qjy.controller.ShareStatusSettinglAct;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.Location;
import com.elderex.qjy.data.ShareInfo;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.view.adapter.ShareContentImagesAdapter;

import java.util.ArrayList;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.DateUtil;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.GridViewInListView;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShareContentView extends BaseFloatTitleView implements
		OnClickListener {
	/**
	 * Name of the placeholder grid cell; onImageClick compares item names with this text to tell
	 * the add-more cell from a real image.
	 */
	private final String TAKE_PHOTO = "拍照";
	/**
	 * Request codes for startActivityForResult; the image picker uses the literal 6 instead, which
	 * onActivityResult checks before these codes.
	 */
	private static final int ADD_TAGS = 4;
	private static final int ADD_LOCATION = 5;
	private static final int FILTER = 14;
	private static final int SHARE_STATUS_SETTING = 13;
	@ViewInject(id = R.id.tv_sina_weibo, click = "onClick")
	private TextView mTvSinaWeibo;
	@ViewInject(id = R.id.tv_weixin_timeline, click = "onClick")
	private TextView mTvWeixinTimeline;
	@ViewInject(id = R.id.tv_qzone, click = "onClick")
	private TextView mTvQzone;
	@ViewInject(id = R.id.tv_who)
	private TextView mTvWho;
	@ViewInject(id = R.id.tv_share_status)
	private TextView mTvShareStatus;
	@ViewInject(id = R.id.tv_location)
	private TextView mTvLocation;
	@ViewInject(id = R.id.rl_add_location, click = "onClick")
	private RelativeLayout mRlAddLocation;
	/**
	 * Draft read from LocalStore in inits; null means no draft, which makes onBack ask for
	 * confirmation instead of showing the save/cancel popup.
	 */
	ShareInfo mLocalShare;
	@ViewInject(id = R.id.rl_add_privacy, click = "onClick")
	private RelativeLayout mRlAddPrivacy;
	@ViewInject(id = R.id.v_line_privacy)
	private View mVLinePrivacy;

	@ViewInject(id = R.id.et_content)
	EditText mEtContent;
	@ViewInject(id = R.id.gv_image)
	private GridViewInListView gv_image;

	private SaveCancelPopup mSaveSharePopup;
	/**
	 * Images in display order, possibly ending with mTakePhoto; the grid adapter and its delete
	 * callback work on this same list instance.
	 */
	ArrayList<ImageItem> mAllSelectedImages;
	String mTags;
	/**
	 * Null when no location is chosen; a latitude or longitude of -1 marks a location whose
	 * coordinates still have to be fetched.
	 */
	Location mSelectedLocation;
	/**
	 * At most one geocoder is held: reverseGeoCode destroys the previous one before creating
	 * another, and onDestroy releases the last.
	 */
	private GeoCoder mSearch;

	private String mShareStatus;
	/**
	 * From the launch extra "activity_id"; when positive it goes into the share's max count and
	 * makes the activity finish with RESULT_OK.
	 */
	private int mActivityId;
	private ArrayList<Education> mEducations;
	ImageItem mTakePhoto;

	public ShareContentView(AbsActivity act) {
		super(act);
		ImageLoaderHelper.getInstance().clearMemoryCache();
	}

	/**
	 * Gives the picker a shallow copy of the selection without the placeholder, so the add cell is
	 * never offered as an image; the reply comes back under request code 6.
	 */
	private void addImages() {
		ArrayList<ImageItem> selectedImages = null;
		if (!ListUtil.isEmpty(mAllSelectedImages)) {
			selectedImages = (ArrayList<ImageItem>) mAllSelectedImages.clone();
			if (selectedImages.contains(mTakePhoto)) {
				selectedImages.remove(mTakePhoto);
			}
		} else {
			selectedImages = new ArrayList<ImageItem>();
		}

		Intent i = new Intent(mActivity, KfImagesPickerAct.class);
		i.putExtra("selected_images",
				selectedImages);
		mActivity.startActivityForResult(i,
				6);
	}

	private void addLocation() {
		Intent i = new Intent(mActivity, AddLocationAct.class);
		i.putExtra("location", mSelectedLocation);
		mActivity.startActivityForResult(i, ADD_LOCATION);
	}

	/**
	 * Because the placeholder is kept after the real images, removing it leaves their positions
	 * unchanged, and the FILTER reply relies on that when it copies results back index by index.
	 */
	private void doFilter(ArrayList<ImageItem> list, int startIndex) {
		ArrayList<ImageItem> listall = (ArrayList<ImageItem>) list.clone();
		if (listall.contains(mTakePhoto)) {
			listall.remove(mTakePhoto);
		}
		Intent intent = new Intent(mActivity, KfImagesFilterAct.class);
		intent.putExtra("start_index", startIndex);
		intent.putExtra("selected_images", listall);
		mActivity.startActivityForResult(intent,
				FILTER);
	}

	/**
	 * If either coordinate is -1, device positioning is started; otherwise, if the name or address
	 * is empty, they are resolved from the coordinates; a complete location triggers nothing.
	 */
	private void getDetailLocation() {
		if (-1 == mSelectedLocation.getLatitude()
				|| -1 == mSelectedLocation.getLongitude()) {
			location();
		} else if (StringUtil.isEmpty(mSelectedLocation.getName())
				|| StringUtil.isEmpty(mSelectedLocation.getAddress())) {
			reverseGeoCode();
		}
	}

	/**
	 * Needs the launch extras already stored by onResult. It wires the title bar, restores toggle
	 * states from preferences and builds the save/cancel popup. It then either restores the draft
	 * or opens the picker.
	 */
	private void inits() {
		getTbLeft().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();

			}
		});
		getTbRight().setVisibility(View.VISIBLE);
		getTbRight().setText(R.string.share);
		getTbRight().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that ClickThrottle reports as too frequent are dropped, so rapid taps do
				// not start several shares.
				if (!ClickThrottle.isTooFrequent())
					shareContent();
			}
		});

		if (AppPreferences.isSinaWeiboShare(mActivity)) {
			mTvSinaWeibo.setSelected(true);
		} else {
			mTvSinaWeibo.setSelected(false);
		}

		if (AppPreferences.isWechatMomentsShare(mActivity)) {
			mTvWeixinTimeline.setSelected(true);
		} else {
			mTvWeixinTimeline.setSelected(false);
		}

		if (AppPreferences.isQzoneShare(mActivity)) {
			mTvQzone.setSelected(true);
		} else {
			mTvQzone.setSelected(false);
		}

		mSaveSharePopup = new SaveCancelPopup(View.inflate(mActivity,
				R.layout.popup_save_cancel_share, null),
				new SaveCancelListener() {

					@Override
					public void cancel() {
						// Discarding clears both the field and the stored draft and posts a
						// refresh event before the screen closes.
						mLocalShare = null;
						LocalStore.saveLocalShare(null);
						AppHelper.postRefreshEvent();
						mActivity.finish();
					}

					@Override
					public void save() {
						// The existing draft object is updated with the current text, tags,
						// location and time; the image list is replaced only when the selection is
						// non-empty.
						if (mLocalShare != null) {
							mLocalShare.setTitle(mEtContent.getText()
									.toString());
							mLocalShare.setLink(mTags);
							mLocalShare.setLocation(mSelectedLocation);
							mLocalShare.setTimestamp(DateUtil
									.currentTimeMillis());
							if (!ListUtil.isEmpty(mAllSelectedImages)) {
								mLocalShare.setImages(mAllSelectedImages);
							}
							LocalStore.saveLocalShare(mLocalShare);
							mActivity.finish();
						}
					}
				});

		mSaveSharePopup.setOnDismissListener(new OnDismissListener() {
			// 在dismiss中恢复透明度

			@Override
			public void onDismiss() {
				// Returns the window to full opacity, undoing the 0.3 dimming that onBack applies
				// when it shows the popup.
				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
			}
		});

		mLocalShare = LocalStore.getLocalShare();
		if (mLocalShare == null) {
			addImages();
		} else {
			String title = mLocalShare.getTitle();
			if (!StringUtil.isEmpty(title)) {
				mEtContent.setText(title);
				mEtContent.setSelection(title.length());
			}
			ArrayList<ImageItem> images = mLocalShare.getImages();
			if (ListUtil.isEmpty(images)) {
				addImages();
			} else {
				// Keeps only draft images whose files still exist; if none remain, the picker
				// opens instead.
				ArrayList<ImageItem> tmpImages = new ArrayList<ImageItem>();
				for (ImageItem image : images) {
					if (FileUtil.fileExists(image.getUri())) {
						tmpImages.add(image);
					}
				}
				if (tmpImages.size() > 0) {
					mAllSelectedImages = new ArrayList<ImageItem>();
					images.clear();
					mAllSelectedImages.addAll(tmpImages);
					// The refresh message is sent from a background thread, so refreshImages runs
					// later on mHandler's thread rather than inside inits.
					new Thread(new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(REFRESH_IMAGES);
						}
					}).start();
				} else {
					addImages();
				}
			}
			mTags = mLocalShare.getLink();
			mSelectedLocation = mLocalShare.getLocation();
		}
		// The privacy row is shown only when no tag text came from the launch intent or the draft.
		if (TextUtils.isEmpty(mTags)) {
			mRlAddPrivacy.setVisibility(View.VISIBLE);
		}
		refreshTags();
		refreshLocation();
		// The status starts as "open" on every setup, even when a draft is restored.
		setShareStatus("open");
	}

	/**
	 * One-shot flag: only the first non-null fix is applied, after which positioning stops; it is
	 * never set back to true.
	 */
	boolean mIsFirstLoc = true;

	/**
	 * The callback writes city, address and coordinates into mSelectedLocation, so that object
	 * must exist when the fix arrives.
	 */
	private void location() {
		LocationManager Loc = LocationManager.getInstance();
		Loc.start(mActivity.getApplicationContext(), new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (null != location && mIsFirstLoc) {
					mIsFirstLoc = false;
					LocationManager.getInstance().stop();
					mSelectedLocation.setName(location.getCity());
					mSelectedLocation.setAddress(location.getAddrStr());
					mSelectedLocation.setLatitude(location.getLatitude());
					mSelectedLocation.setLongitude(location.getLongitude());
				}
			}
		});

	}

	@Override
	protected int getHeaderRootLayoutId() {
		return R.id.rl_root;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.content_share;
	}

	@Override
	protected void setupView() {
		super.setupView();

		// Placeholder created once per view; other code finds it with contains and remove on this
		// same instance.
		mTakePhoto = new ImageItem();
		mTakePhoto.setName(TAKE_PHOTO);
		mTakePhoto.setIndex(-1);
	}

	/**
	 * With no draft, a two-button dialog confirms before finishing. With a draft, the save/cancel
	 * popup appears at the bottom and the window is dimmed to 30% until the popup's dismiss
	 * listener restores it.
	 */
	final void onBack() {
		if (mLocalShare == null) {
			DialogFactory.showTwoButtonDialog(mActivity, "确认退出编辑？", "取消", "确定",
					new TwoButtonListener() {
						@Override
						public void onLeftClick(Dialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onRightClick(Dialog dialog) {
							dialog.dismiss();
							mActivity.finish();
						}
					});
		} else {
			mSaveSharePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
			WindowManager.LayoutParams lp = mActivity.getWindow()
					.getAttributes();
			lp.alpha = 0.3f;
			mActivity.getWindow().setAttributes(lp);
		}
	}

	/**
	 * The placeholder cell opens the picker; any other cell opens the filter screen starting at
	 * that position.
	 */
	final void onImageClick(ArrayList<ImageItem> list, int pos) {
		ImageItem img = list.get(pos);
		if (StringUtil.isEqual(TAKE_PHOTO, img.getName())) {
			addImages();
		} else {
			doFilter(list, pos);
		}
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * this view; REFRESH_IMAGES messages rebuild the grid there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_IMAGES:
				refreshImages();
				break;
			default:
				break;
			}
		};
	};
	private final int REFRESH_IMAGES = 911;

	ShareContentImagesAdapter mAdapter;

	/**
	 * An empty selection closes the screen. Below nine items the placeholder is appended if
	 * absent; at nine or more it is removed. Example: three real images give four cells, and the
	 * last one opens the picker.
	 */
	final void refreshImages() {
		if (ListUtil.isEmpty(mAllSelectedImages)) {
			mActivity.finish();
		} else {
			if (mAllSelectedImages.size() < 9) {
				if (!mAllSelectedImages.contains(mTakePhoto)) {
					mAllSelectedImages.add(mTakePhoto);
				}
			} else {
				if (mAllSelectedImages.contains(mTakePhoto)) {
					mAllSelectedImages.remove(mTakePhoto);
				}
			}
			// The adapter is rebuilt on each refresh. Delete removes by position straight from
			// mAllSelectedImages and only redraws, without running this method again.
			mAdapter = new ShareContentImagesAdapter(mActivity,
					mAllSelectedImages, R.layout.item_gv_in_selected_images).setOnItemDeleteClickListener(new DeleteListener() {
						
						@Override
						public void onDeleteClick(int deleteIndex) {
							mAllSelectedImages.remove(deleteIndex);
							mAdapter.notifyDataSetChanged();
						}
					})
					;
			gv_image.setAdapter(mAdapter);
			gv_image.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					onImageClick(mAllSelectedImages, position);
				}
			});
		// Below nine items the placeholder is always present, so a size of 2 means one real image
		// plus the placeholder; that single image goes straight to the filter screen at index 0.
		if (mAllSelectedImages.size() == 2) {// 直接进入滤镜选择界面
				doFilter(mAllSelectedImages, 0);
			}
		}
	}

	/**
	 * Shows the chosen location's city and fills in missing details, or shows the add-location
	 * label when nothing is chosen.
	 */
	private void refreshLocation() {
		if (mSelectedLocation != null) {
			mTvLocation.setText(mSelectedLocation.getCity());
			getDetailLocation();
		} else {
			mTvLocation.setText(R.string.add_location);
		}
	}

	private void refreshTags() {
	}

	/**
	 * Asks for the address at the current coordinates. On success the name becomes the city, and
	 * the address is filled only while still empty; a null or failed result leaves the location
	 * unchanged.
	 */
	private void reverseGeoCode() {
		if (mSearch != null) {
			mSearch.destroy();
		}
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null
						|| SearchResult.ERRORNO.NO_ERROR != result.error) {
				} else {
					AddressComponent address = result.getAddressDetail();
					if (address != null) {
						mSelectedLocation.setName(address.city);
						if (StringUtil.isEmpty(mSelectedLocation.getAddress())) {
							mSelectedLocation.setAddress(result.getAddress());
						}
					}
				}
			}
		});
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(new LatLng(mSelectedLocation.getLatitude(),
						mSelectedLocation.getLongitude())));
	}

	/**
	 * "open", "friend" and "privacy" each set an icon and a label; any other value leaves the
	 * display unchanged but is still stored. setBounds is needed because setCompoundDrawables
	 * draws a drawable only within bounds already set on it.
	 */
	private void setShareStatus(String shareStatus) {
		if (StringUtil.isEqual("open", shareStatus)) {
			Drawable drawable = getResources().getDrawable(R.drawable.egg);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mTvWho.setCompoundDrawables(drawable, null, null, null);
			mTvShareStatus.setText("公开");
		} else if (StringUtil.isEqual("friend", shareStatus)) {
			Drawable drawable = getResources().getDrawable(R.drawable.friend);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mTvWho.setCompoundDrawables(drawable, null, null, null);
			mTvShareStatus.setText("好友可见");
		} else if (StringUtil.isEqual("privacy", shareStatus)) {
			Drawable drawable = getResources().getDrawable(R.drawable.friend);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mTvWho.setCompoundDrawables(drawable, null, null, null);
			mTvShareStatus.setText("私密");
		}
		mShareStatus = shareStatus;
	}

	/**
	 * Checks run in order: a logged-in user (else loginAgain), at least one image (else a toast
	 * and the picker), and at most 2000 characters of text (else a toast). Any failed check
	 * returns without saving.
	 */
	final void shareContent() {
		User user = LocalStore.getCurrentUser();
		if (user == null) {
			loginAgain();
			return;
		}

		if (ListUtil.isEmpty(mAllSelectedImages)) {
			ToastUtil.showBottomToast(mActivity, "请选择至少一张图片");
			addImages();
			return;
		}
		if (mEtContent.getText().toString().length() > 2000) {
			ToastUtil.showBottomToast(mActivity, "最多只能输入2000个字符");
			return;
		}
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setTitle(String.valueOf(user.getId()));
		shareInfo.setContent(user.getNickname());
		shareInfo.setImageUrl(user.getPortrait());

		// The remark field carries the status string chosen through setShareStatus.
		shareInfo.setRemark(mShareStatus);

		shareInfo.setTitle(mEtContent.getText().toString());
		shareInfo.setLink(mTags);
		shareInfo.setImages(mAllSelectedImages);
		if (mSelectedLocation != null) {
			// When the address is the fixed current-area label, it is replaced by the city text
			// with its commas removed; for example "A,B" becomes "AB".
			if (StringUtil.isEqual("当前所在区域", mSelectedLocation.getAddress())) {
				String city = mSelectedLocation.getCity();
				if (!StringUtil.isEmpty(city)) {
					String[] address = city.split(",");
					if (!StringUtil.isEmptyArray(address)) {
						StringBuilder sb = new StringBuilder();
						for (String add : address) {
							sb.append(add);
						}
						mSelectedLocation.setAddress(sb.toString());
					}
				}

			}
			shareInfo.setLocation(mSelectedLocation);
		}
		// Only a positive activity id is passed on, and only then does the activity report
		// RESULT_OK below.
		if (mActivityId > 0) {
			shareInfo.setMaxCount(mActivityId);
		}
		if (!ListUtil.isEmpty(mEducations)) {
			shareInfo.setEducations(mEducations);
		}
		shareInfo.setTimestamp(DateUtil.currentTimeMillis());

		// No network call is made here: the ShareInfo is written to LocalStore, AppHelper starts a
		// service, a loading indicator is shown, and the screen closes.
		LocalStore.saveLocalShare(shareInfo);
		AppHelper.startKfService(mActivity);
		AppHelper.showLoadingDefault(mActivity
				.getApplicationContext());
		if (mActivityId > 0) {
			mActivity.setResult(Activity.RESULT_OK);
		}
		mActivity.finish();
	}

	@Override
	protected void onError(int method, ErrorBean err) {
	}

	@Override
	public void onClick(View v) {
		// Each share-target toggle flips its selected state and saves it in AppPreferences, which
		// inits reads on the next setup.
		switch (v.getId()) {
		case R.id.tv_sina_weibo:
			boolean isSelect = mTvSinaWeibo.isSelected();
			if (isSelect) {
				isSelect = false;
			} else {
				isSelect = true;
			}

			AppPreferences.setSinaWeiboShare(mActivity, isSelect);
			mTvSinaWeibo.setSelected(isSelect);
			break;
		case R.id.tv_weixin_timeline:
			isSelect = mTvWeixinTimeline.isSelected();
			if (isSelect) {
				isSelect = false;
			} else {
				isSelect = true;
			}
			AppPreferences.setWechatMomentsShare(mActivity, isSelect);
			mTvWeixinTimeline.setSelected(isSelect);
			break;
		case R.id.tv_qzone:
			isSelect = mTvQzone.isSelected();
			if (isSelect) {
				isSelect = false;
			} else {
				isSelect = true;
			}
			AppPreferences.setQzoneShare(mActivity, isSelect);
			mTvQzone.setSelected(isSelect);
			break;
		case R.id.rl_add_location:
			addLocation();
			break;
		// Opens the status screen with the current status; its reply goes through setShareStatus.
		case R.id.rl_add_privacy:
			Intent intent = new Intent(mActivity,
					ShareStatusSettinglAct.class);
			intent.putExtra("share_status", mShareStatus);
			mActivity.startActivityForResult(intent, SHARE_STATUS_SETTING);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 添加图片返回
		if (6 == requestCode) {
			// A reply without "image_path" carries the whole new selection and replaces the list.
			// A reply with a path is a camera photo, handled in the else branch.
			if (Activity.RESULT_OK == resultCode && data != null) {
				final String tempPath = data
						.getStringExtra("image_path");
				if (TextUtils.isEmpty(tempPath)) {// 图片选择
					mAllSelectedImages = (ArrayList<ImageItem>) data
							.getSerializableExtra("selected_images");
					new Thread(new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(REFRESH_IMAGES);
						}
					}).start();
				} else {// 拍照
					if (mAllSelectedImages == null) {
						mAllSelectedImages = new ArrayList<ImageItem>();
					}
					// The photo is saved and scanned off the handler's thread. The new item is
					// inserted before the placeholder, or appended, through mHandler.post, and the
					// refresh message is queued after it, so both run in that order on the
					// handler's thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							String file = ImageFileUtils.saveImageFile(tempPath);
							if (!TextUtils.isEmpty(file)) {
								MediaScannerConnection.scanFile(mActivity,
										new String[] { file }, null, null);
								final ImageItem image = new ImageItem();
								image.setUri(file);
								image.setType(1);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										if (mAllSelectedImages.contains(mTakePhoto)) {
											mAllSelectedImages.add(
													mAllSelectedImages.size() - 1,
													image);
										} else {
											mAllSelectedImages.add(image);
										}
									}
								});
								mHandler.sendEmptyMessage(REFRESH_IMAGES);
							}
						}
					}).start();
				}
			} else if (resultCode == Activity.RESULT_CANCELED
					&& ListUtil.isEmpty(mAllSelectedImages)) {
				// Cancelling the picker while nothing is selected closes the screen, because a
				// share needs at least one image.
				mActivity.finish();
			}
		}

		// Replies to the other request codes are applied only on RESULT_OK with data present.
		if (Activity.RESULT_OK == resultCode && data != null) {
			if (ADD_TAGS == requestCode) {
				mTags = data.getStringExtra("tags");
				refreshTags();
			} else if (ADD_LOCATION == requestCode) {
				mSelectedLocation = (Location) data
						.getSerializableExtra("location");
				refreshLocation();
			} else if (SHARE_STATUS_SETTING == requestCode) {
				String shareStatus = data.getStringExtra("share_status");
				setShareStatus(shareStatus);
			} else if (FILTER == requestCode) {
				// 滤镜
				ArrayList<ImageItem> listall = (ArrayList<ImageItem>) data
						.getSerializableExtra("selected_images");
				// Copies each filter and thumbnail back into the image at the same position in
				// mAllSelectedImages, then redraws the grid.
				for (int i = 0; i < listall.size(); i++) {
					ImageItem image = mAllSelectedImages.get(i);
					ImageItem imageNew = listall.get(i);
					image.setFilter(imageNew.getFilter());
					image.setThumbnail(imageNew.getThumbnail());
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// Always consumes the back press, so leaving the screen goes through onBack.
		onBack();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops positioning, which may still be running if no fix ever arrived, and releases the
		// geocoder.
		LocationManager.getInstance().stop();
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	@Override
	protected void onResult(int method, DataResponse response) {
		switch (method) {
		// Method 999 delivers the launch Intent as response data. Its extras must be stored before
		// inits runs, because inits reads mTags to decide whether the privacy row is shown.
		case 999: {
			Intent i = (Intent) response.getData();
			mActivityId = i.getIntExtra("activity_id", 0);
			// A missing tag extra becomes an empty string; for example, no "share_content_tag"
			// leaves mTags empty, and inits then shows the privacy row.
			mTags = (i.getStringExtra("share_content_tag") == null) ? ""
					: i.getStringExtra("share_content_tag");
			mEducations = (ArrayList<Education>) i
					.getSerializableExtra("educations");
			inits();

		}
			break;

		default:
			break;
		}

	}

}
