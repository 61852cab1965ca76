/*
 * Puts a PinnedScrollView inside the pull-to-refresh base container, which pulls vertically.
 * createRefreshableView builds the inner view. isReadyForPullStart and isReadyForPullEnd report
 * whether that inner view sits at its top or at its bottom. From API 9 the inner view is a
 * subclass that runs its own over-scroll handling and then passes each over-scroll step, with this
 * container, to OverscrollHelper.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.pinnedscroll.PinnedScrollView;

/**
 * Implementation of {@link PinnedScrollView} that works with
 * {@link PullToRefreshBase}. It simply wraps a {@link PinnedScrollView} inside of
 * the Layout used in {@link PullToRefreshBase}.
 */
public class PullToRefreshPinnedScrollView extends PullToRefreshBase<PinnedScrollView> {

	public PullToRefreshPinnedScrollView(Context context) {
		super(context);
	}

	public PullToRefreshPinnedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshPinnedScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshPinnedScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected PinnedScrollView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedScrollView scrollView;
		// View.overScrollBy exists from Gingerbread (API 9), so the forwarding subclass is used
		// only there; earlier releases get a plain PinnedScrollView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scrollView = new InternalScrollViewSDK9(this, context, attrs);
		} else {
			scrollView = new PinnedScrollView(context, attrs);
		}

		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			// Compares scrollY with the first child's height minus this container's height. For
			// example, a 1500 px child in a 1000 px container is ready from scrollY 500. With no
			// child it is never ready.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends PinnedScrollView {

		final PullToRefreshPinnedScrollView pullToRefreshView;

		public InternalScrollViewSDK9(PullToRefreshPinnedScrollView pullToRefreshView, Context context, AttributeSet attrs) {
			super(context, attrs);
			this.pullToRefreshView = pullToRefreshView;
		}

		/*
		 * Forwards over-scroll to the pull-to-refresh container.
		 */
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
										boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Passes the range from getScrollRange instead of the framework's scrollRangeY
			// argument.
			OverscrollHelper.overScrollBy(pullToRefreshView, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

			return returnValue;
		}

		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// The range is the child's height minus the inner height inside the vertical
				// padding, floored at 0. For example, a 1200 px child, height 1000 and padding 20
				// + 20 give 1200 - 960 = 240.
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}
