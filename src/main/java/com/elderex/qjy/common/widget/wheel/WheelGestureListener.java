/*
 * Turns touch gestures on a wheel view into scrolling. Drags move it directly, flings start its
 * scroller and hand the animation to the handler loop, and a touch during scrolling halts it.
 */
package com.elderex.qjy.common.widget.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    WheelGestureListener(WheelView wheelViewRef) {
        super();
        wheelView = wheelViewRef;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A touch-down while scrolling stops the scroller and drops queued scroll messages, so the
        // wheel halts under the finger.
        if (wheelView.scrolling) {
            wheelView.scroller.forceFinished(true);
            wheelView.cancelMessages();
            return true;
        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollStart = wheelView.currentItem * wheelView.getItemHeight() +
                wheelView.scrollOffset;

        int maxY;
        // Cyclic wheels get a nearly unbounded range in both directions; other wheels are limited
        // to 0 through item count times item height.
        if (wheelView.isCyclic) {
            maxY = Integer.MAX_VALUE;
        } else {
            maxY = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
        }
        int minY = wheelView.isCyclic ? -maxY : 0;
        wheelView.scroller.fling(0, wheelView.scrollStart, 0, (int) - velocityY / 2, 0, 0, minY,
                maxY);
        wheelView.setNextMessage(0);

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheelView.startScrolling();
        wheelView.scrollByPixels((int) - distanceY);
        return true;
    }
}
