/*
 * Pull-to-refresh container that adds load-more to a bound ListView. bindListView installs a
 * RefreshScrollListener built on this view, and addFooter attaches a footer hidden by negative top
 * padding, so attachListView must run before loading. dispatchTouchEvent records raw Y at
 * touch-down and on each move. shouldLoadMore then needs the end reached, no load or refresh in
 * progress and an upward drag of at least touchSlop. loadMore sets loading, which reveals the
 * footer and disables refresh, until the caller calls setLoading(false).
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elderex.qjy.R;

public class RefreshListView extends SwipeRefreshLayout {

    private View footerView;
    ListView listView;

    /**
     * The flag lives here, with only a getter and a setter and no check inside this class.
     */
    private boolean loadMoreEnabled = true; // 是否启用滚动加载更多的功能
    private boolean loading; // 正在执行加载功能
    private int footerHeight;
    private int touchSlop;
    /**
     * A flag with a getter and a setter only; nothing in this class reads it.
     */
    private boolean autoLoadMore = true; // 是否在滚动到底的位置自动加载更多， 或者拖动到底时候才显示加载更多

    private boolean childHorizontalScroll; // 子View是否水平方向滚动

    private OnLoadListener loadListener;
    AbsListView.OnScrollListener scrollListener;
    /**
     * Package-visible and never assigned here; shouldLoadMore reads it as its first condition.
     */
    boolean reachedEnd; // 是否显示最后一个元素

    private float downX;
    private int downY;
    private int moveY;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // The refresh spinner travels from 0 to the action-bar content inset; its color cycles
        // through red, yellow and green.
        int offsetEnd = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_content_inset_material);
        setProgressViewOffset(false, 0, offsetEnd);
        setColorSchemeResources(R.color.common_red, R.color.common_yellow,
                R.color.common_green);
    }

    /**
     * 判断是否加载更多
     */
    final boolean shouldLoadMore() {
        return reachedEnd && !isLoading() && !isRefreshing() && isPullEnough();
    }

    private boolean isPullEnough() {
        // downY - moveY is the upward finger travel in screen pixels: down at 800 and move at 780
        // gives 20, which passes when touchSlop is 16.
        if (downY - moveY >= touchSlop) {
            return true;
        }
        return false;
    }

    /**
     * 开始加载并通知监听器
     */
    final void loadMore() {
        // loading is set before onLoad runs, so a shouldLoadMore check made during the callback
        // already returns false.
        if (loadListener != null) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean addFooter(View view) {
        if (listView == null || view == null) {
            return false;
        }
        footerView = view;
        // Measuring with UNSPECIFIED gives the footer's natural height, and a top padding of minus
        // that height hides it until setLoading(true) zeroes it.
        footerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerHeight, 0, 0);
        listView.addFooterView(footerView);
        return true;
    }


    /**
     * 绑定ListView，并添加默认的footer.
     */
    public boolean attachListView(ListView listView) {
        return attachListViewWithFooter(listView, View.inflate(getContext(), R.layout.progressbar_footer, null));
    }

    /**
     * 绑定ListView，并添加指定的footer.
     */
    public boolean attachListViewWithFooter(ListView listView, View view) {
        // && short-circuits: if binding fails, no footer is added. A null footer still leaves the
        // list bound but returns false.
        return bindListView(listView) && addFooter(view);
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public boolean bindListView(ListView listView) {
        if (listView != null) {
            boolean result = false;
            this.listView = listView;
            // This takes the ListView's only scroll listener slot, so an outside listener must go
            // through setOnScrollListener.
            this.listView.setOnScrollListener(new RefreshScrollListener(this));
            result = true;
            return result;
        }
        return false;
    }

    public boolean isLoading() {
        return loading;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so the pull distance holds steady
                // while the list content scrolls.
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) event.getRawY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, every move is intercepted, so the children do not scroll.
                if (isRefreshing()) {
                    return true;
                }
                if (childHorizontalScroll) {
                    float moveX = event.getRawX();
                    // With horizontal-scrolling children, a sideways move of at least touchSlop is
                    // left to the child instead of starting a pull.
                    if (Math.abs(moveX - downX) >= touchSlop) {
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }


    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setChildHorizontalScroll(boolean childHorizontalScroll) {
        this.childHorizontalScroll = childHorizontalScroll;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    /**
     * It needs a successful addFooter first, because both footerView and listView are
     * dereferenced.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            // Disabling the SwipeRefreshLayout blocks pull-to-refresh while a load runs; the
            // selection jump scrolls the revealed footer into view.
            setEnabled(false);
            footerView.setPadding(0, 0, 0, 0);
            listView.setSelection(listView.getCount());
        } else {
            setEnabled(true);
            footerView.setPadding(0, -footerHeight, 0, 0);
            // Resetting both Y values ensures a stale drag cannot count as a pull for the next
            // load.
            downY = 0;
            moveY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The listener is only stored in scrollListener, because the ListView's own slot is taken
        // by bindListView.
        scrollListener = listener;
    }

}
