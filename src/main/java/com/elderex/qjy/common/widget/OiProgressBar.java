/*
 * Draws a horizontal capsule progress bar: a faint full-width track plus a more opaque capsule
 * whose width follows currentCount / maxCount. When animating, each onDraw posts run on a Handler,
 * and run steps animCount up and invalidates, so the fill grows across frames until it reaches
 * currentCount. run then resets animCount to 0. Height defaults to 15dp unless exactly specified.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class OiProgressBar extends View implements Runnable {

	private Paint paint;

	private float currentCount;
	/**
	 * setMaxCount does not re-clamp currentCount, so set the maximum before the current value.
	 */
	private float maxCount = 100;

	private int progressColor = Color.GREEN;
	private Handler handler = new Handler();

	private int viewWidth;
	private int viewHeight;
	private int halfHeight;

	/**
	 * Fill ratio for the non-animated draw, recomputed from currentCount in every onDraw.
	 */
	private float animRatio;
	/**
	 * Animation progress in the same units as currentCount; it advances by step on each run,
	 * posted delay ms apart.
	 */
	private int animCount;
	private int step = 1;
	private int delay = 1;

	private boolean animating = true;

	public OiProgressBar(Context context) {
		super(context);
		initPaint(context);
	}

	public OiProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public OiProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	/**
	 * 用于转换尺寸的，外部不需要调用
	 */
	private int dpToPx(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds half away from zero: density 1.5 and 15dp give (int)(22.5 + 0.5) = 23px.
		return (int) (density * dp + (dp >= 0 ? 0.5f : -0.5f));
	}

	private void initPaint(final Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/**
	 * 画胶囊形状的矩形
	 */
	private void drawCapsule(Canvas c, Paint p, int radius, int width, int height) {
		// A rectangle from the left edge to width - radius, then the right half of a circle (-90
		// to 90 degrees) in a 2*radius box at the right end. With width 200, height 30 and radius
		// 15, that is rect 0..185 and arc box 170..200.
		c.drawRect(new Rect(0, 0, width - radius, height), p);
		RectF rectF = new RectF(width - radius * 2, 0, width, height);
		c.drawArc(rectF, -90, 180, true, p);
	}

	private void drawProgress(Canvas canvas, boolean animating) {
		if (animating) {
			// Posting on every animated draw keeps the loop running: run invalidates, which
			// redraws, which posts again. Because animCount is reset to 0 at the end, any later
			// redraw replays the fill from empty.
			handler.postDelayed(this, delay);
			float ratio = animCount / maxCount;
			// The fill width starts at halfHeight so that a zero ratio still draws a half-circle
			// cap: with width 200, height 30 and ratio 0.5, 15 + 0.5 * 185 = 107px.
			drawCapsule(canvas, paint, halfHeight, (int) (halfHeight + ratio * (viewWidth - halfHeight)), viewHeight);
		} else {
			drawCapsule(canvas, paint, halfHeight, (int) (halfHeight + animRatio * (viewWidth - halfHeight)), viewHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 背景
		paint.setColor(progressColor);
		// Alpha 36 of 255 for the track and 178 for the fill give the same color at two strengths;
		// setColor resets alpha, so it is set again after each setColor.
		paint.setAlpha(36);
		drawCapsule(canvas, paint, halfHeight, viewWidth, viewHeight);

		// 进度
		animRatio = currentCount / maxCount;
		paint.setColor(progressColor);
		paint.setAlpha(178);
		drawProgress(canvas, animating);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Both EXACTLY and AT_MOST take the full offered width, so wrap_content fills the
		// available width; UNSPECIFIED gives 0.
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			viewWidth = widthSize;
		} else {
			viewWidth = 0;
		}

		// Only an EXACTLY height is used as given; wrap_content or unspecified falls back to 15dp.
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			viewHeight = dpToPx(15);
		} else {
			viewHeight = heightSize;
		}
		halfHeight = viewHeight / 2;
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public void run() {
		// Stops at the first step that reaches currentCount or maxCount. With step 1, a fractional
		// target such as 42.5 ends at 43.
		if (animCount < currentCount && animCount < maxCount) {
			animCount += step;
			invalidate();
		} else {
			handler.removeCallbacks(this);
			animCount = 0;
		}
	}

	public void setAnim(boolean anim){
		animating = anim;
	}

	public void setCurrentCount(float currentCount) {
		// Values above maxCount are clamped; negative values are kept. Invalidating starts a
		// redraw, which restarts the animation when it is enabled.
		this.currentCount = currentCount > maxCount ? maxCount : currentCount;
		invalidate();
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * The color takes effect on the next draw, since nothing is invalidated here.
	 */
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

}
