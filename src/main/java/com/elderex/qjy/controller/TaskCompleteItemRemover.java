/*
 * Holds a layout and a child index for an item being edited. removeItemView drops the child at
 * that index from the layout.
 */
package com.elderex.qjy.controller;

import android.widget.LinearLayout;

class TaskCompleteItemRemover {
	LinearLayout itemLayout;
	int itemIndex;
	boolean isNewItem;
	final ActivityTaskCompleteItemAct activity;

	public TaskCompleteItemRemover(ActivityTaskCompleteItemAct activity,
			LinearLayout itemLayout, int itemIndex, boolean isNewItem) {
		this.activity = activity;
		this.itemLayout = itemLayout;
		this.itemIndex = itemIndex;
		this.isNewItem = isNewItem;
	}

	public void removeItemView() {
		itemLayout.removeViewAt(itemIndex);
	}
}
