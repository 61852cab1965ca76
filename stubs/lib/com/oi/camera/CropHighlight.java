// Stand-in for the cropper library's crop rectangle (com.oi.camera.CropHighlight), written from its callers.
package com.oi.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A crop rectangle over the image in a view. cropRect is in image pixels, matrix maps it to the
 * view and drawRect is the result. getHit gives MISS (1), a sum of edge flags, or MOVE (32).
 * Growing keeps the centre (and, if asked, the aspect ratio); the rectangle stays inside the image.
 */
public class CropHighlight {
    private static final int MISS = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 4;
    private static final int TOP = 8;
    private static final int BOTTOM = 16;
    private static final int MOVE = 32;
    private static final float HIT_SLOP = 20f;
    private static final float MIN_SIZE = 25f;

    public Rect drawRect;
    public RectF cropRect;
    public Matrix matrix;

    private final View view;
    private RectF imageRect;
    private boolean maintainAspect;
    private float aspect;
    private boolean focused;
    private boolean hidden;
    private DragMode mode = DragMode.None;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropHighlight(View view) {
        this.view = view;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3f);
        shadePaint.setColor(0x99000000);
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, int orientation, boolean maintainAspect) {
        this.matrix = new Matrix(m);
        this.imageRect = new RectF(imageRect);
        this.cropRect = cropRect;
        this.maintainAspect = maintainAspect;
        this.aspect = cropRect.width() / cropRect.height();
        drawRect = computeLayout();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMode(DragMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    public void refresh() {
        drawRect = computeLayout();
    }

    public void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        if (focused) {
            Rect v = new Rect();
            view.getDrawingRect(v);
            canvas.drawRect(v.left, v.top, v.right, drawRect.top, shadePaint);
            canvas.drawRect(v.left, drawRect.bottom, v.right, v.bottom, shadePaint);
            canvas.drawRect(v.left, drawRect.top, drawRect.left, drawRect.bottom, shadePaint);
            canvas.drawRect(drawRect.right, drawRect.top, v.right, drawRect.bottom, shadePaint);
        }
        outlinePaint.setColor(mode != DragMode.None ? 0xFFFF8A00 : focused ? Color.WHITE : 0xFF888888);
        canvas.drawRect(drawRect, outlinePaint);
    }

    public int getHit(float x, float y) {
        Rect r = drawRect;
        boolean inRows = y >= r.top - HIT_SLOP && y < r.bottom + HIT_SLOP;
        boolean inColumns = x >= r.left - HIT_SLOP && x < r.right + HIT_SLOP;
        int hit = 0;
        if (inRows && Math.abs(x - r.left) < HIT_SLOP) {
            hit |= LEFT;
        }
        if (inRows && Math.abs(x - r.right) < HIT_SLOP) {
            hit |= RIGHT;
        }
        if (inColumns && Math.abs(y - r.top) < HIT_SLOP) {
            hit |= TOP;
        }
        if (inColumns && Math.abs(y - r.bottom) < HIT_SLOP) {
            hit |= BOTTOM;
        }
        if (hit == 0) {
            hit = r.contains((int) x, (int) y) ? MOVE : MISS;
        }
        return hit;
    }

    /**
     * dx and dy are in view pixels; they move the rectangle (MOVE) or the grabbed edges.
     */
    public void handleMotion(int edge, float dx, float dy) {
        if (edge == MISS) {
            return;
        }
        float xScale = cropRect.width() / drawRect.width();
        float yScale = cropRect.height() / drawRect.height();
        if (edge == MOVE) {
            moveBy(dx * xScale, dy * yScale);
            return;
        }
        if ((edge & (LEFT | RIGHT)) == 0) {
            dx = 0;
        }
        if ((edge & (TOP | BOTTOM)) == 0) {
            dy = 0;
        }
        float xDelta = dx * xScale * ((edge & LEFT) != 0 ? -1 : 1);
        float yDelta = dy * yScale * ((edge & TOP) != 0 ? -1 : 1);
        growBy(xDelta, yDelta);
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        keepInImage(cropRect);
        update();
    }

    private void growBy(float dx, float dy) {
        if (maintainAspect) {
            if (dx != 0) {
                dy = dx / aspect;
            } else {
                dx = dy * aspect;
            }
        }
        RectF r = new RectF(cropRect);
        if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2;
            if (maintainAspect) {
                dy = dx / aspect;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2;
            if (maintainAspect) {
                dx = dy * aspect;
            }
        }
        r.inset(-dx, -dy);
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2, 0);
        }
        float minHeight = maintainAspect ? MIN_SIZE / aspect : MIN_SIZE;
        if (r.height() < minHeight) {
            r.inset(0, -(minHeight - r.height()) / 2);
        }
        keepInImage(r);
        cropRect.set(r);
        update();
    }

    private void keepInImage(RectF r) {
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0);
        } else if (r.right > imageRect.right) {
            r.offset(imageRect.right - r.right, 0);
        }
        if (r.top < imageRect.top) {
            r.offset(0, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0, imageRect.bottom - r.bottom);
        }
    }

    private void update() {
        drawRect = computeLayout();
        view.invalidate();
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
