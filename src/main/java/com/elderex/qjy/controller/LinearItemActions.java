/*
 * Callbacks for inserting, removing or updating the child at a given index within a LinearLayout
 * of items.
 */
package com.elderex.qjy.controller;

import android.widget.LinearLayout;

public interface LinearItemActions {
	public void insertItem(LinearLayout itemLayout, int itemIndex);

	public void removeItem(LinearLayout itemLayout, int itemIndex);

	public void updateItem(LinearLayout itemLayout, int itemIndex);
}
