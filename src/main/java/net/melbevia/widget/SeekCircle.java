package net.melbevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ProgressCircle that the user drags along the ring. Progress runs clockwise from 0 at the top:
 * right 0.25, bottom 0.5, left 0.75, and back to maxProgress at the top.
 */
public class SeekCircle extends ProgressCircle {

	private SeekCircleListener listener;
	
	private float lastX;

	private int turns;

	private boolean tracking;

	public SeekCircle(Context context, AttributeSet arrts) {
		super(context, arrts);
	}

	public SeekCircle(Context context, AttributeSet arrts, int defStyle) {
		super(context, arrts, defStyle);
	}

	/**
	 * Mantener seguimiento de la rueda, revoluciones hacia la progresion <br>
	 * turns = 0 (semicirculo sin iniciar)<br>
	 * turns = 1 (una revolucion hacia adelante)<br>
	 * turns = -1 (una revolucion hacia atras)<br>
	 */
	private void updateTurns(float currentX, float currentY) {
		// detectar si el toque dio la vuelta / de la mitad al final
		final boolean isSecondHalf = currentY > 0 && lastX >= 0 && currentX < 0;

		// Left to right across the top is the clockwise wrap from near 1 to near 0. The line above
		// is the counterclockwise wrap from near 0 to near 1.
		final boolean isFirstHalf = currentY > 0 && lastX <= 0 && currentX > 0;

		if (isSecondHalf)
			turns--;
		else if (isFirstHalf)
			turns++;

		// Kept within -1..1 so that dragging further past an end adds no extra turns. Progress
		// stays pinned until the touch crosses the top again.
		turns = Math.max(-1, Math.min(1, turns));
	}
	
	/**
	 * Reports fromUser as true. It calls super.applyProgress, so the override below does not
	 * notify a second time with false.
	 */
	private void commitProgress(int progress){
		if (super.applyProgress(progress)) {
			// Notify that seekCircle changed
			if (listener != null) {
				listener.onProgressChanged(this, progress, true);
			}
		}
	}
	
	@Override
	protected boolean applyProgress(int progress) {
		boolean changed = super.applyProgress(progress);
		if (changed) {
			// Notify that seekCircle changed
			if (listener != null) {
				listener.onProgressChanged(this, progress, false);
			}
		}
		return changed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Obtener la posicion desde el centro del cuadrante
		final float x = event.getX() - centerX;
		// y is flipped so that it grows upward.
		final float y = centerY - event.getY();
		boolean handled = false;
		boolean inProgressCircle;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Calcule la distancia entre el eje de las coordenadas y el anillo
			final float touchDistance = (float) Math.sqrt((x * x) + (y * y));
			// Tracking starts only when the touch lies within touchTolerance of the ring, on
			// either the inner or the outer side.
			inProgressCircle = Math.abs(touchDistance - ringRadius) <= touchTolerance;

			// Si se toca dentro de progressbar
			if (inProgressCircle) {
				tracking = true;
				lastX = x;
				turns = 0;
				handled = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Si estamos siguiendo
			if (tracking) {
				handled = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		case MotionEvent.ACTION_UP:
			// An up event while tracking still applies progress. A cancel does not.
			handled = tracking;
			tracking = false;
			break;
		}

		if (handled) {

			// Convierte las coordenadas para el rango de 0 a 1
			float progress = (float) ((Math.atan2(-x, -y) + Math.PI) / (2 * Math.PI));
			//translate the progress to this view actual boundaries
			int newProgress = Math.round(maxProgress * progress);
			//if the actionDown we just set 
			if (event.getAction() != MotionEvent.ACTION_DOWN) {

				// actualizar revoluciones
				updateTurns(x, y);
				// turns is non-zero only after wrapping past the top. Example: turns 1 with an
				// angle of 0.1 gives 1.1, which is clamped to maxProgress.
				progress += turns;

				// Clamp to the ends once the touch has passed a full turn
				if (progress < 0) {
					newProgress = 0;
				} else
				if (progress > 1) {
					newProgress = maxProgress;
				}
			}
			
			// The wrap test in updateTurns compares against this previous x.
			lastX = x;
			commitProgress(newProgress);
		} else {
			// Touches that are not on the ring go to the base handling.
			handled = super.onTouchEvent(event);
		}

		return handled;
	}

	/* publics */
	public void setOnSeekCircleChangeListener(SeekCircleListener listener) {
		this.listener = listener;
	}

}
