/*
 * Scrolls a GridView's content by a pixel amount. On API 19 and later it calls the public
 * scrollListBy; on older releases it uses reflection to reach AbsListView's trackMotionScroll.
 */
package com.elderex.qjy.common.dialog;

import android.os.Build;
import android.widget.AbsListView;
import android.widget.GridView;

import java.lang.reflect.Method;

public class GridViewScroller {
    /**
     * The fallback negates the amount, because trackMotionScroll moves content the opposite way to
     * scrollListBy.
     */
    public static void scrollGridBy(GridView gridView, int deltaX) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            gridView.scrollListBy(deltaX);
        } else {
            GridViewScroller.scrollGridByReflection(gridView, - deltaX, - deltaX);
        }
    }

    public static void scrollGridByReflection(GridView gridView, int deltaY,
            int mLastMotionY) {
        Method m = null;
        try {
            // setAccessible lets the call reach a non-public method. Any failure is rethrown
            // unchecked.
            m = AbsListView.class.getDeclaredMethod("trackMotionScroll", new Class[] { int.class, int.class });
            m.setAccessible(true);
            m.invoke(gridView, new Object[] { deltaY, mLastMotionY });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
