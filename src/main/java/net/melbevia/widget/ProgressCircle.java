/*
 * Draws a grey ring and a darker round-capped arc for the progress. onSizeChanged computes the
 * centre, radius and arc bounds that onDraw uses, and applyProgress clamps a new value and redraws
 * only when it changed.
 */
package net.melbevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with the progress drawn as an arc clockwise from the top.
 */
public class ProgressCircle extends View {
	protected float centerX, centerY, ringRadius, touchTolerance;
	protected int maxProgress = 100;
	private int progress;
	private final float ringWidth;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();

	public ProgressCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ringWidth = 4 * getResources().getDisplayMetrics().density;
		touchTolerance = 3 * ringWidth;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ringWidth);
		ringPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(ringWidth);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.DKGRAY);
	}

	/**
	 * Returns true when the progress changed.
	 */
	protected boolean applyProgress(int progress) {
		// Clamped to 0..maxProgress: with maxProgress 100, 150 becomes 100 and -5 becomes 0.
		progress = Math.max(0, Math.min(maxProgress, progress));
		if (progress == this.progress) {
			return false;
		}
		this.progress = progress;
		invalidate();
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2f;
		centerY = h / 2f;
		// The stroke straddles the radius, so subtracting a full ring width keeps it inside the
		// view: a 200x100 view at density 2 (ring 8 px) gives radius 42.
		ringRadius = Math.min(w, h) / 2f - ringWidth;
		arcBounds.set(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
		// -90 starts at 12 o'clock and the sweep runs clockwise: progress 25 of 100 gives 90
		// degrees.
		canvas.drawArc(arcBounds, -90, 360f * progress / maxProgress, false, progressPaint);
	}
}
