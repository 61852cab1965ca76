/*
 * Drives the scroller animation one message at a time, feeding each step's pixel change to the
 * wheel view until the scroller finishes.
 */
package com.elderex.qjy.common.widget.wheel;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
	final WheelView wheelView;

	WheelScrollHandler(WheelView wheelViewRef) {
		super();
		wheelView = wheelViewRef;
	}

	@Override
	public void handleMessage(Message msg) {
		// 滚动计算偏移量
		wheelView.scroller.computeScrollOffset();
		int currY = wheelView.scroller.getCurrY();
		// scrollStart keeps the last position applied, so delta is only the movement since the
		// previous message.
		int delta = wheelView.scrollStart - currY;
		wheelView.scrollStart = currY;
		if (delta != 0) {
			wheelView.scrollByPixels(delta);
		}
		// 如果偏移太小,接近大约1.0的滚动位置
		if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
			currY = wheelView.scroller.getFinalY();
			wheelView.scroller.forceFinished(true);
		}

		if (!wheelView.scroller.isFinished()) {
			wheelView.handler.sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			wheelView.onTouchFinished();
		} else {
			wheelView.stopScrolling();
		}
	}
}
