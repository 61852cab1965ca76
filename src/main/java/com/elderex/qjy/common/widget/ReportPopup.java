/*
 * Popup offering four report reasons. Each reason tap sends a fixed key to the listener, and every
 * wired tap, including dismiss, then closes the popup.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.elderex.qjy.R;

public class ReportPopup extends BasePopup implements OnClickListener {

	private ReportListener listener;

	public ReportPopup(View view, ReportListener listener) {
		super(view);
		view.findViewById(R.id.textView_report_ad).setOnClickListener(this);
		view.findViewById(R.id.textView_report_erotic).setOnClickListener(this);
		view.findViewById(R.id.textView_report_attacks).setOnClickListener(this);
		view.findViewById(R.id.textView_report_irrelevant).setOnClickListener(this);
		view.findViewById(R.id.textView_popup_dismiss).setOnClickListener(this);
		this.listener = listener;
		setAnimationStyle(R.style.PopupUpAnimation);
	}


	@Override
	public void onClick(View view) {
		// The keys are "ad", "erotic", "attacks" and "irrelevant", and a receiver must match these
		// exact strings. With a null listener, taps only dismiss.
		if (listener != null) {
			switch (view.getId()) {
			case R.id.textView_report_ad:
				listener.onReport("ad");
				break;
			case R.id.textView_report_erotic:
				listener.onReport("erotic");
				break;
			case R.id.textView_report_attacks:
				listener.onReport("attacks");
				break;
			case R.id.textView_report_irrelevant:
				listener.onReport("irrelevant");
				break;
			default:
				break;
			}
		}
		dismiss();
	}

}
