/*
 * Remembers where a picked image goes and applies it once a path arrives. loadImageFromPath wraps
 * the path in an Option of type 1. For a new item it asks the activity to add an image note at
 * itemIndex. Otherwise it sets the option on the existing child at itemIndex and loads the file
 * into it, resizing through a load listener.
 */
package com.elderex.qjy.controller;

import android.widget.LinearLayout;

import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.widget.SubmitNoteImageView;
import com.elderex.qjy.data.Option;

class TaskCompleteImageItem {
	LinearLayout itemLayout;
	int itemIndex;
	boolean isNewItem;
	final ActivityTaskCompleteItemAct activity;

	public TaskCompleteImageItem(ActivityTaskCompleteItemAct activity,
			LinearLayout itemLayout, int itemIndex, boolean isNewItem) {
		this.activity = activity;
		this.itemLayout = itemLayout;
		this.itemIndex = itemIndex;
		this.isNewItem = isNewItem;
	}

	public void loadImageFromPath(String path) {
		Option option = new Option();
		option.setTitle(path);
		option.setType(1);

		if (isNewItem) {
			activity.addImageNote(itemLayout, itemIndex, option);
		} else {
			SubmitNoteImageView imageItem = (SubmitNoteImageView) itemLayout
					.getChildAt(itemIndex);
			imageItem.setImagePath(option);

			String uri = AppHelper.toFileUri(path);
			ImageLoaderHelper.getInstance().display(uri, imageItem,
					new TaskCompleteImageItemLoadListener(this, imageItem));
		}
	}
}
