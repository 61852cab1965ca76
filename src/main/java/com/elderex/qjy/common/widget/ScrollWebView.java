/*
 * WebView that reports scroll changes to two optional listeners. One gets the vertical offset; the
 * other gets a position code of 0 at the top, 1 at the bottom or 2 in between, together with the
 * raw scroll values.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    private ScrollListener scrollListener;
    private PositionListener scrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            int position = getScrollY();
            scrollListener.onScroll(position);
        }

        // Content height is getContentHeight times getScale. With 1000 x 2 = 2000, a 800px view at
        // scrollY 1200 is within 1px of the end, so it reports 1.
        if(scrollChangeListener != null){
            // 内容的实际高度
            float contentHeight = getContentHeight() * getScale();
            // webview的高度加上滚动的高度与内容高度相差不到1时，说明到最底部了
            if(Math.abs(contentHeight - (this.getHeight() + this.getScrollY())) <1 ){ // webview已经处于底端
                // Bottom is checked before top, so content no taller than the view reports 1, not
                // 0, at scroll 0.
                scrollChangeListener.onPositionChanged(1, l, t, oldl, oldt);
            }else if(this.getScrollY ()==0) { // webview处于顶端
                scrollChangeListener.onPositionChanged(0, l, t, oldl, oldt);
            }else { // webview处于中间位置
                scrollChangeListener.onPositionChanged(2, l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollChangeListener(PositionListener listener){
        this.scrollChangeListener = listener;
    }


    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

}
