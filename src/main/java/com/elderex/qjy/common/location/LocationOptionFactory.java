/*
 * Builds the location request settings that LocationManager hands to every client: GPS on,
 * high-accuracy mode, the caller's coordinate type, and address and device direction included in
 * results.
 */
package com.elderex.qjy.common.location;

import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class LocationOptionFactory {
	public static LocationClientOption createOptions(String coorType){
		LocationClientOption opt = new LocationClientOption();
		opt.setOpenGps(true);
		opt.setLocationMode(LocationMode.Hight_Accuracy);
		opt.setCoorType(coorType);
		// A 5000 ms scan span asks for a fresh fix every five seconds instead of a single one.
		opt.setScanSpan(5000);
		opt.setIsNeedAddress(true);
		opt.setNeedDeviceDirect(true);
		return opt;
	}
}
