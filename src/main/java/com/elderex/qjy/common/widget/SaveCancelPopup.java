/*
 * Popup with save, cancel and dismiss buttons: save and cancel notify the listener, and every tap
 * then closes the popup.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.elderex.qjy.R;

public class SaveCancelPopup extends BasePopup implements OnClickListener {

	private SaveCancelListener listener;

	public SaveCancelPopup(View view, SaveCancelListener listener) {
		super(view);
		view.findViewById(R.id.textView_save_note).setOnClickListener(this);
		view.findViewById(R.id.textView_cancel_note).setOnClickListener(this);
		view.findViewById(R.id.textView_popup_dismiss).setOnClickListener(this);
		this.listener = listener;
		setAnimationStyle(R.style.PopupUpAnimation);
	}

	@Override
	public void onClick(View view) {
		// Dismiss falls to the default branch, so it closes without calling either callback. With
		// a null listener, every tap just closes.
		if (listener != null) {
			switch (view.getId()) {
			case R.id.textView_save_note:
				listener.save();
				break;
			case R.id.textView_cancel_note:
				listener.cancel();
				break;
			default:
				break;
			}
		}
		dismiss();
	}

}
