/*
 * Lays out a horizontal strip of task cells sized from the screen width. Each cell has a cover
 * image, a name and a badge that shows either the 1-based position or a check mark when the task
 * is done. Each bind records the item view under its position through a soft reference.
 * getConvertView uses that record so callers can reach a row that is currently bound without the
 * adapter keeping it alive.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.TravelNotesResult;
import com.elderex.qjy.data.res.ActivityTaskItemLocal;

import it.sephiroth.android.library.widget.AbsHListView;

import java.lang.ref.SoftReference;
import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.DensityUtils;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.widget.ViewHolder;

public class ActivityTaskListsAdapter extends CommonAdapter<ActivityTaskItemLocal> {

	/**
	 * Maps a position to the item view last bound there. Soft references let the garbage collector
	 * reclaim views the list no longer holds.
	 */
	private SparseArray<SoftReference<View>> viewMap = new SparseArray<SoftReference<View>>();
	private int mImageWidth;
	private int mImageHeight;
	private int coverHeight;
	private int cellWidth;

	public ActivityTaskListsAdapter(Context context,
			List<ActivityTaskItemLocal> listData, int layoutId) {
		super(context, listData, layoutId);
		initLayoutParams();
	}

	/**
	 * Worked example for a 1080 px screen at density 3: cellWidth = 1080*3/7 = 462 and coverHeight
	 * = 1080*58/100 = 626. mImageWidth = 462 - 24 = 438 and mImageHeight = 438*4/5 = 350. Integer
	 * division truncates each step.
	 */
	private void initLayoutParams() {
		int screenWidth = ScreenUtils.getScreenWidth(mContext);
		cellWidth = screenWidth * 3 / 7;
		coverHeight = screenWidth * 58 / 100;
		mImageWidth = cellWidth - DensityUtils.dpToPx(mContext, 8.0f);
		mImageHeight = mImageWidth * 4 / 5;
	}

	@Override
	public void convert(View itemView, int position, ActivityTaskItemLocal data) {
		RelativeLayout indexBg = ViewHolder.get(itemView, R.id.rl_index_bg);
		ImageView cover = ViewHolder.get(itemView, R.id.iv_cover);
		TextView index = ViewHolder.get(itemView, R.id.tv_index);
		TextView name = ViewHolder.get(itemView, R.id.id_7f090035);

		// The layout params are reapplied on every bind, so recycled views always get the computed
		// cell and image sizes.
		itemView.setLayoutParams(new AbsHListView.LayoutParams(cellWidth, coverHeight));
		indexBg.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth,mImageHeight));
		name.setText("      " + data.getName());
		
		// A task id of -1 marks a special entry with a fixed drawable. It counts as done only when
		// its stored result reports finished. Any other task counts as done as soon as a task
		// record exists.
		if(data.getTaskId()== -1){
			cover.setImageResource(R.drawable.tripdetail_biglist_mdd);
			TravelNotesResult travelNotes = LocalStore.getTaskResult(data.getActivityId(), data.getTaskId());
			if (travelNotes != null && travelNotes.isFinished()) {
				index.setText("");
				index.setBackgroundResource(R.drawable.tripdetail_biglist_check);
			} else {
				index.setText(String.valueOf(position + 1));
				index.setBackgroundResource(R.drawable.overday_cell_bg);
			}
		}else{
			ImageLoaderHelper.getInstance().display(
					ImageUrlBuilder.withSizeSuffix(
							AppHelper.normalizeImageUrl(data.getCover()),
							mImageWidth, mImageHeight), cover);
			if (LocalStore.getTaskRecord(
					data.getActivityId(), data.getTaskId()) != null) {
				index.setText("");
				index.setBackgroundResource(R.drawable.tripdetail_biglist_check);
			} else {
				index.setText(String.valueOf(position + 1));
				index.setBackgroundResource(R.drawable.overday_cell_bg);
			}
		}

		// A recycled view is stored only under its latest position, since only that binding
		// matches its content.
		for (int i = viewMap.size() - 1; i >= 0; i--) {
			if (viewMap.valueAt(i).get() == itemView) {
				viewMap.removeAt(i);
			}
		}
		SoftReference<View> sf = new SoftReference<View>(itemView);
		// put replaces any view already stored for this position.
		viewMap.put(position, sf);
	}

	/**
	 * Returns null when the position was never bound, was rebound elsewhere, or its view has been
	 * reclaimed. Callers must handle null.
	 */
	public View getConvertView(int position) {
		SoftReference<View> sr = viewMap.get(position);
		View result = null;
		if (sr != null) {
			result = sr.get();
		}
		return result;
	}

}
