/*
 * Opens the text editor to answer a task card. The click first binds this card's views, URL, tip
 * and position to the activity, then starts TextEditerAct for a result, with a hint asking for an
 * answer.
 */
package com.elderex.qjy.controller;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.melbevia.widget.SelectableRoundedImageView;

class TaskListAnswerEditClickListener implements View.OnClickListener {
	final ActivityTaskListItemAct activity;
	final ImageView imageView;
	final SelectableRoundedImageView roundImageView;
	final TextView titleView;
	final TextView contentView;
	final String url;
	final String tip;
	final int position;

	TaskListAnswerEditClickListener(ActivityTaskListItemAct activity,
			ImageView imageView, SelectableRoundedImageView roundImageView,
			TextView titleView, TextView contentView, String url, String tip,
			int position) {
		this.activity = activity;
		this.imageView = imageView;
		this.roundImageView = roundImageView;
		this.titleView = titleView;
		this.contentView = contentView;
		this.url = url;
		this.tip = tip;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.bindCardViews(imageView, roundImageView, titleView,
				contentView, url, tip, position);

		Intent intent = new Intent(activity, TextEditerAct.class);
		intent.putExtra("text_edit_content_hint", "请输入答案");
		// The result of this launch comes back to the activity with request code 2.
		activity.startActivityForResult(intent, 2);
	}
}
