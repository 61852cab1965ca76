// Stand-in for the horizontal list view (it.sephiroth.android.library.widget.HListView), written from its callers.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Lays out one view per adapter item from left to right and rebuilds them when the adapter's data
 * changes. A click on an item view (one that has no click listener of its own) is an item click.
 */
public class HListView extends AbsHListView {
    private ListAdapter mAdapter;
    private int mSelection;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mSelection = 0;
        fillRow();
    }

    /**
     * Scrolls so that the item at the position starts at the left edge.
     */
    @Override
    public void setSelection(int position) {
        mSelection = position;
        post(new Runnable() {
            @Override
            public void run() {
                View item = getItemView(mSelection);
                if (item != null) {
                    mScroller.smoothScrollTo(item.getLeft(), 0);
                }
            }
        });
    }

    private void fillRow() {
        mRow.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final View item = mAdapter.getView(i, null, this);
            if (!item.hasOnClickListeners()) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapter.isEnabled(position)) {
                            performItemClick(item, position, mAdapter.getItemId(position));
                        }
                    }
                });
            }
            mRow.addView(item);
        }
        requestLayout();
    }
}
