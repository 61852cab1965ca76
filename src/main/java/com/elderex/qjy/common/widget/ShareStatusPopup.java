/*
 * Popup for picking one of three status keys: open, friend or privacy. onClick reports the tapped
 * key and closes, while updateStatus highlights a key by colour. onClick never changes colours, so
 * the highlight only moves when a caller invokes updateStatus.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elderex.qjy.R;

import net.melbevia.utils.StringUtil;

public class ShareStatusPopup extends BasePopup implements OnClickListener {

	private TextView openView;
	private TextView friendView;
	private TextView privacyView;

	private int openColor;
	private int otherColor;

	private ShareStatusListener listener;

	public ShareStatusPopup(View view, ShareStatusListener listener) {
		super(view);
		openView = (TextView) view.findViewById(R.id.textView_share_status_open);
		openView.setOnClickListener(this);
		friendView = (TextView) view.findViewById(R.id.textView_share_status_friend);
		friendView.setOnClickListener(this);
		privacyView = (TextView) view.findViewById(R.id.textView_share_status_privacy);
		privacyView.setOnClickListener(this);
		view.findViewById(R.id.textView_popup_dismiss).setOnClickListener(this);
		this.listener = listener;
		setAnimationStyle(R.style.PopupUpAnimation);
		// openColor is the highlight for whichever row is selected, not only the open row.
		// otherColor is applied to the remaining rows.
		openColor = view.getResources().getColor(R.color.default_click);
		otherColor = view.getResources().getColor(R.color.black_545454);
	}

	/**
	 * A recognised key gives exactly one row openColor and the other two otherColor. Any other
	 * string leaves all three colours as they were.
	 */
	public void updateStatus(String status) {
		if (StringUtil.isEqual("open", status)) {
			openView.setTextColor(openColor);
			friendView.setTextColor(otherColor);
			privacyView.setTextColor(otherColor);
		} else if (StringUtil.isEqual("friend", status)) {
			openView.setTextColor(otherColor);
			friendView.setTextColor(openColor);
			privacyView.setTextColor(otherColor);
		} else if (StringUtil.isEqual("privacy", status)) {
			openView.setTextColor(otherColor);
			friendView.setTextColor(otherColor);
			privacyView.setTextColor(openColor);
		}
	}

	@Override
	public void onClick(View view) {
		// The reported keys are the same ones updateStatus recognises, so a listener can pass the
		// value straight back to highlight the choice.
		if (listener != null) {
			switch (view.getId()) {
			case R.id.textView_share_status_open:
				listener.onShareStatus("open");
				break;
			case R.id.textView_share_status_friend:
				listener.onShareStatus("friend");
				break;
			case R.id.textView_share_status_privacy:
				listener.onShareStatus("privacy");
				break;
			default:
				break;
			}
		}
		dismiss();
	}

}
