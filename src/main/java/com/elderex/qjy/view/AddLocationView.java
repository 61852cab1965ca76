/*
 * Finds the device's position once and lists points of interest near it so the user can pick one.
 * onResult with code 999 reads the previously selected location from an Intent, then inits starts
 * location updates. The first non-null fix stops updates, is recorded as mNowLocation and is sent
 * to a reverse geocode, whose POIs fill the list. Picking a row puts the chosen Location under
 * "location" in the result Intent and finishes the activity with RESULT_OK.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elderex.qjy.R;
import com.elderex.qjy.common.location.LocationManager;
import com.elderex.qjy.data.Location;
import com.elderex.qjy.view.adapter.SearchLocationsAdapter;
import com.elderex.qjy.view.adapter.SearchLocationsAdapter.OnLocationSelectedListener;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class AddLocationView extends BaseUiView {
	
	@ViewInject(id = R.id.et_act_add_location_location)
	private EditText mEtLocation;
	@ViewInject(id = R.id.lcv_act_add_location_result)
	ListView mLvSearchLocations;
	
	/**
	 * Created only once the first fix arrives, so onDestroy checks it for null.
	 */
	GeoCoder mSearch;
	/**
	 * Lets only the first fix through, since more may arrive before stop takes effect.
	 */
	boolean mIsFirstLoc = true;

	Location mNowLocation;// 当前地址
	Location mSelectedLocation;// 已选中的地址

	public AddLocationView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_add_location;
	}

	private void inits() {
		setTbTitle(R.string.title_select_location);
		location();
	}

	private void location() {
		LocationManager.getInstance().start(mActivity.getApplicationContext(),
				new BDLocationListener() {

					@Override
					public void onReceiveLocation(BDLocation location) {
						if (location == null) {
							return;
						}
						if (mIsFirstLoc) {
							mIsFirstLoc = false;
							LocationManager.getInstance().stop();
							double lon = location.getLongitude();
							double lan = location.getLatitude();
							mNowLocation = new Location();
							// The current-area entry keeps city, district and street joined by
							// commas, with a fixed address label.
							mNowLocation.setCity(location.getCity() + "," + location.getDistrict() + "," + location.getStreet());
							mNowLocation.setAddress("当前所在区域");
							mNowLocation.setLongitude(lon);
							mNowLocation.setLatitude(lan);
							mSearch = GeoCoder.newInstance();
							mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

								@Override
								public void onGetGeoCodeResult(
										GeoCodeResult result) {
									// 地理编码
								}

								@Override
								public void onGetReverseGeoCodeResult(
										ReverseGeoCodeResult result) {
									 // A null result or any error code shows a toast and leaves
									 // the list unchanged.
									 if (result == null || SearchResult.ERRORNO.NO_ERROR != result.error) {
										 ToastUtil.showBottomToast(mActivity, "抱歉，未能找到结果");
									        return;
									 }else {
										 List<PoiInfo> plist = result.getPoiList();
										 // With an empty POI list nothing is shown and no message
										 // is given.
										 if (!ListUtil.isEmpty(plist)) {
											List<Location> lcvs = new ArrayList<Location>();
											for (PoiInfo poiInfo : plist) {
												Location lcv = new Location();
												lcv.setName(poiInfo.city);
												lcv.setCity(poiInfo.name);
												lcv.setAddress(poiInfo.address);
												LatLng point = poiInfo.location;
												// Coordinates are set only when the POI carries a
												// point.
												if (point != null) {
													lcv.setLongitude(point.longitude);
													lcv.setLatitude(point.latitude);
												}
												lcvs.add(lcv);
											}
											// The adapter also receives mNowLocation and
											// mSelectedLocation; its listener returns the chosen
											// location to the caller.
											mLvSearchLocations.setAdapter(new SearchLocationsAdapter(mActivity, lcvs, R.layout.item_search_location, 
													mNowLocation, mSelectedLocation,
													new OnLocationSelectedListener() {

														@Override
														public void onLocationSelected(
																Location location) {
															Intent intentResult = new Intent();
															intentResult.putExtra("location", location);
															mActivity.setResult(AbsActivity.RESULT_OK, intentResult);
															mActivity.finish();
														}
													}));
										}
									 }
								}
							});
							// LatLng takes latitude first, so the fix is passed as (latitude,
							// longitude).
							mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lan, lon)));
						}
					}
				});
	}

	@Override
	protected void onError(int requestCode, ErrorBean err) {
	}

	@Override
	protected void onResult(int requestCode, DataResponse res) {
		switch (requestCode) {
		case 999:
			// Expects res.getData() to be an Intent whose "location" extra is a Location; only
			// this code starts the location lookup.
			mSelectedLocation = (Location) ((Intent)res.getData()).getSerializableExtra("location");
			inits();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates in case no fix arrived and the listener never stopped them.
		LocationManager.getInstance().stop();
		if (null != mSearch) {
			mSearch.destroy();
		}
	}
}
