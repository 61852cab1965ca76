/*
 * Callback receiving the travel insurance picked in an InsurancePopup.
 */
package com.elderex.qjy.common.widget;

import com.elderex.qjy.data.res.ActivityTravelInsurance;

public interface InsuranceSelectListener {

	void onInsurance(ActivityTravelInsurance insurance);

}
