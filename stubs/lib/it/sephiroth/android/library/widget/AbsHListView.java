// Stand-in for HListView's AbsHListView (it.sephiroth.android.library.widget.AbsHListView), written from its callers.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Scrolls a row of item views horizontally. The row sits in an inner HorizontalScrollView, the
 * only child, which takes this view's size.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    /**
     * Size of an item view in the row.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    final HorizontalScrollView mScroller;
    final LinearLayout mRow;

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new HorizontalScrollView(context);
        mScroller.setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        mScroller.addView(mRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScroller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mScroller, widthMeasureSpec, heightMeasureSpec);
        int width = mScroller.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = mScroller.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mScroller.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(),
                b - t - getPaddingBottom());
    }

    /**
     * The item view at the position in the row, or null.
     */
    View getItemView(int position) {
        return position >= 0 && position < mRow.getChildCount() ? mRow.getChildAt(position) : null;
    }
}
