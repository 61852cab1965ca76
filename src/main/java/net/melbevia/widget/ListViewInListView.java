/*
 * Extends ListView so it measures to the full height of its items and turns a release after a long
 * vertical drag into a cancel. Scroll events go to a ScrollListener built with this list.
 */
package net.melbevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/** Full view listview inside of another scrollview */
public class ListViewInListView extends ListView {

	AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

	float downY = 0, upY = 0;

	boolean cancelled = false;

	public ListViewInListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnScrollListener(scrollListener);
	}

	

	/**
	 * Move events only update upY and are consumed here without reaching ListView. On up, travel
	 * over 100px becomes ACTION_CANCEL: down at 50 and last move at 180 gives 130.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			upY = downY;
			cancelled = false;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			upY = event.getY();

		} else {
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				cancelled = true;

			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.i("listViewMotion", "Math.abs(ys - yf)" + Math.abs(upY - downY));
				if (Math.abs(upY - downY) > 100 && !cancelled) {
					event.setAction(MotionEvent.ACTION_CANCEL);
				}

			}
			
			return super.dispatchTouchEvent(event);
		}
		
		return true;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// AT_MOST with the largest size a MeasureSpec holds lets ListView measure every item at
		// full height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
