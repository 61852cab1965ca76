/*
 * Icon-button version of the title bar: it inflates float_title_bar2 into itself and exposes three
 * ImageView buttons and the bar container. Callers set icons and click handling through the
 * getters.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elderex.qjy.R;

/**
 * 以图标作为按钮的标题栏，其他与FloatTitleBar类似。
 */
public class FloatTitleBar2 extends LinearLayout {

    private RelativeLayout titleBar;
    private ImageView button1;
    private ImageView button2;
    private ImageView button3;

    public FloatTitleBar2(Context context) {
        this(context, null);
    }

    public FloatTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.float_title_bar2, this);
        titleBar = (RelativeLayout) view.findViewById(R.id.titleBar);
        // The buttons are looked up from the inflated root, so unlike FloatTitleBar they need not
        // sit inside the titleBar container.
        button1 = (ImageView) view.findViewById(R.id.button1);
        button2 = (ImageView) view.findViewById(R.id.button2);
        button3 = (ImageView) view.findViewById(R.id.button3);
    }

    public ImageView getButton1() {
        return button1;
    }

    public ImageView getButton2() {
        return button2;
    }

    public ImageView getButton3() {
        return button3;
    }

    /**
     * Only the titleBar container gets the color; this LinearLayout's own background is untouched.
     */
    public void setTbBackgroundColor(int color) {
        titleBar.setBackgroundColor(color);
    }
}
