/*
 * Stacks two children vertically: the first at its natural height and the second one viewport tall
 * below it. It scrolls the group between 0 and mLimitScrollY, which is the first child's bottom
 * minus the pinnedscroll_header size, so that strip stays in view. onInterceptTouchEvent and
 * onTouchEvent share mTouchMode, the down position and one VelocityTracker. startScrollIfNeeded
 * decides whether a drag moves this view or a nested list or ScrollView under the finger. On
 * release a fast drag flings through FlingRunnable, which steps an OverScroller each frame through
 * scrollBy; a slow drag near the limit snaps to it.
 */
package com.handmark.pulltorefresh.library.pinnedscroll;

import android.widget.OverScroller;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.R;

public class PinnedScrollView extends ViewGroup {

    static final String TAG = "PinnedScrollView";

    /**
     * Minimum velocity that starts a fling.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dips

    /**
     * Upper bound in milliseconds for a smoothScrollTo animation; any longer computed duration is
     * cut to this.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    /**
     * Only a default; init replaces it with the platform's scaled touch slop.
     */
    private int mTouchSlop = 20;

    /**
     * Pixels of the first child left visible at full scroll. onLayout subtracts it from the
     * child's bottom to form mLimitScrollY. It stays 0 when no attributes are given or the
     * attribute is absent.
     */
    private int mPinnedscrollHeader;

    private int mAlign;

    /**
     * Y of the last handled move. scrollIfNeeded scrolls by the change from this value and then
     * stores the new y.
     */
    private int mLastY;
    /**
     * Position of the ACTION_DOWN that began the gesture; the slop test in startScrollIfNeeded
     * measures from mMotionY.
     */
    private int mMotionY, mMotionX;
    /**
     * The touch slop with the sign of the drag direction, folded into the first scroll step.
     */
    private int mMotionCorrection;
    /**
     * Reused by getScrollable so that no Rect is allocated per child.
     */
    private Rect mTempRect = new Rect();
    /**
     * ID of the active pointer. This is used to retain consistency during
     * drags/flings if multiple pointers are used.
     */
    int mActivePointerId;

    /**
     * mCheckFlywheel stops early when mActivePointerId equals this value.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Told the scroll position during drags and flings; may be null.
     */
    OnScrollListener onScrollListener;

    public PinnedScrollView(Context context) {
        super(context);
        init(context,null);
    }

