/*
 * Calls updateListHeight on its ListViewInScrollView both when the adapter's data changes and when
 * it is invalidated.
 */
package net.melbevia.widget;

import android.database.DataSetObserver;

/**
 * Resizes a ListViewInScrollView whenever its data changes.
 */
class ListDataObserver extends DataSetObserver {
	private final ListViewInScrollView list;

	ListDataObserver(ListViewInScrollView list) {
		this.list = list;
	}

	@Override
	public void onChanged() {
		list.updateListHeight();
	}

	@Override
	public void onInvalidated() {
		list.updateListHeight();
	}
}
