/*
 * Binds one question row: a card-sized cover, the question text and the answer count with a "个回答"
 * suffix. A tap opens the question detail by its qid, unless ClickThrottle reports it too
 * frequent.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.res.Question;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.SelectableRoundedImageView;
import net.melbevia.widget.ViewHolder;

/**
 * 问题列表适配器
 * 
 */
public class QuestionsAdapter extends CommonAdapter<Question> {

	public QuestionsAdapter(Context context, List<Question> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
	}
	
	@Override
	public void convert(View itemView, final int position, final Question item) {
		SelectableRoundedImageView coverView = ViewHolder.get(itemView, R.id.cover);
		TextView titleText = ViewHolder.get(itemView, R.id.title);
		TextView countText = ViewHolder.get(itemView, R.id.count);

		// The cover URL goes to getCardUrl as it is, with no normalizing step before it.
		ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getCardUrl(item.getCover()), coverView);
		titleText.setText(item.getQuestion());
		// The count is concatenated directly, so 5 becomes "5个回答".
		countText.setText(item.getCount() + "个回答");
		
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				
				ActivityNavigator.openQuestionDetail(mContext, item.getQid());
			}
			
		});
		
	}

}
