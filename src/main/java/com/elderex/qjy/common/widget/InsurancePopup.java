/*
 * Popup listing travel insurances. Picking a row reports it to the InsuranceSelectListener through
 * InsuranceItemClickListener and closes the popup, while the cancel view only closes it. listener
 * and insurances are package-private so that the item listener can read them.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.ActivityTravelInsurance;
import com.elderex.qjy.view.adapter.InsurancesAdapter;

import java.util.List;

public class InsurancePopup extends BasePopup implements View.OnClickListener {

	InsuranceSelectListener listener;

	private Context context;

	List<ActivityTravelInsurance> insurances;

	public InsurancePopup(Context context, View contentView, List<ActivityTravelInsurance> insurances, InsuranceSelectListener listener) {
		super(contentView);
		this.context = context;
		this.listener = listener;
		this.insurances = insurances;
		ListView listView = (ListView) contentView.findViewById(R.id.travel_all_insurance_popup_list);
		// The adapter gets the explicit context argument, not the content view's context.
		listView.setAdapter(new InsurancesAdapter(this.context, insurances, R.layout.item_insurances));
		// This listener reads the popup's fields at click time, so it sees the current listener
		// and list.
		listView.setOnItemClickListener(new InsuranceItemClickListener(this));
		((TextView) contentView.findViewById(R.id.comment_layout_cancel)).setOnClickListener(this);
		setAnimationStyle(R.style.buy_bottom_enter_anim);
	}

	/**
	 * Registered only on the cancel view, so a click here only closes.
	 */
	@Override
	public void onClick(View view) {
		dismiss();
	}

}
