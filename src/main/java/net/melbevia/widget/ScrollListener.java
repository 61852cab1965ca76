package net.melbevia.widget;

import android.widget.AbsListView;

/**
 * While the list scrolls by itself its touch-up is left alone; once it is idle again a long drag
 * ends as a cancel (see ListViewInListView.dispatchTouchEvent).
 */
class ScrollListener implements AbsListView.OnScrollListener {
	private final ListViewInListView list;

	ScrollListener(ListViewInListView list) {
		this.list = list;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		list.cancelled = scrollState != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
