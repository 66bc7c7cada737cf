/*
 * Shows a list of strings as a vertical picker wheel. The position is a whole index,
 * mSelectedIndex, plus a pixel drag offset, mOffsetY, and the two together give the fractional
 * index drawn at the centre. Touch moves add to the offset, kept within the list's ends, and
 * report selecting each time the rounded centre changes. Releasing calls settle, which rebases
 * onto the nearest index, animates the offset to zero and then reports endSelect. Every entry
 * point that changes the position calls stopSettle first, so a running animation cannot overwrite
 * the new state.
 */
package com.garvoza.sharjob.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garvoza.sharjob.R;

import java.util.ArrayList;

/**
 * 滚轮选择器：竖直拖动，松手后停在最近的一项
 */
public class WheelView extends View {
	// 选中项下标
	private int mSelectedIndex = 0;
	// 手指拖动产生的偏移(像素)，向下为正
	private float mOffsetY = 0;
	// 拖动时最近回调过的下标
	private int mSelectingIndex = -1;
	private float mLastY;
	private ArrayList<String> itemList = new ArrayList<String>();

	private int normalTextColor;
	private float normalTextSize;
	private int selectedTextColor;
	private float selectedTextSize;
	// 每一项的高度
	private float unitHeight;
	// 显示的项数
	private int itemNumber;
	private int lineColor;

	private Paint mTextPaint;
	private Paint mLinePaint;
	private ValueAnimator mSettleAnimator;
	private OnSelectListener onSelectListener;

	/**
	 * selecting fires during a drag each time the rounded centre index changes; endSelect fires
	 * from setDefault and when a settle animation finishes without being cancelled.
	 */
	public interface OnSelectListener {
		/** 停止滚动，选中了 id 项 */
		void endSelect(int id, String text);

		/** 滚动中，当前经过 id 项 */
		void selecting(int id, String text);
	}

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The one-argument constructor passes null attrs, so in that case every value falls back
		// to the default given here.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
		normalTextColor = a.getColor(R.styleable.WheelView_normalTextColor, 0xff999999);
		normalTextSize = a.getDimension(R.styleable.WheelView_normalTextSize, sp(14));
		selectedTextColor = a.getColor(R.styleable.WheelView_selectedTextColor, 0xff333333);
		selectedTextSize = a.getDimension(R.styleable.WheelView_selectedTextSize, sp(16));
		unitHeight = a.getDimension(R.styleable.WheelView_unitHight, dp(40));
		itemNumber = a.getInt(R.styleable.WheelView_itemNumber, 5);
		lineColor = a.getColor(R.styleable.WheelView_lineColor, 0xffdddddd);
		a.recycle();

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(lineColor);
		mLinePaint.setStrokeWidth(dp(1));
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/** 设置数据，选中第一项 */
	public void setData(ArrayList<String> data) {
		stopSettle();
		// A null list becomes an empty one, so size and isEmpty calls elsewhere stay valid; a
		// non-null list is kept by reference.
		itemList = data != null ? data : new ArrayList<String>();
		mSelectedIndex = 0;
		mOffsetY = 0;
		// -1 matches no index, so the first move of the next drag always reports selecting.
		mSelectingIndex = -1;
		invalidate();
	}

	/**
	 * 直接选中 index 项；通知 endSelect，调用者据此记下当前下标
	 */
	public void setDefault(int index) {
		// Out-of-range indexes are ignored without a callback; on an empty list that means every
		// index.
		if (index < 0 || index >= itemList.size()) return;
		stopSettle();
		mSelectedIndex = index;
		mOffsetY = 0;
		invalidate();
		if (onSelectListener != null) {
			onSelectListener.endSelect(index, itemList.get(index));
		}
	}

	public String getItemText(int index) {
		if (index < 0 || index >= itemList.size()) return "";
		return itemList.get(index);
	}

	public String getSelectedText() {
		return getItemText(mSelectedIndex);
	}

	public int getListSize() {
		return itemList.size();
	}

