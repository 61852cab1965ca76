/*
 * Lists places to choose from, with a "不显示位置" row first, then the chosen place and the current
 * place, then the given data. The row that starts selected is marked valid and shows the tick.
 * Tapping a row reports it to the listener, or null for the no-location row, unless ClickThrottle
 * reports the tap too frequent.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.Location;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.ViewHolder;

/**
 * 搜索 位置列表适配器
 * 
 */
public class SearchLocationsAdapter extends CommonAdapter<Location> {
	
	/**
	 * Tick drawable shown on the selected row.
	 */
	private final int SELECTED_PICK = R.drawable.dialog_choose_pick;		// 选中的对号
	/**
	 * City text of the no-location row; convert and the click handler recognize that row by
	 * comparing against it.
	 */
	private final String NO_LOCATION = "不显示位置";
	
	private Location mNowLocation;			// 当前位置
	private Location mSelectedLocation;		// 已选位置
	OnLocationSelectedListener mOnLocationSelectedListener;
	
	public SearchLocationsAdapter(Context context, List<Location> datas, int itemLayoutId,
			Location nowLocation, Location selectedLocation, OnLocationSelectedListener onLocationSelectedListener) {
		super(context, datas, itemLayoutId);
		this.mNowLocation = nowLocation;
		this.mSelectedLocation = selectedLocation;
		this.mOnLocationSelectedListener = onLocationSelectedListener;
		
		Location noLocation = new Location();
		noLocation.setCity(NO_LOCATION);
		
		// The extra rows go into the adapter's list ahead of the given data, so the list grows by
		// two or three.
		mDatas.add(0, noLocation);
		if (mSelectedLocation == null) {		// 未选择位置时默认选中“不显示位置”
			noLocation.setValid(true);
			// With nothing selected, the ticked no-location row is followed by the current place
			// at index 1.
			mDatas.add(1, mNowLocation);
			
		} else {
			mSelectedLocation.setValid(true);
			// When the selected place has the same city as the current one, only the selected
			// place is inserted. Otherwise the current place follows it, so a selection in city A
			// with the current place in city B gives [no-location, A, B, data...].
			if (mSelectedLocation.getCity().equals(mNowLocation.getCity())) {
				mDatas.add(1, mSelectedLocation);
			} else {
				mDatas.add(1, mSelectedLocation);
				mDatas.add(2, mNowLocation);
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public void convert(View itemView, final int position, final Location item) {
		ImageView pickView = ViewHolder.get(itemView, R.id.pick);
		TextView cityText = ViewHolder.get(itemView, R.id.city);
		TextView addressText = ViewHolder.get(itemView, R.id.address);
		
		final String name = item.getCity();
		// A row that isn't valid clears the tick with resource 0 and always shows its address; the
		// valid no-location row hides its address line.
		if (item.isValid()) {
			if (NO_LOCATION.equals(name)) {
				addressText.setVisibility(View.GONE);
			} else {
				addressText.setVisibility(View.VISIBLE);
			}
			pickView.setImageResource(SELECTED_PICK);
		} else {
			pickView.setImageResource(0);
			addressText.setVisibility(View.VISIBLE);
		}
		
		cityText.setText(name);
		addressText.setText(item.getAddress());
		
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				
				// Without a listener, a tap does nothing.
				if (mOnLocationSelectedListener != null) {
					if (NO_LOCATION.equals(name)) {
						mOnLocationSelectedListener.onLocationSelected(null);
					} else {
						mOnLocationSelectedListener.onLocationSelected(item);
					}
                }
			}
			
		});
		
	}

	/***
	 * 如果为null则表示选中“不显示位置”这一项
	 *
	 */
	public interface OnLocationSelectedListener {
		void onLocationSelected(Location location);
	}

}
