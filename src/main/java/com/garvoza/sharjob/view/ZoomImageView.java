/*
 * Shows an image through a single Matrix that pinch, drag and double tap all edit and then apply
 * with setImageMatrix. resetMatrix fits and centres the drawable and records that fit as
 * mBaseScale, the lowest zoom allowed; it reruns on a new drawable and on resize. A pinch scales
 * about the fingers' focus and a drag translates, and both then call checkBounds to recentre the
 * image or close gaps. Drags are passed on only while no pinch is in progress.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片，双击还原
 */
public class ZoomImageView extends ImageView {
	// 最大放大倍数(相对初始大小)
	private static final float MAX_SCALE = 4f;
	private Matrix mMatrix;
	// 初始(适应控件)时的缩放比例
	private float mBaseScale = 1f;
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMatrix = new Matrix();
		// The MATRIX scale type makes the view draw with the matrix set here instead of fitting
		// the image itself.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (getDrawable() == null) return true;
				float current = getScale();
				float factor = detector.getScaleFactor();
				// 限制在 初始大小 ~ MAX_SCALE 倍之间
				if (current * factor < mBaseScale) factor = mBaseScale / current;
				// E.g. with base 0.5, current 1.8 and factor 1.2 the result would be 2.16, past
				// the cap of 2.0, so factor becomes 2.0 / 1.8 ≈ 1.11.
				if (current * factor > mBaseScale * MAX_SCALE) factor = mBaseScale * MAX_SCALE / current;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkBounds();
				setImageMatrix(mMatrix);
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report scrolls and double
				// taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getDrawable() == null) return true;
				// Scroll distances are the old position minus the new one, hence the negation.
				mMatrix.postTranslate(-distanceX, -distanceY);
				checkBounds();
				setImageMatrix(mMatrix);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				resetMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造里也会调到这里，那时 mMatrix 还没有
		if (mMatrix != null) resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	private float getScale() {
		mMatrix.getValues(mValues);
		// Only the X scale is read, which is enough because every scale applied here is uniform.
		return mValues[Matrix.MSCALE_X];
	}

	/** 图片居中并完整显示在控件内 */
	private void resetMatrix() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (drawable == null || viewWidth == 0 || viewHeight == 0) return;
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		if (drawableWidth <= 0 || drawableHeight <= 0) return;
		// E.g. a 1000x800 view and a 500x200 drawable give min(2, 4) = 2, then a shift of (0, 200)
		// centres the 1000x400 image.
		float scale = Math.min(viewWidth / (float) drawableWidth, viewHeight / (float) drawableHeight);
		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2, (viewHeight - drawableHeight * scale) / 2);
		mBaseScale = scale;
		setImageMatrix(mMatrix);
	}

	/** 图片比控件小时居中，比控件大时不留空边 */
	private void checkBounds() {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		float dx = 0;
		float dy = 0;
		// E.g. with width 1200 in a 1000 view, left at 50 gives a shift of -50; with left at -300
		// the right edge is at 900, so the shift is +100.
		if (rect.width() <= viewWidth) {
			dx = viewWidth / 2f - rect.centerX();
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			dy = viewHeight / 2f - rect.centerY();
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}
}
