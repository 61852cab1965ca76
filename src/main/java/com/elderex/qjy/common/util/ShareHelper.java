/*
 * Fills ShareSDK share parameters with fallbacks and sends them, plus helpers that name action
 * codes and platforms. An empty title takes the text and an empty link takes a default. A missing
 * image falls back to the launcher icon saved as a PNG file, or to bitmap data when saving fails.
 * shareToAll repeats share once for each platform name.
 */
package com.elderex.qjy.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elderex.qjy.R;
import com.elderex.qjy.common.session.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.melbevia.utils.FileUtil;
import net.melbevia.utils.StringUtil;

/**
 * 提供分享相关服务
 * 
 */
public class ShareHelper {

	/** 将Drawable转换为Bitmap */
	private static Bitmap toBitmap(Drawable d) {
		// A BitmapDrawable returns its own bitmap, and a nine-patch is drawn into a new bitmap at
		// its intrinsic size, with alpha unless it is opaque. Any other drawable type gives null.
		Bitmap bitmap = null;
		if (d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;
			bitmap = bd.getBitmap();
		} else if (d instanceof NinePatchDrawable) {
			bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
					d.getIntrinsicHeight(), d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			d.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Maps a ShareSDK action code to a readable name; codes without a case, such as 3 or 4, give
	 * UNKNOWN.
	 */
	public static String getActionName(int action) {
		String text = "UNKNOWN";

		switch (action) {
		case 1:
			text = "ACTION_AUTHORIZING";
			break;

		case 2:
			text = "ACTION_GETTING_FRIEND_LIST";
			break;

		case 6:
			text = "ACTION_FOLLOWING_USER";
			break;

		case 8:
			text = "ACTION_USER_INFOR";
			break;

		case 9:
			text = "ACTION_SHARE";
			break;
		case 7:
			text = "ACTION_TIMELINE";
			break;
		case 5:
			text = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		default:
			break;
		}

		return text;
	}

	/**
	 * Writes the launcher icon once as ic_launcher.png in the storage root and returns its path.
	 * An existing file is reused as is, and any failure deletes the partial file and returns null.
	 */
	private static String saveLauncherIcon(Context context) {
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		String filepath = StorageDirs.selectStorage().getRootDir() + "ic_launcher.png";
		if (FileUtil.fileExists(filepath)) {
			return filepath;
		}
		FileOutputStream fOut = null;
		boolean written = false;
		try {
			fOut = new FileOutputStream(filepath);
			written = icon.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (icon != null && !icon.isRecycled()) {
				icon.recycle();
				System.gc();
			}
			if (fOut != null) {
				try {
					fOut.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close may leave the PNG incomplete, so the file is treated as
					// unwritten and deleted below.
					written = false;
				}
			}
			if (!written) {
				new File(filepath).delete();
			}
		}
		return written ? filepath : null;
	}

	/**
	 * Turns a ShareSDK platform name into a short code, e.g. WechatMoments.NAME gives wechat;
	 * unmatched names give UNKNOWN.
	 */
	public static String getPlatformCode(String name) {
		if (WechatMoments.NAME.equals(name)) {
			return "wechat";
		} else if (Wechat.NAME.equals(name)) { // 微信好友
			return "wfriend";
		} else if (QQ.NAME.equals(name)) { // QQ好友
			return "qq";
		} else if (QZone.NAME.equals(name)) { // 空间
			return "qspace";
		} else if (SinaWeibo.NAME.equals(name)) { // 微博
			return "sina";
		}
		return "UNKNOWN";
	}

	/**
	 * 调用系统方法进行分享
	 * 
	 * @param context
	 *            上下文
	 * @param platform
	 *            平台名称, 如QQ.NAME、SinaWeibo.NAME
	 * @param title
	 *            标题, 如果为空使用text的值
	 * @param text
	 *            文本内容, 为空时使用空字符串
	 * @param url
	 *            分享的连接, 为空时使用默认连接
	 * @param imageUrl
	 *            图片的网络地址或本地路径, 为空时使用应用图标
	 * @param plActionListener
	 *            分享事件监听句柄
	 */
	public static void share(Context context, String platform, String title, String text, String url, String imageUrl,
			PlatformActionListener plActionListener) {
		// 加载平台接口
		Platform plat;
		plat = ShareSDK.getPlatform(platform);
		// By the convention noted in ShareAuthLauncher, true turns SSO authorization off for this
		// share.
		plat.SSOSetting(true);
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		if (!TextUtils.isEmpty(title)) {
			sp.setTitle(title);
		} else {
			sp.setTitle(text);
		}

		// 如果没有分享连接则使用默认连接
		if (TextUtils.isEmpty(url)) {
			url = "http://www.sharing.example";
		}
		// 微博将连接放在text中
		if (SinaWeibo.NAME.equals(platform)) {
			text += " 从@示例应用 分享，去看下 " + url;
		}
		sp.setText(text);
		// 针对QQ和QQ空间
		if (QQ.NAME.equals(platform) || QZone.NAME.equals(platform)) {
			sp.setTitleUrl(url); // 标题的超链接
		}
		if (!TextUtils.isEmpty(url)) {
			sp.setUrl(url);
			sp.setShareType(4); // 网页分享
		} else {
			sp.setShareType(1); // 文本分享
		}

		// A value starting with http is sent as a remote image url and any other value as a local
		// path. An empty value falls back to the saved icon.
		if (!StringUtil.isEmpty(imageUrl)) {
			if (imageUrl.startsWith("http")) { // 真实网络图片
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		} else {
			String path = saveLauncherIcon(context);
			if (TextUtils.isEmpty(path)) {
				// Only reached when the icon file could not be written. The icon is then sent as
				// bitmap data, or left out if the drawable is neither a bitmap nor a nine-patch.
				Bitmap bitmap = toBitmap(context.getResources().getDrawable(R.drawable.ic_launcher));
				if (bitmap != null) {
					sp.setImageData(bitmap);
				}
			} else {
				sp.setImagePath(path);
			}
		}

		// 设置分享结果监听
		if (plActionListener != null) {
			plat.setPlatformActionListener(plActionListener);
		}

		// Results arrive through the listener set above; a null listener leaves the platform's
		// current listener untouched.
		plat.share(sp);
	}
	
	public static void shareToAll(Context context, List<String> platform, String title, String text,
			String url, String imageUrl,
			PlatformActionListener plActionListener) {
		// Each entry gets the same arguments and listener, in list order; an empty list shares
		// nothing.
		for (int i = 0; i < platform.size(); i++) {
			share(context, platform.get(i), title, text, url, imageUrl, plActionListener);
		}
	}
	
	/**
	 * 生成分享文本
	 * @param text 插入到分享文本中的内容
	 * @return 分享文本
	 */
	public static String buildShareText(String text) {
		// Example: text 小明 gives 我分享了小明孩子的一个成长，快来围观！
		StringBuilder sb = new StringBuilder();
		sb.append("我分享了");
		sb.append(text);
		sb.append("孩子的一个成长，快来围观！");
		return sb.toString();
	}
}
