/*
 * Popup with rows reg_layout_hos1, reg_layout_hos2, reg_layout_share and cancel. A click maps the
 * row to an int code, reports it to RegWaySelectListener and closes the popup. hide collapses the
 * share row's container.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.widget.RelativeLayout;

import com.elderex.qjy.R;

public class RegWayPopup extends BasePopup implements View.OnClickListener {

	private RegWaySelectListener listener;

	private RelativeLayout container;

	public RegWayPopup(View contentView, RegWaySelectListener listener) {
		super(contentView);
		contentView.findViewById(R.id.reg_layout_hos1).setOnClickListener(this);
		contentView.findViewById(R.id.reg_layout_hos2).setOnClickListener(this);
		container = (RelativeLayout) contentView.findViewById(R.id.reg_layout_share_reg);
		contentView.findViewById(R.id.reg_layout_share).setOnClickListener(this);
		contentView.findViewById(R.id.reg_layout_cancel).setOnClickListener(this);
		this.listener = listener;
		setAnimationStyle(R.style.buy_bottom_enter_anim);
	}

	public void hide() {
		// GONE rather than INVISIBLE, so the container's space collapses too; nothing in this
		// class shows it again.
		container.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Codes: hos1 gives 1, hos2 gives 2, share gives 3; cancel or any other view leaves 0.
		int way = 0;
		if (listener != null) {
			switch (view.getId()) {
			case R.id.reg_layout_hos1:
				way = 1;
				break;
			case R.id.reg_layout_hos2:
				way = 2;
				break;
			case R.id.reg_layout_share:
				way = 3;
				break;
			default:
				break;
			}
			// Called for every click, including cancel, so the listener receives 0 when no way was
			// chosen.
			listener.onRegWaySelected(way);
		}
		dismiss();
	}

}
