/*
 * Horizontal pager that keeps only a sliding window of adapter views as children, laid out side by
 * side at full width, and shows one of them by scrolling to it. mLoadedViews mirrors the children
 * in order; mCurrentBufferIndex is the visible item's slot in it and mCurrentAdapterIndex is its
 * adapter position. A drag or fling ends in snapToScreen, and the Scroller animates through
 * computeScroll. Once that animation ends, postViewSwitched shifts the window by one, recycling
 * the far view and loading a new one. A main-thread Handler can advance one item per interval, and
 * a FlowIndicator receives scroll offsets and switch events.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.garvoza.sharjob.R;

import java.util.LinkedList;

/**
 * 横向轮播：一次显示一个子view，左右滑动切换，可定时自动切到下一张。
 * 只保留当前项左右各 mSideBuffer 个子view。
 * 首页传进来的 mSideBuffer 就是轮播图的张数，所以 getViewsCount() 也用它告诉指示器有几个点。
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * Fling speed in px per second (velocity is computed per 1000 ms) above which a swipe moves
	 * one item regardless of distance.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int MSG_AUTO_FLOW = 0;

	private LinkedList<View> mLoadedViews = new LinkedList<View>();
	/**
	 * Views removed from the window, handed back to the adapter as convertView by makeView.
	 */
	private LinkedList<View> mRecycledViews = new LinkedList<View>();
	// 当前项在 mLoadedViews 中的下标
	private int mCurrentBufferIndex;
	// 当前项在 adapter 中的位置
	private int mCurrentAdapterIndex;
	/**
	 * Views kept on each side of the current one; getViewsCount also returns it.
	 */
	private int mSideBuffer = 3;
	/**
	 * Target slot of a running snap; INVALID_SCREEN means no switch is pending when computeScroll
	 * finishes.
	 */
	private int mNextScreen = INVALID_SCREEN;
	private int mLastScrollDirection;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;

	private Adapter mAdapter;
	private FlowIndicator mIndicator;

	// 自动轮播
	private long timeSpan = 3000;
	/**
	 * Remembers that auto-flow was requested, so a finished touch gesture can restart the timer.
	 */
	private boolean mAutoFlow = false;
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != MSG_AUTO_FLOW) return;
			// Skips a tick while unmeasured, while dragging, or when the current view is the last
			// loaded, which happens only at the final adapter item. The rescheduling below keeps
			// the loop running until removeMessages.
			if (mAdapter != null && getWidth() > 0 && mTouchState == TOUCH_STATE_REST
					&& mCurrentBufferIndex < mLoadedViews.size() - 1) {
				snapToScreen(mCurrentBufferIndex + 1);
			}
			sendEmptyMessageDelayed(MSG_AUTO_FLOW, timeSpan);
		}
	};

	/**
	 * 切换到新的一项时回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		// Defaults to 3 when the attribute is absent.
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 3);
		a.recycle();
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// Touch slop decides when a move counts as a horizontal drag; the maximum velocity caps
		// fling speed.
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/** 开始自动轮播，每 timeSpan 毫秒切到下一张 */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Clears any pending tick first so repeated calls do not stack several timers.
		handler.removeMessages(MSG_AUTO_FLOW);
		handler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAutoFlow = false;
		// Ends the loop so the Handler stops advancing a view that is off screen.
		handler.removeMessages(MSG_AUTO_FLOW);
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		// Reloads the window around the current item with the new buffer size.
		if (mAdapter != null) setSelection(mCurrentAdapterIndex);
	}

	/** 实际的张数(首页轮播时等于 mSideBuffer) */
	public int getViewsCount() {
		return mSideBuffer;
	}

	// 左右至少各留一个，才能滑动
	private int getBuffer() {
		// A zero or negative sidebuffer still loads one neighbor on each side, giving something to
		// swipe to.
		return Math.max(mSideBuffer, 1);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// Links both ways; the indicator is then told of every scroll and switch.
		mIndicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Recycled views came from the previous adapter, so they must not be offered as
		// convertView to the new one.
		mRecycledViews.clear();
		setSelection(mCurrentAdapterIndex);
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public void setSelection(int position) {
		// Stored before the null check so a position set without an adapter is used once
		// setAdapter arrives.
		mCurrentAdapterIndex = position;
		if (mAdapter == null) return;
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		// Each loaded view becomes recyclable before the window is rebuilt.
		for (View view : mLoadedViews) {
			mRecycledViews.add(view);
		}
		mLoadedViews.clear();
		removeAllViewsInLayout();
		int count = mAdapter.getCount();
		// An empty adapter leaves no children, and the touch handlers then return false.
		if (count == 0) return;
		if (position > count - 1) position = count - 1;
		mCurrentAdapterIndex = position;
		// Window bounds clamp to the adapter: with 5 items, buffer 3 and position 2, first = 0 and
		// last = 2 + min(3, 2) = 4, so all five load and mCurrentBufferIndex = 2.
		int first = Math.max(0, position - getBuffer());
		int last = position + Math.min(getBuffer(), count - 1 - position);
		for (int i = first; i <= last; i++) {
			mLoadedViews.addLast(makeView(i, true));
		}
		mCurrentBufferIndex = position - first;
		layoutChildren();
		requestLayout();
		notifySwitched();
	}

	private View makeView(int position, boolean addToEnd) {
		View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.removeFirst();
		View child = mAdapter.getView(position, convertView, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// addViewInLayout skips the layout request; index -1 appends and 0 prepends, matching
		// where the caller inserts into mLoadedViews.
		addViewInLayout(child, addToEnd ? -1 : 0, params, true);
		// When the size is already known, the new child is measured at once at exactly the view's
		// size, as onMeasure does for every child.
		if (getWidth() > 0) {
			child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		}
		return child;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken from the spec as is; height is the exact spec size, or else the tallest
		// child.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
		setMeasuredDimension(width, height);
		// 子view统一用本控件的高度
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	// 子view横向排开，并滚到当前项
	private void layoutChildren() {
		int width = getWidth();
		int height = getHeight();
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + width, height);
			childLeft += width;
		}
		// Sets scrollX to the current item only when no drag or animation owns the scroll
		// position; e.g. slot 2 at width 720 gives scrollX 1440.
		if (mTouchState == TOUCH_STATE_REST && mScroller.isFinished()) {
			scrollTo(mCurrentBufferIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A DOWN during a running animation is taken at once, so a moving page can be caught
			// mid-flight.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once horizontal travel exceeds the slop this view intercepts, and later events go to
			// onTouchEvent.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) return false;
		if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) mScroller.abortAnimation();
			mLastMotionX = x;
			mTouchState = TOUCH_STATE_SCROLLING;
			// 手指按住时暂停自动轮播
			handler.removeMessages(MSG_AUTO_FLOW);
			// Stops ancestors, such as a vertical scroller, from taking the gesture while the user
			// drags.
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaX is positive when the finger moves left, which scrolls toward later items.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			if (deltaX < 0 && getScrollX() > 0) {
				// Clamped so scrollX never drops below 0, the left edge of the first loaded view.
				scrollBy(Math.max(-getScrollX(), deltaX), 0);
			} else if (deltaX > 0) {
				// Distance left before the last loaded child's right edge meets the view's right
				// edge; movement is clipped to it.
				int availableToScroll = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
				if (availableToScroll > 0) scrollBy(Math.min(availableToScroll, deltaX), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity is a rightward fling and shows the previous item; slower releases
			// go to whichever item covers most of the view.
			if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
				snapToScreen(mCurrentBufferIndex - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < getChildCount() - 1) {
				snapToScreen(mCurrentBufferIndex + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mTouchState = TOUCH_STATE_REST;
			// The timer removed on DOWN is re-armed here when auto-flow was requested.
			if (mAutoFlow) startAutoFlowTimer();
			break;
		default:
			break;
		}
		return true;
	}

	private void snapToDestination() {
		int width = getWidth();
		// Adds half a width before dividing so the nearest slot wins: at width 720, scrollX 1100
		// gives (1100 + 360) / 720 = 2.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		// The target is clamped into the loaded children.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Direction is signed; snapping back to the same slot gives 0, which postViewSwitched
		// ignores.
		mLastScrollDirection = whichScreen - mCurrentBufferIndex;
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration is 2 ms per pixel, e.g. a full 720 px page takes 1440 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller position and requests another frame until the animation
		// ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			if (!mScroller.isFinished()) {
				postInvalidate();
				return;
			}
		}
		// 滚动结束，切换到新的一项
		if (mNextScreen != INVALID_SCREEN) {
			// Cleared before the switch so later computeScroll calls do not shift the window
			// again.
			mNextScreen = INVALID_SCREEN;
			postViewSwitched(mLastScrollDirection);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// 换算成在整个 adapter 中的滚动位置
			int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			// E.g. adapter index 4 in slot 1 at width 720 adds 3 × 720 = 2160, so a scrollX of 720
			// is reported as 2880, item 4's position in the whole list.
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	/**
	 * 滑到新的一项后，丢掉远处的子view，补上另一边的
	 */
	private void postViewSwitched(int direction) {
		if (direction == 0) return;
		int count = mAdapter.getCount();
		if (direction > 0) {
			mCurrentAdapterIndex++;
			mCurrentBufferIndex++;
			// Forward example with buffer 1 and 5 items: window [0,1,2] at slot 1 moves to slot 2,
			// item 0 is dropped and the slot goes back to 1, then item 3 is appended, giving
			// [1,2,3].
			if (mCurrentBufferIndex > getBuffer()) {
				View view = mLoadedViews.removeFirst();
				removeViewInLayout(view);
				mRecycledViews.add(view);
				mCurrentBufferIndex--;
			}
			int newPosition = mCurrentAdapterIndex + getBuffer();
			if (newPosition < count) {
				mLoadedViews.addLast(makeView(newPosition, true));
			}
		} else {
			mCurrentAdapterIndex--;
			mCurrentBufferIndex--;
			// Going backward, the last view is dropped when more than buffer views lie after the
			// current one.
			if (mLoadedViews.size() - 1 - mCurrentBufferIndex > getBuffer()) {
				View view = mLoadedViews.removeLast();
				removeViewInLayout(view);
				mRecycledViews.add(view);
			}
			int newPosition = mCurrentAdapterIndex - getBuffer();
			if (newPosition >= 0) {
				// Prepending shifts every slot by one, hence the slot increment.
				mLoadedViews.addFirst(makeView(newPosition, false));
				mCurrentBufferIndex++;
			}
		}
		// Removing or prepending a child moves the others by one width; layoutChildren's scrollTo
		// realigns the current item, so nothing visibly jumps.
		layoutChildren();
		requestLayout();
		invalidate();
		notifySwitched();
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			// Reports the adapter position, not the buffer slot.
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}
}
