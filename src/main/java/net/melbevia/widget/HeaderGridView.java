package net.melbevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView that wraps its adapter in a HeaderGridAdapter whenever header or footer views exist,
 * so the headers are placed ahead of the grid items and the footers after them. Add them before
 * setAdapter.
 */
public class HeaderGridView extends GridView {

    private ArrayList<HeaderInfo> headerViews;
    private ArrayList<HeaderInfo> footerViews = new ArrayList<>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerViews = new ArrayList<>();
        initView();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerViews = new ArrayList<>();
        initView();
    }

    private void initView() {
        // Goes to super directly because this class's own setClipChildren ignores every call;
        // children are never clipped.
        super.setClipChildren(false);
    }


    public void addHeaderView(View view) {
        headerViews.add(fixedRow(view));
    }

    public void addFooterView(View view) {
        footerViews.add(fixedRow(view));
    }

    private static HeaderInfo fixedRow(View view) {
        HeaderInfo info = new HeaderInfo();
        info.view = view;
        return info;
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // The column count is only final after measuring, so it is handed to the wrapping adapter
        // on every measure.
        if (adapter != null && adapter instanceof HeaderGridAdapter)
            ((HeaderGridAdapter) adapter).setNumColumns(getNumColumns());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or footers the adapter is passed through unwrapped.
        if (headerViews.size() > 0 || footerViews.size() > 0) {
            HeaderGridAdapter headerAdapter = new HeaderGridAdapter(headerViews, footerViews, adapter);
            int numColumns = getNumColumns();
            if (numColumns > 1)
                headerAdapter.setNumColumns(numColumns);
            super.setAdapter(headerAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Ignores every call so that clipping stays off as set in initView.
     */
    @Override
    public void setClipChildren(boolean clipChildren) {
    }
}
