/*
 * ViewPager whose touch interception treats IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class as "do not intercept".
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 拦截触摸事件时忽略ViewPager抛出的异常的ViewPager。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // result stays false if either exception is thrown, so the event goes on to the child
        // views.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // 忽略，不拦截事件
        } catch (ArrayIndexOutOfBoundsException e) {
            // 忽略，不拦截事件
        }
        return result;
    }

}
