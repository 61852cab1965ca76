// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode.GeoCoder): answers from this machine's settings, no network.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * A reverse geocode answers, on the main thread, with the address and city of the qjy.location.*
 * settings (see BDLocation) and the places listed in the system property qjy.location.pois as
 * "name|address;name|address", each put a little apart from the asked point. No places gives
 * RESULT_NOT_FOUND.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        BDLocation setting = new BDLocation();
        LatLng point = option.location != null ? option.location
                : new LatLng(setting.getLatitude(), setting.getLongitude());
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.address = setting.getAddrStr();
        result.addressDetail.city = setting.getCity();
        String pois = System.getProperty("qjy.location.pois", "天安门|北京市东城区东长安街;王府井|北京市东城区王府井大街");
        for (String poi : pois.split(";")) {
            if (poi.trim().length() == 0) {
                continue;
            }
            String[] parts = poi.split("\\|", 2);
            PoiInfo info = new PoiInfo();
            info.name = parts[0];
            info.address = parts.length > 1 ? parts[1] : setting.getAddrStr();
            info.city = setting.getCity();
            double offset = 0.001 * (result.poiList.size() + 1);
            info.location = new LatLng(point.latitude + offset, point.longitude + offset);
            result.poiList.add(info);
        }
        if (result.poiList.isEmpty()) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