    public PinnedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public PinnedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    /**
     * Reads density-scaled fling speeds from ViewConfiguration and the pinned header size from
     * XML. attrs is null when the one-argument constructor is used.
     */
    private void init(Context context,AttributeSet attrs) {

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Minimum fling velocity scaled by the screen density.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;

        // For example, density 2.0 gives a minimum fling speed of 800 px/s.
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        mOverflingDistance = configuration.getScaledOverflingDistance();

        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.PinnedScrollView);
            mPinnedscrollHeader = typedArray.getDimensionPixelSize(R.styleable.PinnedScrollView_pinnedscroll_header,0);
            typedArray.recycle();
        }

    }

    /**
     * Scrolls by the finger's movement since mLastY, clamped to [0, mLimitScrollY]. A finger
     * moving up lowers y and raises scrollY. For example, mLastY 500, y 460 and scrollY 100 give
     * 140.
     */
    private void scrollIfNeeded(int y) {
        int delta = mLastY - y;
        int oldY = getScrollY();

        int newY =  Math.max(0,Math.min(mLimitScrollY,oldY + delta));

        if(onScrollListener!=null){
            // The listener gets the position before this step, not the new one.
            onScrollListener.onScroll(oldY);
        }
        scrollTo(0, newY);
        mLastY = y;
    }

    /**
     * Flings when the release speed is above mMinimumVelocity. The sign is flipped because a
     * finger moving up has negative velocity but must raise scrollY. Otherwise the view goes to
     * rest and any running animation is stopped.
     */
    private void smoothScrollToNear(int velocity){
        int scrollY = getScrollY();
        if(Math.abs(velocity) > mMinimumVelocity) {
            if(mFlingRunnable == null){
                mFlingRunnable = new FlingRunnable(this);
            }
            mFlingRunnable.start(-velocity);
        }else{
            mTouchMode = TOUCH_MODE_REST;
            if (mFlingRunnable != null) {
                mFlingRunnable.endFling();
            }
            // For example, with mLimitScrollY 400, a slow release at scrollY 361 or more snaps to
            // 400; at 360 or less it stays where it is.
            if (scrollY > 0.9f * mLimitScrollY){
                smoothScrollToHeader();
            }
        }
    }

    /**
     * Claims the drag only once vertical movement passes the slop. Below the limit, an upward drag
     * always moves this view. A downward drag moves it only if there is no list or ScrollView
     * under the finger, or that view is at its top; otherwise the mode stays as it was and later
     * moves test again. At the limit, this view moves if nothing scrollable is under the finger,
     * or on a downward drag when that view is at its top; otherwise it sets REST and leaves the
     * drag to the nested view.
     */
    private boolean startScrollIfNeeded(int x, int y) {
        // Check if we have moved far enough that it looks more like a
        // scroll than a tap

        final int yDiff = y - mMotionY;
        final int absDiff = Math.abs(yDiff);
        int oldY = getScrollY();
        if (absDiff > mTouchSlop) {
            if (oldY < mLimitScrollY && yDiff < 0) {
                mTouchMode = TOUCH_MODE_SCROLL;
            } else if (oldY < mLimitScrollY && yDiff > 0) {
                View view = getScrollable(this, x, y);
                if(view == null){
                    mTouchMode = TOUCH_MODE_SCROLL;
                    Log.e(TAG, "null");
                }else if(view!=null && !canScrollDown(view)){
                    Log.e(TAG, "view="+view);
                    mTouchMode = TOUCH_MODE_SCROLL;
                }
            } else if (oldY == mLimitScrollY) {
                View view = getScrollable(this, x, y);
                if(view == null){
                    mTouchMode = TOUCH_MODE_SCROLL;
                }else if(yDiff > 0 && view != null && !canScrollDown(view)){
                    mTouchMode = TOUCH_MODE_SCROLL;
                }else{
                    mTouchMode = TOUCH_MODE_REST;
                }
            }

            if (mTouchMode == TOUCH_MODE_SCROLL) {

                mMotionCorrection = yDiff > 0 ? mTouchSlop : -mTouchSlop;

                // Need to cancel regular (short) tap detection when the user
                // starts to scroll.
                setPressed(false);
                final ViewParent parent = getParent();
                if (parent != null) {
                    // Stops ancestors from intercepting the rest of this gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                // Starting from the down point plus the signed slop means the first step scrolls
                // only the distance beyond the slop. For example, down at 500, slop 24 and a move
                // to 460 give mLastY 476 and a 16 px scroll.
                mLastY = mMotionY + mMotionCorrection;
                scrollIfNeeded(y);

                return true;
            }
        }
        return false;
    }

    /**
     * Sets the same down state as onTouchEvent, so the state is ready even while a child gets the
     * events. It returns true, taking the gesture from the child, only once startScrollIfNeeded
     * claims the drag or a scroll is already in progress.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        /*
		 * Intercept the motion once the user has started dragging.
		 */
        final int action = ev.getAction();
        int y,x;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any fling or snap; the runnable is dropped and made again when
                // next needed.
                if (mFlingRunnable != null) {
                    mFlingRunnable.endFling();
                    mFlingRunnable = null;
                }
                int touchX = (int) ev.getX();
                int touchY = (int) ev.getY();

                mMotionX = touchX;
                mMotionY = touchY;
                mTouchMode = TOUCH_MODE_DOWN;
                mActivePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                switch (mTouchMode) {
                    case TOUCH_MODE_DOWN:
                        final int activePointerId = mActivePointerId;
                        int pointerIndex = ev.findPointerIndex(activePointerId);
                        // If the tracked pointer is gone, falls back to the first pointer in the
                        // event.
                        if (pointerIndex == -1) {
                            pointerIndex = 0;
                            mActivePointerId = ev.getPointerId(pointerIndex);
                        }
                        y  = (int) ev.getY(pointerIndex);
                        x  = (int) ev.getX(pointerIndex);
                        if (startScrollIfNeeded(x, y)) {
                            return true;
                        }
                        break;
                    case TOUCH_MODE_SCROLL: {
                        return true;
                    }
                    default:
                        break;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that was never claimed simply returns to rest.
                mTouchMode = TOUCH_MODE_REST;
                Log.e(TAG, "onInterceptTouchEvent_up");
                break;
        }

        // Every intercepted event also goes to the velocity tracker, so a later fling sees the
        // whole gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        return false;
    }

    /**
     * Places the first child at the top inside the padding, at its measured height, and the second
     * child directly below it. mLimitScrollY is the first child's bottom minus the pinned header
     * size. For example, padding top 0, a first child of 600 and a header of 100 give a limit of
     * 500. Expects at least two children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();

        View child = getChildAt(0);
        if (child != null) {
            child.layout(paddingLeft, paddingTop, r-l-paddingRight,child.getMeasuredHeight() + paddingTop);
            mLimitScrollY = child.getBottom();
            mLimitScrollY = mLimitScrollY - mPinnedscrollHeader;
        }

        // The second child spans from under the first child down to the first child's height plus
        // this view's height.
        getChildAt(1).layout(paddingLeft, paddingTop+child.getMeasuredHeight(), r-l-paddingRight,child.getMeasuredHeight()+b-t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child gets an UNSPECIFIED height so it can be as tall as its content; the
        // second gets exactly this view's height.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
        getChildAt(1).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    /**
     * Created by whichever touch handler runs first. Both handlers add every event to it, and
     * mCheckFlywheel reads it.
     */
    VelocityTracker mVelocityTracker;
    /**
     * Fling speed bounds in pixels per second, set in init.
     */
    int mMinimumVelocity, mMaximumVelocity;

    int mOverflingDistance;


    /**
     * Handles the gesture once this view owns it. A down resets the state, a move either tries to
     * claim the drag or scrolls by it, and an up or cancel after a claimed drag measures velocity
     * to fling or settle. It returns true so the rest of the gesture keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final int actionMasked = action & MotionEvent.ACTION_MASK;
        switch (actionMasked) {

            case MotionEvent.ACTION_DOWN: {

                if (mFlingRunnable != null) {
                    mFlingRunnable.endFling();
                    mFlingRunnable = null;
                }

                int touchX = (int) ev.getX();
                int touchY = (int) ev.getY();

                mMotionX = touchX;
                mMotionY = touchY;
                mTouchMode = TOUCH_MODE_DOWN;
                mActivePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a drag this view claimed leads to a fling or snap; a release in DOWN mode
                // leaves the position unchanged.
                if(mTouchMode == TOUCH_MODE_SCROLL){
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // Speed of the tracked pointer in pixels per second, capped at
                    // mMaximumVelocity; negative when the finger moves up.
                    int yVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, mActivePointerId);
                    smoothScrollToNear(yVelocity);
                }
                break;

            case MotionEvent.ACTION_MOVE: {

                int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    pointerIndex = 0;
                    mActivePointerId = ev.getPointerId(pointerIndex);
                }
                int y = (int) ev.getY(pointerIndex);
                int x = (int) ev.getX(pointerIndex);
                switch (mTouchMode) {
                    case TOUCH_MODE_DOWN:
                        // The claim result is not needed here, because the handler returns true
                        // either way.
                        startScrollIfNeeded(x, y);
                        break;
                    case TOUCH_MODE_SCROLL:
                        scrollIfNeeded(y);
                        return true;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Clamps the vertical scroll position to the range [0, mLimitScrollY].
     */
    @Override
    public void scrollTo(int x, int y) {
        // Flings pass through this clamp too, because View.scrollBy calls scrollTo.
        y = Math.max(0, Math.min(mLimitScrollY, y));

        super.scrollTo(x, y);
    }

    public void smoothScrollToTop() {
        smoothScrollTo(0, 0);
    }

    public void smoothScrollToHeader() {
        smoothScrollTo(0, mLimitScrollY);
    }

    void smoothScrollTo(int x, int y) {
        smoothScrollTo(x, y, 0);
    }

    /**
     * Animates scrollY to y. x counts only in the no-movement check, because only dy is passed to
     * the runnable. With no velocity, the duration is 200 ms per viewport height moved plus 200
     * ms. For example, height 1000 and dy 400 give 280 ms. Any result is capped at
     * MAX_SETTLE_DURATION.
     */
    void smoothScrollTo(int x, int y, int velocity) {

        if (getChildCount() == 0) {
            // Nothing to do.
            return;
        }
        int oldX = getScrollX();
        int oldY = getScrollY();

        int dx = x - oldX;
        int dy = y - oldY;
        if (dx == 0 && dy == 0) {
            mTouchMode = TOUCH_MODE_REST;
        }else{
            mTouchMode = TOUCH_MODE_SCROLL;
            // Uses the view's height, the scrolling axis, as the page size for the ratios below.
            final int width = getHeight();
            final int halfWidth = width / 2;
            final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dy) / width);
            final float distance = halfWidth + halfWidth * distanceInfluenceForSnapDuration(distanceRatio);

            velocity = Math.abs(velocity);

            final int duration;
            if (velocity > 0) {
                // With a velocity, the duration is 8000 times distance over velocity before the
                // cap.
                duration = 8 * Math.round(1000 * Math.abs(distance / velocity));
            } else {
                final float pageDelta = (float) Math.abs(dy) / width;
                duration = (int) ((pageDelta + 1) * 200);
            }

            int clampedDuration = Math.min(duration, MAX_SETTLE_DURATION);

            if (mFlingRunnable == null) {
                mFlingRunnable = new FlingRunnable(this);
            }
            // The runnable is given only the offset, so it moves relative to the current position.
            mFlingRunnable.startScroll(dy, clampedDuration, false);
        }
    }
    /**
     * The timing of the animation, determines on how fast it will start and stop.
     * @param t value between 0 and 1
     */
    float distanceInfluenceForSnapDuration(float t) {
        t -= 0.5f; // center the values about 0
        // Scales t to about ±0.236 radians, so the sine stays near ±0.233. For example, with
        // half-height 500 and ratio 1 the distance is about 617.
        t *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(t);
    }

    /**
     * State variables for determining whether to intercept touch
     * events. mTouchMode always (and only) contains one of the
     * {@link #TOUCH_MODE_DOWN}, {@link #TOUCH_MODE_SCROLL}, {@link #TOUCH_MODE_REST},
     * {@link #TOUCH_MODE_FLING} values.
     */
    int mTouchMode;

    /**
     * DOWN after a touch; SCROLL while this view follows the finger; REST when the gesture is left
     * to others or has ended; FLING while FlingRunnable animates.
     */
    static final int TOUCH_MODE_DOWN = 0;
    static final int TOUCH_MODE_SCROLL = 1;
    static final int TOUCH_MODE_REST = -1;
    static final int TOUCH_MODE_FLING = 2;

    /**
     * Largest allowed scrollY, recomputed on each layout. Before the first layout it is 0, so
     * scrollTo pins the view to 0.
     */
    int mLimitScrollY;

    /**
     * Made on demand for flings and smooth scrolls, and set to null on each ACTION_DOWN.
     */
    private FlingRunnable mFlingRunnable;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * True when the view is scrolled away from its top. For a list, that means the first item is
     * not shown or sits above the top edge. For a ScrollView it means scrollY is positive. For
     * anything else it means the view can scroll toward negative y. An empty list at position 0
     * gives false.
     */
    private boolean canScrollDown(View view){
        boolean result = true;
        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            int pos = absListView.getFirstVisiblePosition();
            final View firstChild = absListView.getChildAt(0);
            if (pos == 0) {
                result = firstChild!=null?firstChild.getTop() < 0:false;
            }
        } else if (view instanceof ScrollView) {
            int top = ((ScrollView) view).getScrollY();
            result = top > 0 ? true : false;
        } else {
            result = ViewCompat.canScrollVertically(view, -1);
        }
        return result;
    }

    /**
     * Depth-first search for the first visible AbsListView or ScrollView whose window rectangle,
     * shifted into this view's coordinates, contains the point. Other ViewGroups are searched
     * inside, but lists and ScrollViews are not. Returns null when nothing matches.
     */
    private View getScrollable(ViewGroup viewGroup, int x, int y){
        int count = viewGroup.getChildCount();
        for(int i=0;i<count;i++){
            View child = viewGroup.getChildAt(i);
            if(child instanceof AbsListView || child instanceof ScrollView){
                int[] location = new int[2];
                child.getLocationInWindow(location);
                mTempRect.set(location[0], location[1], location[0]+child.getWidth(), location[1] + child.getHeight());
                getLocationInWindow(location);
                mTempRect.offset(-location[0], -location[1]);
                if(child.isShown()){
                    if(mTempRect.contains(x, y)){
                        return child;
                    }
                }
            }else if(child instanceof ViewGroup){
                View view = getScrollable((ViewGroup)child, x, y);
                if(view!=null){
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Drives flings and smooth scrolls with an OverScroller. start and startScroll begin the
     * scroller at 0 or Integer.MAX_VALUE, set FLING mode and post run. Each frame, run applies the
     * change in the scroller's y through scrollBy until the scroller ends or an edge is hit.
     * endFling stops the work and sets REST.
     */
    class FlingRunnable implements Runnable {
        private int mLastFlingY;
        OverScroller mScroller;
        final PinnedScrollView scrollView;

        /**
         * Delay in milliseconds between the velocity checks in mCheckFlywheel.
         */
        private static final int FLYWHEEL_TIMEOUT = 40; // milliseconds

        FlingRunnable(PinnedScrollView scrollView) {
            this.scrollView = scrollView;
            mScroller = new OverScroller(scrollView.getContext());
            OverScroller spring = new OverScroller(scrollView.getContext());

        }

        void endFling() {
            this.scrollView.mTouchMode = TOUCH_MODE_REST;

            this.scrollView.removeCallbacks(this);
            this.scrollView.removeCallbacks(mCheckFlywheel);

            mScroller.abortAnimation();
        }

        void flywheelTouch() {
            this.scrollView.postDelayed(mCheckFlywheel, FLYWHEEL_TIMEOUT);
        }

        /**
         * 检测惯性滚动是否继续
         */
        private final Runnable mCheckFlywheel = new Runnable() {
            @Override
            public void run() {
                final PinnedScrollView scrollView = FlingRunnable.this.scrollView;
                final int activePointerId = scrollView.mActivePointerId;
                final VelocityTracker vt = scrollView.mVelocityTracker;
                final OverScroller scroller = mScroller;
                // There is nothing to measure without a tracker or a tracked pointer.
                if (vt == null || activePointerId == INVALID_POINTER) {
                    return;
                }
                vt.computeCurrentVelocity(1000, scrollView.mMaximumVelocity);
                final float yVelocity = -vt.getYVelocity(activePointerId);
                // Keeps re-posting itself while the finger still moves faster than the minimum in
                // the scroller's direction. Otherwise it ends the fling and returns the view to
                // following the finger.
                if (Math.abs(yVelocity) >= scrollView.mMinimumVelocity && scroller.isScrollingInDirection(0, yVelocity)) {
                    // Keep the fling alive a little longer
                    scrollView.postDelayed(this, FLYWHEEL_TIMEOUT);
                } else{
                    endFling();
                    scrollView.mTouchMode = TOUCH_MODE_SCROLL;
                }
            }
        };

        @Override
        public void run() {
            // Any mode other than SCROLL or FLING means the animation was stopped, so run cleans
            // up and stops.
            switch (scrollView.mTouchMode) {
                default:
                    endFling();
                    return;

                // In SCROLL mode a finished scroller returns without ending; an unfinished one
                // falls through and steps like a fling.
                case TOUCH_MODE_SCROLL:
                    if (mScroller.isFinished()) {
                        return;
                    }
                case TOUCH_MODE_FLING: {
                    final OverScroller scroller = mScroller;
                    boolean more = scroller.computeScrollOffset();
                    final int y = scroller.getCurrY();

                    // Flip sign to convert finger direction to list items direction
                    // (e.g. finger moving down means list is moving towards the top)
                    int delta = mLastFlingY - y;
                    // Each step moves at most one padded viewport height minus 1, in either
                    // direction.
                    if (delta > 0) {
                        delta = Math.min(scrollView.getHeight() - scrollView.getPaddingBottom() - scrollView.getPaddingTop() - 1, delta);
                    } else {
                        delta = Math.max(-(scrollView.getHeight() - scrollView.getPaddingBottom() - scrollView.getPaddingTop() - 1), delta);
                    }

                    // delta is the previous y minus the current y, so scrolling by its negation
                    // follows the scroller. For example, y going from 0 to 50 gives delta -50 and
                    // scrolls 50 px.
                    scrollView.scrollBy(0,-delta);

                    if(onScrollListener!=null){
                        onScrollListener.onScroll(scrollView.getScrollY());
                    }

                    // At an edge when moving toward 0 and already at 0, or moving toward the limit
                    // and already at the limit.
                    final boolean atEnd = (delta > 0 && scrollView.getScrollY() == 0)
                            || (delta < 0 && scrollView.getScrollY() == scrollView.mLimitScrollY);
                    // Stops when the scroller is done or an edge was reached; otherwise it stores
                    // y and runs again on the next frame.
                    if (more && !(atEnd && delta != 0)) {
                        if (atEnd) {
                            scrollView.invalidate();
                        }

                        mLastFlingY = y;
                        ViewCompat.postOnAnimation(scrollView, this);
                    } else {
                        endFling();
                    }
                    break;
                }
            }
        }

        /**
         * A negative velocity moves scrollY toward 0, so the scroller starts at Integer.MAX_VALUE
         * to give y room to fall. A positive velocity starts at 0 with Integer.MAX_VALUE as the
         * ceiling. Each fling gets a new OverScroller.
         */
        void start(int initialVelocity) {
            int initialY = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
            mLastFlingY = initialY;
            mScroller = new OverScroller(this.scrollView.getContext());
            mScroller.fling(0, initialY, 0, initialVelocity, 0, Integer.MAX_VALUE, 0,
                    Integer.MAX_VALUE);
            this.scrollView.mTouchMode = TOUCH_MODE_FLING;
            ViewCompat.postOnAnimation(this.scrollView, this);
        }

        /**
         * Uses the same start rule as start. A null interpolator leaves OverScroller on its
         * default curve.
         */
        void startScroll(int distance, int duration, boolean linear) {
            int initialY = distance < 0 ? Integer.MAX_VALUE : 0;
            mLastFlingY = initialY;
            mScroller = new OverScroller(this.scrollView.getContext(), linear ? new LinearInterpolator() : null);
            mScroller.startScroll(0, initialY, 0, distance, duration);
            this.scrollView.mTouchMode = TOUCH_MODE_FLING;
            ViewCompat.postOnAnimation(this.scrollView, this);
        }
    }

    /**
     * onScroll gets scrollY during drags, as the value before each step, and during flings, as the
     * value after each step.
     */
    public interface OnScrollListener {

        public void  onScroll(int scrollY);

        public void onAidScroll(int scrollY);

    }

    public interface Scrollable {

        public boolean canScrollDown();

        public boolean canScrollUp();

        public boolean isShowing();
    }
}
