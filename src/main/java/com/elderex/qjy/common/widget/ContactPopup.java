/*
 * Popup listing a supplier's telephone and mobile numbers. Tapping one passes that number to the
 * listener, and every wired tap then closes the popup.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.Supplier;

public class ContactPopup extends BasePopup implements OnClickListener {

	private Supplier supplier;

	private ContactListener listener;

	public ContactPopup(View view, Supplier supplier, ContactListener listener) {
		super(view);
		// The supplier is kept so that onClick reads the number from it again at click time
		// instead of using the displayed text.
		this.supplier = supplier;
		this.listener = listener;
		TextView telephoneView = (TextView) view.findViewById(R.id.textView_contact_telephone);
		telephoneView.setOnClickListener(this);
		telephoneView.setText(supplier.getTelephone());
		TextView mobileView = (TextView) view.findViewById(R.id.textView_contact_mobile);
		mobileView.setOnClickListener(this);
		mobileView.setText(supplier.getMobile());
		view.findViewById(R.id.textView_popup_dismiss).setOnClickListener(this);
		setAnimationStyle(R.style.PopupUpAnimation);
	}

	@Override
	public void onClick(View view) {
		// With a null listener, taps only dismiss. The dismiss button falls to the default branch
		// and just closes.
		if (listener != null) {
			switch (view.getId()) {
			case R.id.textView_contact_telephone:
				listener.onContactSelected(supplier.getTelephone());
				break;
			case R.id.textView_contact_mobile:
				listener.onContactSelected(supplier.getMobile());
				break;
			default:
				break;
			}
		}
		dismiss();
	}

}
