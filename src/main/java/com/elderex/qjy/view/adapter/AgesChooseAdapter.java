/*
 * Shows age ranges as "min~max岁", or the all-ages label for the sentinel range. It forwards a
 * throttled tap on a row to the listener given at construction.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.widget.AgeChooseListener;
import com.elderex.qjy.data.res.RangeAge;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.ViewHolder;

public class AgesChooseAdapter extends CommonAdapter<RangeAge> {

	AgeChooseListener mOnAgesChoosedListener;

	public AgesChooseAdapter(Context context, List<RangeAge> listData,
			int layoutId, AgeChooseListener onAgesChoosedListener) {
		super(context, listData, layoutId);
		mOnAgesChoosedListener = onAgesChoosedListener;
	}

	@Override
	public void convert(View itemView, int position, final RangeAge data) {

		TextView label = ViewHolder.get(itemView, R.id.tv_age_range);
		int ageMin = data.getAgeMin();
		int ageMax = data.getAgeMax();
		// Only when both bounds are -1 is the range treated as all ages. A single -1 is printed as
		// a number, for example "-1~5岁".
		if (-1 == ageMin && -1 == ageMax) {
			label.setText("全部");
		} else {
			label.setText(ageMin + "~" + ageMax + "岁");
		}

		// The listener is fixed for the adapter's lifetime, so either every row gets a click
		// handler or none does.
		if (mOnAgesChoosedListener != null) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps that ClickThrottle reports as too frequent are dropped, so rapid
					// repeats do not fire the callback twice.
					if(ClickThrottle.isTooFrequent()) {
						return;
					}
					mOnAgesChoosedListener.onAgesChoosed(data);
				}
			});
		}
	}

}
