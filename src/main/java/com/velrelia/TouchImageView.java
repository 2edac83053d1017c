/*
 * Keeps one Matrix as the image's whole transform. resetZoom sets it to the fitted 1x view
 * whenever the bitmap or size changes, onScale scales it around the pinch focus, and moves
 * translate it. After each pinch or pan, fitInside shifts the matrix so the image cannot drift off
 * screen. scale tracks the zoom relative to that fit and decides both panning and whether the
 * parent may intercept.
 */
package com.velrelia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen gallery image: fitted to the view, pinch to zoom (1x to 4x), drag to pan while
 * zoomed. At 1x a one-finger drag is left to the parent ViewPager.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Zoom relative to the fitted image, kept between 1 and 4 and reset to 1 by resetZoom.
	 */
	private float scale = 1f;
	/**
	 * Last pointer position, used to turn each move into a delta.
	 */
	private float lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The clamp comes first and only the ratio is applied. At scale 3.5 a factor of
				// 1.5 gives 5.25, clamped to 4, so the matrix is scaled by 4/3.5, about 1.14.
				float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
				float factor = newScale / scale;
				scale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fitInside();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		resetZoom();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetZoom();
	}

	/** Back to 1x: the whole image centred in the view. */
	private void resetZoom() {
		Drawable d = getDrawable();
		scale = 1f;
		// Before layout the size is 0, so the fit waits for onSizeChanged; scale is reset in any
		// case.
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	/** Centres the image where it is smaller than the view, and keeps its edges on screen otherwise. */
	private void fitInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		// Each axis gets its own correction, from the image's current on-screen bounds.
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, float size) {
		// An image no larger than the view is centred: size 100 with the image from 10 to 60 gives
		// (100-50)/2-10 = 15.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		// In a larger image a gap at the start moves that edge to 0, and a gap at the end moves
		// the end to size; with no gap there is no shift.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// No pan while a pinch is running, so the two gestures never both move the image.
			if (scale > 1f && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				fitInside();
			}
			// fall through
		case MotionEvent.ACTION_DOWN:
			// Reached by ACTION_DOWN and after every move, so the next delta starts here even when
			// no pan happened.
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left on the screen continues the drag from where it is
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		}
		// While zoomed (or pinching), the ViewPager must not take the gesture for a page swipe.
		if (scale > 1f || event.getPointerCount() > 1) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The event is always consumed, so later moves of the gesture keep arriving here.
		return true;
	}
}
