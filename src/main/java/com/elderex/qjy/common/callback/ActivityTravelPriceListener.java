/*
 * Click callback that hands over the selected ActivityTravelPrice entry.
 */
package com.elderex.qjy.common.callback;

import com.elderex.qjy.data.res.ActivityTravelPrice;

public interface ActivityTravelPriceListener {
	void onClick(ActivityTravelPrice travelPrice);
}
