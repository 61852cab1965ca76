package com.elderex.qjy.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.app.service.KfService;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.RefreshEvent;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.controller.OiCropperImageAct;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.LastUser;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.res.Child;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.UserInfo;

import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.DateUtil;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.LogUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.ToastWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AppHelper {

	private static String channel;
	private static int state = 0;

	public static int getState() {
		return state;
	}
	/**
	 * Sets the current state.
	 * 
	 * @param state
	 *            the new current state
	 */
	public static void setState(int state) {
		AppHelper.state = state;
	}

	/**
	 * Gets the channel.
	 * 
	 * @param context
	 *            the context
	 * @return the channel
	 */
	public static String getChannel(Context context) {
		// The value is cached only once non-empty, so an empty lookup is retried on every call.
		if (TextUtils.isEmpty(channel)) {
			channel = ScreenUtils.getMetaData(context, "UMENG_CHANNEL");
		}
		return channel;
	}
	
	/**
	 * Gets the exif rotation.
	 * 
	 * @param path
	 *            the path
	 * @return the exif rotation
	 */
	public static int getExifRotation(String path) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			LogUtil.error("test", "cannot read exif", e);
		}
		if (exif != null) {
			// We only recognize a subset of orientation tag values
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (-1 != orientation) {
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:

					return 270;
				default:
					break;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Builds the age range text followed by the education names.
	 */
	public static Spanned buildAgeEducationText(int ageMin, int ageMax, List<Education> educations) {
		return Html.fromHtml("适合" + ageMin + "-" + ageMax + "岁" + "&nbsp;&nbsp;" + "<big><B>·</B></big>&nbsp;&nbsp;"
				+ joinNames(educations));
	}

	

	/**
	 * Update the stored current user from the user info.
	 * 
	 * @param userInfo
	 *            the user info
	 */
	public static User updateUserFromInfo(UserInfo userInfo) {
		User user = LocalStore.getCurrentUser();
		// With no stored user nothing is saved and null is returned. userInfo must be non-null
		// otherwise.
		if (user != null) {
			user.setId(userInfo.getUserId());
			user.setPortrait(userInfo.getPortrait());
			user.setNickname(userInfo.getNickname());
			user.setMaster(userInfo.getMaster());
			user.setFans(userInfo.getFans());
			user.setAttention(userInfo.getAttention());
			user.setActivity(userInfo.getActivity());
			user.setShare(userInfo.getShare());
			user.setStatus(userInfo.getStatus());
			user.setDeadline(userInfo.getDeadline());
			LocalStore.saveCurrentUser(user);
		}
		return user;
	}

	/**
	 * Combine ids.
	 * 
	 * @param usreId
	 *            the usre id
	 * @param itemId
	 *            the item id
	 * @return the integer
	 */
	public static Integer combineIds(int usreId, int itemId) {
		// Reversible by extractItemId only while 0 <= itemId < 100000, e.g. user 12 and item 345
		// give 1200345. A user id above 21474 wraps the int result.
		return usreId * 100000 + itemId;
	}

	/**
	 * Reverses {@link #combineIds(int, int)} for the given user id.
	 */
	public static int extractItemId(int combinedId, int userId) {
		// Gives back itemId only when the same userId was passed to combineIds, e.g. 1200345 and
		// user 12 give 345.
		return combinedId - 100000 * userId;
	}

	/**
	 * Drawable resource uri. resId must be > 0
	 * 
	 * @param resId
	 *            the res id
	 * @return the string
	 */
	public static String drawableUri(int resId) {
		if (resId > 0) {
			return "drawable://" + resId;
		}
		return null;
	}

	public static String resolveImageUrl(ImageItem image) {
		String imageUrl = null;
		if (image != null) {
			imageUrl = image.getUri();
			// Types: 1 local path, 2 relative or absolute url, 3 drawable id as a decimal string,
			// 4 asset path. Any other type returns the stored uri unchanged.
			switch (image.getType()) {
			case 1:
				imageUrl = toFileUri(imageUrl);
				break;
			case 2:
				imageUrl = normalizeImageUrl(imageUrl);
				break;
			case 3:
				try {
					// A null or non-numeric uri leaves imageUrl as the raw string. An id of 0 or
					// below gives null.
					imageUrl = drawableUri(Integer.valueOf(imageUrl));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				imageUrl = toAssetUri(imageUrl);
				break;
			default:
				break;
			}
		}
		return imageUrl;
	}

	/**
	 * Cuts the string so that its width stays within MaxLen, counting non-ASCII
	 * characters as two.
	 */
	public static String truncate(String str, int MaxLen) {
		int len = 0;
		int i = 0;
		// Only strings with more chars than MaxLen are cut, so a shorter string is returned whole
		// even if its width exceeds MaxLen.
		if (str.length() > MaxLen) {
			// The loop stops on the first char that pushes the width past MaxLen, and that char is
			// then dropped. E.g. "abc中" with MaxLen 3 counts 1, 2, 3, 5 and returns "abc".
			while (len <= MaxLen && i < str.length()) {
				if (str.charAt(i++) < 128) {
					len++;
				} else {
					len += 2;
				}
			}
			if (len > MaxLen) {
				str = str.substring(0, i - 1);
			}
		}
		return str;
	}

	/**
	 * Joins the prefix, the current time and the separator if the prefix is
	 * not empty.
	 * 
	 * @return the joined string, or null when the prefix is empty
	 */
	public static String joinWithSeparator(String user, String separator) {
		if (!StringUtil.isEmpty(user)) {
			return user + DateUtil.currentTimeMillis() + separator;
		}
		return null;
	}

	/**
	 * Combine a list of educations to one string, each separated by the string
	 * " / ".
	 * 
	 * @param list
	 *            the list
	 * @return the stringBuffer
	 */
	public static StringBuffer joinNames(List<Education> list) {
		StringBuffer sb = new StringBuffer();
		if (!ListUtil.isEmpty(list)) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				sb.append(list.get(i).getName());
				if (size - 1 != i) {
					sb.append(" / ");
				}
			}
		}
		return sb;
	}

	public static void dismissProgress() {
		ToastWindow.dismiss();
	}

	/**
	 * Unbind push.
	 */
	public static void unbindPush(Activity activity) {
		String account = AppPreferences.getJpushId(activity);
		if (!StringUtil.isEmpty(account)) {
			final Dialog dialog = DialogFactory.createDialogById(activity, R.string.logouting);
			// The unbind request runs 500 ms later. The dialog is dismissed and logoutAll called
			// whether the request succeeds or fails.
			new Handler().postDelayed(new UnbindTask(account, activity, dialog), 500);
		} else {
			// With no stored push id there is nothing to unbind, so logout happens at once.
			logoutAll(activity);
		}
	}

	/**
	 * Capture image.
	 * 
	 * @param activity
	 *            the activity
	 * @param path
	 *            the file path to save the image
	 */
	public static void captureImage(Activity activity, String path) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
			activity.startActivityForResult(intent, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存当前用户数据快照，然后清除用户数据
	 */
	public static void saveUserSnapshot(Context context) {
		User user = LocalStore.getCurrentUser();
		if (user != null) {
			LastUser lastUser = new LastUser();
			lastUser.setLoginType(user.getLoginType());
			lastUser.setName(user.getNickname());
			lastUser.setPortrait(user.getPortrait());
			LocalStore.saveLastUser(lastUser);
		}
		clearUserData(context);
	}

	/**
	 * Shows the toast window for the given state (-1 loading, 0 success,
	 * 1 warning, 2 error), using the default text when msg is empty.
	 */
	private static void showToast(Context context, int state, String msg) {

		View view = View.inflate(context, R.layout.global_toast, null);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.razie_progressbar);
		TextView alertMessage = (TextView) view.findViewById(R.id.alertMessage);
		switch (state) {
		case -1:
			progressBar.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(msg)) {
				alertMessage.setText(R.string.progress_doing);
			} else {
				alertMessage.setText(msg);
			}
			// Only loading and success get the half transparent background.
			view.setBackgroundColor(context.getResources().getColor(R.color.half_transparent));
			break;
		case 0:
			if (TextUtils.isEmpty(msg)) {
				alertMessage.setText(R.string.toast_success);
			} else {
				alertMessage.setText(msg);
			}
			view.setBackgroundColor(context.getResources().getColor(R.color.half_transparent));
			break;
		case 1:
			if (TextUtils.isEmpty(msg)) {
				alertMessage.setText(R.string.toast_warning);
			} else {
				alertMessage.setText(msg);
			}
			break;
		case 2:
			if (TextUtils.isEmpty(msg)) {
				alertMessage.setText(R.string.toast_error);
			} else {
				alertMessage.setText(msg);
			}
			break;
		default:
			break;
		}
		final int SCREEN_HEIGHT = ScreenUtils.getScreenHeight(context);

		// A loading toast stays up until dismissProgress is called, while the other states hide
		// after 2000 ms. Both take the full screen height, but only loading wraps its width.
		if (-1 == state) {
			if (SCREEN_HEIGHT > 0) {
				// The cast assumes alertMessage sits in a RelativeLayout in global_toast.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) alertMessage.getLayoutParams();
				lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				lp.height = SCREEN_HEIGHT;
				alertMessage.setLayoutParams(lp);
			}
			ToastWindow.show(context, view, Gravity.TOP);
		} else {
			if (SCREEN_HEIGHT > 0) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) alertMessage.getLayoutParams();
				lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
				lp.height = SCREEN_HEIGHT;
				alertMessage.setLayoutParams(lp);
			}
			ToastWindow.showForDuration(context, view, Gravity.TOP, (2000L));
		}

	}

	/**
	 * Records the "enter_activity" event with its source.
	 * 
	 * @param context
	 * @param url
	 *            the source passed as "from"
	 */
	public static void trackEnterActivity(Context context, String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", url);
		com.analytics.agent.AnalyticsAgent.onEvent(context, "enter_activity", params);
	}

	public static void openByTypeSimple(Context context, String type, int refId, boolean withBottomBtns) {
		AppHelper.openByType(context, type, refId, withBottomBtns, false);
	}

	/**
	 * An unknown type does nothing. "official" ignores withBottomBtns and isComment.
	 */
	public static void openByType(Context context, String type, int refId, boolean withBottomBtns,boolean isComment) {
		if (StringUtil.isEqual("travels", type)) {
			ActivityNavigator.openTravelNotesDetail(context, refId,isComment);
		} else if (StringUtil.isEqual("content", type)) {
			ActivityNavigator.openFreeShareDetail(context, refId, withBottomBtns, isComment);
		} else if (StringUtil.isEqual("official", type)) {
			ActivityNavigator.openOfficialShareCollections(context, refId, null);
		}
	}

	public static void showMessageIfNeeded(Context context, ErrorBean errorBean) {
		// Errors accepted by isCode0000Or0002 show nothing.
		if (!errorBean.isCode0000Or0002()) {
			ToastUtil.showBottomToast(context, errorBean.getCause());
		}
	}

	public static void logoutAll(Activity activity) {
		// The snapshot is saved before clearUserData runs inside it. Moving it later would record
		// no last user.
		AppHelper.saveUserSnapshot(activity);
		Platform platform;

		platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Each platform is deauthorized only when it holds a valid login, so logging out twice is
		// harmless.
		if (null != platform && platform.isAuthValid()) {
			platform.removeAccount(true);
		}

		platform = ShareSDK.getPlatform(Wechat.NAME);
		if (null != platform && platform.isAuthValid()) {
			platform.removeAccount(true);
		}

		platform = ShareSDK.getPlatform(QQ.NAME);
		if (null != platform && platform.isAuthValid()) {
			platform.removeAccount(true);
		}

		// The forced re-login has run its course: the next token conflict warns again.
		KfApp.getInstance().setForeground(false);
		activity.finish();
		ActivityNavigator.openRegClearTask(activity);
	}

	/**
	 * Deletes everything inside a directory.
	 * 
	 * @param file
	 * @param deleteForce
	 *            true, also delete the file itself (a directory only once it
	 *            is empty); false keeps it.
	 */
	public static void deleteFile(File file, boolean deleteForce) {
		if (FileUtil.exists(file)) {
			try {
				if (file.isDirectory()) {
					// listFiles returns null when the directory cannot be read. The catch then
					// ends the whole call and leaves the remaining files in place.
					File[] files = file.listFiles();
					for (File f : files) {
						// Children are always removed themselves, whatever deleteForce is.
						deleteFile(f, true);
					}
				}

				if (deleteForce) {
					if (!file.isDirectory()) {
						file.delete();
					} else if (file.listFiles().length == 0) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void cropAvatar(Activity activity, String originFile) {
		Uri oriUri = Uri.fromFile(new File(originFile));
		// No separator is inserted between the image dir and the time, e.g. dir + 1700000000000 +
		// ".jpg".
		String target = joinWithSeparator(StorageDirs.selectStorage().getImageDir(), ".jpg");
		Intent intent = new Intent(activity, OiCropperImageAct.class);
		intent.setData(oriUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(target)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		/** 宽高比 */
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		// Cover crops use the same request code, so the result handler cannot tell the two apart
		// by code.
		activity.startActivityForResult(intent, 11);
	}

	public static void cropCover(Activity activity, String originFile) {
		Uri oriUri = Uri.fromFile(new File(originFile));
		String target = joinWithSeparator(StorageDirs.selectStorage().getImageDir(), ".jpg");
		Intent intent = new Intent(activity, OiCropperImageAct.class);
		intent.setData(oriUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(target)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		/** 宽高比 5:3 */
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 3);

		// 720 x 432 keeps the 5:3 ratio (720 / 5 * 3 = 432).
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 432);
		activity.startActivityForResult(intent, 11);
	}

	public static void pickImage(Activity activity) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String wrapHashTagSpaced(String text) {
		if (!StringUtil.isEmpty(text)) {
			// Produces "#text# " with no inner spaces, unlike wrapHashTag, which produces "# text
			// #".
			return new StringBuilder().append("#").append(text).append("# ").toString();
		} else {
			return null;
		}
	}
	
	public static void setAgeText(TextView textView, String age, int color) {
		if (StringUtil.isEmpty(age)) {
			textView.setText("");
		} else if(StringUtil.contains(age, "岁")){
				if(StringUtil.contains(age, "个月")){
					try {
						int position = age.indexOf("岁");
						// Integer.valueOf normalizes each number, e.g. "03岁05个月" becomes "3 岁 5
						// 个月". Text it cannot parse leaves the view's old text unchanged.
						String tep = new StringBuilder().append("" + age.subSequence(0, position)).toString();
						String beforeYears = String.valueOf(Integer.valueOf(tep));
						tep = new StringBuilder().append("" + age.subSequence(position + 1, age.indexOf("个月"))).toString();
						String afterMonths = String.valueOf(Integer.valueOf(tep));
						String finalAge = new StringBuilder().append(beforeYears).append(" 岁 ").append(afterMonths).append(" 个月").toString();
						
						final int indexYear = finalAge.indexOf(" 岁");
						final int indexMonth = finalAge.indexOf(" 个月");
						SpannableString msp = new SpannableString(finalAge);
						// Only the numbers get the 18dp size and the given colour. The unit words
						// keep the view's style.
						msp.setSpan(new AbsoluteSizeSpan(18, true), 0, indexYear, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						msp.setSpan(new ForegroundColorSpan(color), 0, indexYear, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// indexYear + 2 skips " 岁" to reach the space before the months. For "3 岁
						// 5 个月" that sizes and colours chars 3 to 5, " 5".
						msp.setSpan(new AbsoluteSizeSpan(18, true), indexYear + 2, indexMonth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						msp.setSpan(new ForegroundColorSpan(color), indexYear + 2, indexMonth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						textView.setText(msp);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					try {
						String tep = new StringBuilder().append("" + age.subSequence(0, age.indexOf("岁"))).toString();
						String finalAge = new StringBuilder().append(String.valueOf(Integer.valueOf(tep))).append(" 岁").toString();
						final int index = finalAge.indexOf(" 岁");
						SpannableString msp = new SpannableString(finalAge);
						msp.setSpan(new AbsoluteSizeSpan(18, true), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						msp.setSpan(new ForegroundColorSpan(color), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						textView.setText(msp);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
		} else if(StringUtil.contains(age, "个月")){
				try {
					String tep = new StringBuilder().append("" + age.subSequence(0, age.indexOf("个月"))).toString();
					String finalAge = new StringBuilder().append(String.valueOf(Integer.valueOf(tep))).append(" 个月").toString();
					final int index = finalAge.indexOf(" 个月");
					SpannableString msp = new SpannableString(finalAge);
					msp.setSpan(new AbsoluteSizeSpan(18, true), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp.setSpan(new ForegroundColorSpan(color), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView.setText(msp);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			
		} else if(StringUtil.contains(age, "天")){
			try {
				String tep = new StringBuilder().append("" + age.subSequence(0, age.indexOf("天"))).toString();
				String finalAge = new StringBuilder().append(String.valueOf(Integer.valueOf(tep))).append(" 天").toString();
				final int index = finalAge.indexOf(" 天");
				SpannableString msp = new SpannableString(finalAge);
				msp.setSpan(new AbsoluteSizeSpan(18, true), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new ForegroundColorSpan(color), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(msp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String wrapHashTag(String text) {
		if (!StringUtil.isEmpty(text)) {
			return new StringBuilder().append("# ").append(text).append(" #").toString();
		} else {
			return null;
		}
	}

	public static Pattern getBracketPattern() {
		// Matches a bracketed run of at least one non-"]" char, e.g. "[smile]". "[]" does not
		// match.
		return Pattern.compile("\\[[^]]+\\]");
	}

	public static String addHashPrefix(String hashString) {
		if (!StringUtil.isEmpty(hashString)) {
			return new StringBuilder().append("# ").append(hashString).toString();
		} else {
			return null;
		}
	}

	public static String buildTaskImageKey(int first, int second) {
		// E.g. 3 and 7 give "local_task_image_key_3_7".
		return "local_task_image_key_" + first + "_" + second;
	}

	public static void postRefreshEvent() {
		de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent());
	}

	/**
	 * @param touchView
	 *            the touched view
	 * @param event
	 *            the touch event
	 * @return true if the view is an EditText and the touch lies above its
	 *         top in the window
	 */
	public static boolean isTouchAboveEditText(View touchView, MotionEvent event) {
		boolean result = false;
		if (null != touchView && touchView instanceof EditText) {
			int[] leftTop = new int[] { 0, 0 };
			touchView.getLocationInWindow(leftTop);
			int toScreenBottom = leftTop[1];
			// event.getY() is compared with the view's top in window coordinates, so the event
			// must carry window-relative coordinates.
			if (event.getY() < toScreenBottom) {
				result = true;
			}
		}
		return result;
	}

	public static void clearUserData(Context context) {
		LocalStore.saveCurrentUser((User)null);
		LocalStore.saveChild((Child) null);
		AppPreferences.setUserIdentity(context, null);
		// Disturbing is reset to true along with the cleared identity.
		AppPreferences.setDisturbing(context, true);
	}

	/**
	 * Show loading with text assigned.
	 * 
	 * @param context
	 *            the context
	 */
	public static void showLoading(Context context, String text) {
		showToast(context, -1, text);
	}

	/**
	 * Show loading with default text.
	 * 
	 * @param context
	 *            the context
	 */
	public static void showLoadingDefault(Context context) {
		showToast(context, -1, null);
	}

	/**
	 * Show warning with text assigned.
	 * 
	 * @param context
	 *            the context
	 */
	public static void showWarning(Context context, String text) {
		showToast(context, 1, text);
	}

	/**
	 * Show warning with default text.
	 * 
	 * @param context
	 *            the context
	 */
	public static void showWarningDefault(Context context) {
		showToast(context, 1, null);
	}

	/**
	 * Show success with text assigned.
	 * 
	 * @param context
	 *            the context
	 */
	public static void showSuccess(Context context, String text) {
		showToast(context, 0, text);
	}

	/**
	 * Show success with default text.
	 * 
	 * @param context
	 *            the context
	 */
	public static void showSuccessDefault(Context context) {
		showToast(context, 0, null);
	}

	/**
	 * Show error with default text.
	 * 
	 * @param context
	 *            the context
	 */
	public static void showErrorDefault(Context context) {
		showToast(context, 2, null);
	}
	
	/**
	 * 以“/”开头时转为file:///路径；已带file:///、drawable://、assets://或http:前缀时直接返回；否则加上图片服务器前缀；为空时返回null.
	 * 
	 * @param url
	 * @return
	 */
	public static String normalizeUrl(String url) {
		String normalized;
		if (!StringUtil.isEmpty(url)) {
			if (url.startsWith("/")) {
				normalized = toFileUri(url);
			} else if (url.startsWith("file:///") || url.startsWith("drawable://") || url.startsWith("assets://") || url.startsWith("http:")) {
				normalized = url;
			} else {
				normalized = "http://image.photohost.example/" + url;
			}
		} else {
			normalized = null;
		}
		return normalized;
	}
	
	/**
	 * 以“/”开头时转为file:///路径；已带file:///、drawable://、assets://或http:前缀时直接返回；否则加上图片服务器前缀；为空时返回null.
	 * 
	 * @param url
	 * @return
	 */
	public static String normalizeImageUrl(String url) {
		if (!StringUtil.isEmpty(url)) {
			if (url.startsWith("/")) {
				url = toFileUri(url);
			} else if (!url.startsWith("file:///") && !url.startsWith("drawable://") && !url.startsWith("assets://") && !url.startsWith("http:")) {
				url = "http://image.photohost.example/" + url;
			}
		} else {
			url = null;
		}

		return url;
	}

	/**
	 * Clear cache.
	 * 
	 * @param context
	 *            the context
	 */
	public static void clearCache(Context context) {
		// The image dir, the cache dir and the upload temp dir are each emptied; the dirs stay.
		String localCache = StorageDirs.selectStorage().getImageDir();
		if (!StringUtil.isEmpty(localCache)) {
			deleteFile(new File(localCache), false);
		}
		clearCacheDir(context);

		String tmp = StorageDirs.selectStorage().getUploadTempDir();
		if (!StringUtil.isEmpty(tmp)) {
			deleteFile(new File(tmp), false);
		}
	}

	public static FilenameFilter getImageFilter() {
		return new ImageFileFilter();
	}

	/**
	 * 确认是否为图片类型的文件.
	 * 
	 * @param fullName
	 * @return
	 */
	public static boolean isImageFile(String fullName) {
		// The match is case sensitive, so ".JPG" is not treated as an image.
		return !StringUtil.isEmpty(fullName) && (fullName.endsWith(".jpg") || fullName.endsWith(".jpeg") || fullName.endsWith(".png"));
	}

	/**
	 * 为图片类型且含有“/”时返回最后一个“/”之后的文件名（含后缀）,否则返回null.
	 * 
	 * @param fullName
	 * @return
	 */
	public static String getFileName(String fullName) {
		// E.g. "a/b.png" gives "b.png". A name without "/" gives null even if it is an image.
		if (isImageFile(fullName)) {
			int fromIndex = fullName.lastIndexOf("/");
			if (-1 != fromIndex) {
				fullName = fullName.substring(fromIndex + 1, fullName.length());
				return fullName;
			}
		}
		return null;
	}

	/**
	 * Clear cache dir.
	 * 
	 * @param context
	 *            the context
	 */
	public static void clearCacheDir(Context context) {
		deleteFile(getCacheDir(context), false);
	}

	/**
	 * Gets the cache dir.
	 * 
	 * @param context
	 *            the context
	 * @return the cache dir
	 */
	public static File getCacheDir(Context context) {
		File cacheDir = null;
		// Falls back from the configured dir to external cache, then to internal cache when
		// external storage is unavailable.
		String cache = StorageDirs.selectStorage().getCacheDir();
		if (!StringUtil.isEmpty(cache)) {
			cacheDir = new File(cache);
		} else {
			cacheDir = context.getExternalCacheDir();
			if (null == cacheDir) {
				cacheDir = context.getCacheDir();
			}
		}
		return cacheDir;
	}

	/**
	 * Resolve a relative path into a uri with 'assets://' schema.
	 * 
	 * @param relativePath
	 *            relative path to asset root dir
	 * @return
	 */
	public static String toAssetUri(String relativePath) {
		String uri = null;
		if (!StringUtil.isEmpty(relativePath)) {
			uri = "assets://" + relativePath;
		}
		return uri;
	}

	/**
	 * Resolve a absolute path into a uri with 'file:///' schema.
	 * 
	 * @param absolutePath
	 *            file asset path
	 * @return
	 */
	public static String toFileUri(String absolutePath) {
		String uri = null;
		if (!StringUtil.isEmpty(absolutePath)) {
			uri = "file:///" + absolutePath;
		}
		return uri;
	}

	public static void startKfService(Context context) {
		Intent it = new Intent(context, KfService.class);
		context.startService(it);
	}

	public static void stopKfService(Context context) {
		Intent it = new Intent(context, KfService.class);
		context.stopService(it);
	}

	/**
	 * Determine whether the url is ours.
	 * 
	 * @param url
	 *            the url
	 * @return true, if is ours
	 */
	public static boolean isInternalUrl(String url) {
		if (StringUtil.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		// Each keyword must be the domain name label of the host, and each address must equal the
		// whole host of an http url.
		return isKeywordHost(host, "familyhub") || isKeywordHost(host, "photohost")
				|| ("http".equalsIgnoreCase(uri.getScheme())
						&& (host.equals("203.0.113.11") || host.equals("203.0.113.22") || host.equals("203.0.113.33") || host.equals("203.0.113.44") || host.equals("192.168.0.111")
						|| host.equals("192.168.0.126") || host.equals("192.168.0.119")));

	}

	private static boolean isKeywordHost(String host, String keyword) {
		String[] labels = host.split("\\.");
		return labels.length >= 2 && labels[labels.length - 2].equalsIgnoreCase(keyword);
	}

}
