/*
 * Popup of five share targets. It maps each tapped row to the ShareSDK platform NAME constant,
 * hands that to the listener and then closes. The dismiss button only closes.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.elderex.qjy.R;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class SharePlatformPopup extends BasePopup implements OnClickListener {

	private ShareListener listener;

	public SharePlatformPopup(View view, ShareListener listener) {
		super(view);
		view.findViewById(R.id.linearLayout_share_platform_friend).setOnClickListener(this);
		view.findViewById(R.id.linearLayout_share_platform_wechat).setOnClickListener(this);
		view.findViewById(R.id.linearLayout_share_platform_qq).setOnClickListener(this);
		view.findViewById(R.id.linearLayout_share_platform_qzone).setOnClickListener(this);
		view.findViewById(R.id.linearLayout_share_platform_sina).setOnClickListener(this);
		view.findViewById(R.id.textView_popup_dismiss).setOnClickListener(this);
		this.listener = listener;
		setAnimationStyle(R.style.PopupUpAnimation);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			// The case order differs from the wiring order, but each id maps to one platform:
			// friend to WechatMoments, wechat to Wechat, qq to QQ, qzone to QZone and sina to
			// SinaWeibo.
			switch (view.getId()) {
			case R.id.linearLayout_share_platform_sina:
				listener.onShare(SinaWeibo.NAME);
				break;
			case R.id.linearLayout_share_platform_friend:
				listener.onShare(WechatMoments.NAME);
				break;
			case R.id.linearLayout_share_platform_qzone:
				listener.onShare(QZone.NAME);
				break;
			case R.id.linearLayout_share_platform_wechat:
				listener.onShare(Wechat.NAME);
				break;
			case R.id.linearLayout_share_platform_qq:
				listener.onShare(QQ.NAME);
				break;
			default:
				break;
			}
		}
		// Reached for every wired row, whether or not a listener is set.
		dismiss();
	}

}
