/*
 * Title bar that inflates float_title_bar into itself and exposes the container, a title text and
 * left and right text buttons. Callers wire the buttons through the getters; setTitle and
 * setTbBackgroundColor are shortcuts for the title text and the bar color.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;

/**
 * 显示在窗口上方的标题栏。
 */
public class FloatTitleBar extends LinearLayout {

    private RelativeLayout titleBar;
    private TextView title;
    private TextView leftButton;
    private TextView rightButton;

    public FloatTitleBar(Context context) {
        this(context, null);
    }

    public FloatTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.float_title_bar, this);
        titleBar = (RelativeLayout) view.findViewById(R.id.titleBar);
        // The buttons and title are looked up under titleBar, not the whole inflated view, so the
        // layout must nest them inside R.id.titleBar or these fields end up null.
        leftButton = (TextView) titleBar.findViewById(R.id.leftButton);
        title = (TextView) titleBar.findViewById(R.id.title);
        rightButton = (TextView) titleBar.findViewById(R.id.rightButton);
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public TextView getTitle() {
        return title;
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    /**
     * Colors only the inner titleBar container, not this LinearLayout.
     */
    public void setTbBackgroundColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    /**
     * Unlike getTitle, which returns the TextView, this overload only replaces its text.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

}
