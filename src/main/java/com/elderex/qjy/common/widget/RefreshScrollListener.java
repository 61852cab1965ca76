/*
 * Scroll listener for a RefreshListView. It forwards every event to the optional outer
 * scrollListener before its own logic. When load-more is enabled, it tracks whether the last item
 * is visible and asks the list to load more once scrolling stops.
 */
package com.elderex.qjy.common.widget;

import android.widget.AbsListView;

class RefreshScrollListener implements AbsListView.OnScrollListener {

	final RefreshListView listView;

	RefreshScrollListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// When load-more is off, reachedEnd keeps its last value.
		if (listView.isLoadMoreEnabled()) {
			// True only while the last position is visible: with 20 items, last visible position
			// 19 sets it, and 18 clears it.
			listView.reachedEnd = totalItemCount - 1 == listView.listView.getLastVisiblePosition();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (listView.isLoadMoreEnabled()) {
			// Loads only once scrolling settles, auto-load is on and shouldLoadMore allows it.
			if (scrollState == SCROLL_STATE_IDLE) {
				if (listView.isAutoLoadMore()) {
					if (listView.shouldLoadMore()) {
						listView.loadMore();
					}
				}
			}
		}
	}

}
