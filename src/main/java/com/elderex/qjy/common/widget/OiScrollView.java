/*
 * Vertical ScrollView that reports its current vertical scroll offset to an optional listener on
 * every scroll change.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 用于监听ScrollView滚动位置的ScrollView，只适用于竖向滚动的ScrollView.
 */
public class OiScrollView extends ScrollView {

    private OnScrollPositionListener listener;

    public OiScrollView(Context context) {
        this(context, null);
    }

    public OiScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OiScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // getScrollY equals t here; the horizontal offsets l and oldl are not passed on.
            int position = getScrollY();
            listener.onScroll(position);
        }
    }

    public void setOnScrollListener(OnScrollPositionListener listener){
        this.listener = listener;
    }
}
