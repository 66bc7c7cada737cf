/*
 * Custom View that draws one dot per page of a ViewFlow and fills the current page's dot with the
 * active paint. The ViewFlow drives it: onSwitched sets a whole page and re-reads the count, and
 * onScrolled turns the scroll offset into a fractional page. Each calls invalidate so onDraw
 * repaints, and a change in count calls requestLayout so onMeasure resizes the view to fit the
 * dots.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garvoza.sharjob.R;

/**
 * 轮播图下面的小圆点，当前那张的点高亮。
 * 点数取 ViewFlow.getViewsCount()(首页轮播图的张数)，adapter 是无限循环的，所以位置对张数取余。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private int activeColor;
	private int inactiveColor;
	private float radius;
	// 两个圆心之间的距离
	private float circleSeparation;
	private boolean centered;
	private Paint mPaintActive;
	private Paint mPaintInactive;
	private ViewFlow viewFlow;
	// 当前位置(以张为单位，带小数)
	private float mCurrentPosition = 0;
	private int mCount = 0;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
		inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
		// The default spacing is one dot diameter plus 8 dp, which leaves an 8 dp gap between
		// neighbouring dots.
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 2 * radius + 2 * density * 4);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
		a.recycle();

		mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintActive.setStyle(Paint.Style.FILL);
		mPaintActive.setColor(activeColor);
		mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintInactive.setStyle(Paint.Style.FILL);
		mPaintInactive.setColor(inactiveColor);
	}

	@Override
	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		updateCount();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrentPosition = position;
		updateCount();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		if (viewFlow == null || viewFlow.getWidth() == 0) return;
		// Example: 1440 px scrolled on a ViewFlow 720 px wide gives 2.0, the third page.
		mCurrentPosition = h / (float) viewFlow.getWidth();
		invalidate();
	}

	// 张数变了要重新量大小
	private void updateCount() {
		int count = viewFlow != null ? viewFlow.getViewsCount() : 0;
		if (count != mCount) {
			mCount = count;
			requestLayout();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount <= 0) return;
		// Example: 3 dots with radius 4 and separation 16 give 40 px, from the left edge of the
		// first dot to the right edge of the last.
		float totalWidth = (mCount - 1) * circleSeparation + 2 * radius;
		float left = centered ? (getWidth() - totalWidth) / 2 : getPaddingLeft();
		float cy = getPaddingTop() + radius;
		if (centered) cy = getHeight() / 2f;
		// Rounding picks the nearer page mid-scroll, and the modulo folds the looping adapter's
		// position into 0..count-1; for example, 7.6 with 5 dots rounds to 8 and lights dot 3.
		int active = Math.round(mCurrentPosition) % mCount;
		for (int i = 0; i < mCount; i++) {
			float cx = left + radius + i * circleSeparation;
			canvas.drawCircle(cx, cy, radius, i == active ? mPaintActive : mPaintInactive);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for the dot row plus padding, with 1 px extra to cover float truncation;
		// resolveSize lets the parent's spec cap or override that size.
		int width = (int) (getPaddingLeft() + getPaddingRight() + (mCount > 0 ? (mCount - 1) * circleSeparation : 0) + 2 * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
