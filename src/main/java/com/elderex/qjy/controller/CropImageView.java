/*
 * Image view for picking and adjusting crop rectangles over a zoomable image; its context must be
 * an OiCropperImageAct, whose busy, waitingToPick and selectedHighlight fields steer touch
 * handling. While waiting to pick, presses and moves focus the rectangle under the finger, and
 * release selects it, hides the rest and zooms to it. Otherwise a press on a rectangle starts a
 * move or grow drag, moves resize it and keep it inside the view, and release zooms to it. Pan,
 * zoom and layout keep each rectangle's matrix in step with the image matrix.
 */
package com.elderex.qjy.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oi.camera.CropHighlight;
import com.oi.camera.DragMode;
import com.oi.camera.ImageViewTouchBase;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
	/**
	 * Drawn and hit-tested in insertion order; activeRect is set on a press that hits a rectangle
	 * and cleared on release.
	 */
	ArrayList<CropHighlight> cropRects = new ArrayList<CropHighlight>();
	CropHighlight activeRect = null;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears focus from every rectangle first, then focuses the first one in list order whose hit
	 * code is not 1. Overlapping rectangles therefore resolve to the earliest added.
	 */
	private void selectAt(MotionEvent event) {
		for (int ii = 0; ii < cropRects.size(); ii++) {
			CropHighlight rectangle = cropRects.get(ii);
			rectangle.setFocused(false);
			rectangle.refresh();
		}

		for (int ii = 0; ii < cropRects.size(); ii++) {
			CropHighlight rectangle = cropRects.get(ii);
			int edge = rectangle.getHit(event.getX(), event.getY());
			// 1 means the point misses the rectangle
			if (edge != 1) {
				if (!rectangle.hasFocus()) {
					rectangle.setFocused(true);
					rectangle.refresh();
				}
				break;
			}
		}
		invalidate();
	}

	/**
	 * Shifts the image so the rectangle's overshoot is undone. For example, left 0 and r.left -20
	 * give deltaToLeft 20 and moveBy(20, 0). Left and top overshoot take precedence over right and
	 * bottom.
	 */
	private void keepInBounds(CropHighlight rectangle) {
		Rect r = rectangle.drawRect;
		int deltaToLeft = Math.max(0, getLeft() - r.left);
		int deltaToRight = Math.min(0, getRight() - r.right);
		int deltaToTop = Math.max(0, getTop() - r.top);
		int deltaToBottom = Math.min(0, getBottom() - r.bottom);

		int distanceX = deltaToLeft != 0 ? deltaToLeft : deltaToRight;
		int distanceY = deltaToTop != 0 ? deltaToTop : deltaToBottom;
		if (distanceX != 0 || distanceY != 0) {
			moveBy(distanceX, distanceY);
		}
	}

	/**
	 * The target scale makes the rectangle fill 60% of the view. For example, a view 1000 wide and
	 * a rect 200 wide at scale 1 give 1000/200*0.6*1 = 3, and a taller-fitting axis would win via
	 * min. The result is clamped to at least 1.
	 */
	private void zoomToRect(CropHighlight crop) {
		Rect r = crop.drawRect;
		float r_width = r.width();
		float r_height = r.height();
		float scale = Math.min(getWidth() / r_width * 0.6f,
				getHeight() / r_height * 0.6f)
				* getScale();
		scale = Math.max(1.0f, scale);
		// Changes within 10% are skipped. From 1 to 3, (3-1)/3 = 0.67 animates toward the crop
		// centre, mapped into view coordinates through the image matrix.
		float percentDiffScale = (scale - getScale()) / scale;
		if (Math.abs(percentDiffScale) > 0.1) {
			float[] coords = { crop.cropRect.centerX(), crop.cropRect.centerY() };
			Matrix imageMatrix = getImageMatrix();
			imageMatrix.mapPoints(coords);

			animateZoomTo(scale, coords[0], coords[1], 300f);
		}
		// Runs even when no zoom is animated, so the rectangle is still pulled back into view.
		keepInBounds(crop);
	}

	@Override
	protected void panBy(float deltaX, float deltaY) {
		super.panBy(deltaX, deltaY);

		for (int i = 0; i < cropRects.size(); i++) {
			CropHighlight crop = cropRects.get(i);
			// Translating each crop matrix by the same delta keeps the rectangles fixed on the
			// image while it pans.
			crop.matrix.postTranslate(deltaX, deltaY);
			crop.refresh();
		}
	}

	@Override
	protected void zoomTo(float scale, float centerX, float centerY) {
		super.zoomTo(scale, centerX, centerY);
		for (CropHighlight crop : cropRects) {
			// After a zoom, each crop matrix is reset to the new image matrix rather than adjusted
			// incrementally.
			crop.matrix.set(getImageMatrix());
			crop.refresh();
		}
	}

	public void addCropRect(CropHighlight crop) {
		cropRects.add(crop);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < cropRects.size(); i++) {
			CropHighlight crop = cropRects.get(i);
			crop.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Layout only resyncs rectangles once a bitmap is shown; focused ones are zoomed to again.
		if (bitmapDisplayed.getBitmap() != null) {
			for (CropHighlight crop : cropRects) {
				crop.matrix.set(getImageMatrix());
				crop.refresh();
				if (crop.hasFocus())
					zoomToRect(crop);
			}
		}
	}

	/**
	 * Previous touch position. Each move passes only the delta since the last event, then updates
	 * these.
	 */
	float lastTouchX;
	float lastTouchY;
	/**
	 * Hit code from the press: 32 means inside the rectangle, which moves it, while other codes
	 * grow it.
	 */
	int hitMode;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = true;
		// The cast fails unless the view lives in an OiCropperImageAct.
		OiCropperImageAct oiImageEdit = (OiCropperImageAct) getContext();
		// While the activity is busy, touches are left unconsumed by returning false.
		if (!oiImageEdit.busy) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (oiImageEdit.waitingToPick) {
					selectAt(event);
				} else {
					for (int i = 0; i < cropRects.size(); i++) {
						CropHighlight crop = cropRects.get(i);
						int edge = crop.getHit(event.getX(), event.getY());
						if (edge != 1) {
							hitMode = edge;
							activeRect = crop;
							lastTouchX = event.getX();
							lastTouchY = event.getY();
							// 32 means the touch is inside the rectangle
							activeRect
									.setMode(hitMode == 32 ? DragMode.Move
											: DragMode.Grow);
							break;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (oiImageEdit.waitingToPick) {
					for (int i = 0; i < cropRects.size(); i++) {
						CropHighlight crop = cropRects.get(i);
						if (crop.hasFocus()) {
							oiImageEdit.selectedHighlight = crop;
							for (int j = 0; j < cropRects.size(); j++) {
								if (j != i) {
									cropRects.get(j).setHidden(true);
								}
							}
							zoomToRect(crop);
							((OiCropperImageAct) getContext()).waitingToPick = false;
							// Returning here skips the recentring below once a pick is made.
							return true;
						}
					}
				} else {
					if (activeRect != null) {
						zoomToRect(activeRect);
						activeRect.setMode(DragMode.None);
					}
				}
				// Cleared on every release, so a later move without a fresh press does nothing.
				activeRect = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (oiImageEdit.waitingToPick) {
					selectAt(event);
				} else {
					if (activeRect != null) {
						activeRect.handleMotion(hitMode, event.getX() - lastTouchX,
								event.getY() - lastTouchY);
						lastTouchX = event.getX();
						lastTouchY = event.getY();
						keepInBounds(activeRect);
					}
				}
				break;
			}

			// Recentres the image after each release, and during moves only at scale 1.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				center(true, true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (getScale() == 1f) {
					center(true, true);
				}
				break;
			}
			return res;
		}
		return false;
	}
}