	// 当前中间位置对应的下标(带小数)
	private float getCenterPosition() {
		// Dragging down raises the offset and brings earlier items to the centre: with unitHeight
		// 40, index 3 and offset 60 this gives 3 - 1.5 = 1.5.
		return mSelectedIndex - mOffsetY / unitHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Asks for itemNumber rows of height, e.g. 5 x 40dp = 200dp, which an exact or smaller
		// parent limit overrides; width always takes the spec size.
		int height = resolveSize((int) (unitHeight * itemNumber), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 选中区域的上下两条线
		canvas.drawLine(0, centerY - unitHeight / 2, getWidth(), centerY - unitHeight / 2, mLinePaint);
		canvas.drawLine(0, centerY + unitHeight / 2, getWidth(), centerY + unitHeight / 2, mLinePaint);
		if (itemList.isEmpty()) return;

		float center = getCenterPosition();
		int current = Math.round(center);
		// Draws enough rows to fill half the view plus one for partly visible edges: height 200
		// and unitHeight 40 give 2 + 1 = 3 rows on each side, clipped to the list.
		int half = (int) (getHeight() / unitHeight / 2) + 1;
		int first = Math.max(0, current - half);
		int last = Math.min(itemList.size() - 1, current + half);
		for (int i = first; i <= last; i++) {
			if (i == current) {
				mTextPaint.setColor(selectedTextColor);
				mTextPaint.setTextSize(selectedTextSize);
			} else {
				mTextPaint.setColor(normalTextColor);
				mTextPaint.setTextSize(normalTextSize);
			}
			float itemCenterY = centerY + (i - center) * unitHeight;
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// Ascent is negative and descent positive, so subtracting half their sum centres the
			// text box on itemCenterY; metrics are read per row because the text size changes.
			float baseline = itemCenterY - (fm.ascent + fm.descent) / 2;
			canvas.drawText(itemList.get(i), centerX, baseline, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (itemList.isEmpty()) return true;
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopSettle();
			mLastY = y;
			// Keeps a scrolling parent from taking the vertical drag away.
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mOffsetY += y - mLastY;
			mLastY = y;
			// 不能拖出第一项和最后一项
			float maxOffset = mSelectedIndex * unitHeight;
			float minOffset = (mSelectedIndex - (itemList.size() - 1)) * unitHeight;
			if (mOffsetY > maxOffset) mOffsetY = maxOffset;
			if (mOffsetY < minOffset) mOffsetY = minOffset;
			int current = Math.round(getCenterPosition());
			if (current != mSelectingIndex) {
				mSelectingIndex = current;
				if (onSelectListener != null) {
					onSelectListener.selecting(current, itemList.get(current));
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		default:
			break;
		}
		// Consuming ACTION_DOWN is what makes the later moves and the release arrive here.
		return true;
	}

	/**
	 * 松手后滑到最近的一项，停下时回调 endSelect
	 */
	private void settle() {
		int target = Math.round(getCenterPosition());
		if (target < 0) target = 0;
		if (target > itemList.size() - 1) target = itemList.size() - 1;
		// 换成以 target 为选中项的偏移，画面不变
		mOffsetY += (target - mSelectedIndex) * unitHeight;
		mSelectedIndex = target;
		mSelectingIndex = -1;
		mSettleAnimator = ValueAnimator.ofFloat(mOffsetY, 0);
		mSettleAnimator.setDuration(200);
		mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffsetY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mSettleAnimator.addListener(new AnimatorListenerAdapter() {
			// Cancelling an Animator also calls onAnimationEnd, so without this flag stopSettle
			// would reset the offset and report endSelect.
			private boolean canceled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (canceled) return;
				mOffsetY = 0;
				invalidate();
				if (onSelectListener != null) {
					onSelectListener.endSelect(mSelectedIndex, getSelectedText());
				}
			}
		});
		mSettleAnimator.start();
	}

	private void stopSettle() {
		if (mSettleAnimator != null) {
			mSettleAnimator.cancel();
			mSettleAnimator = null;
		}
	}
}
