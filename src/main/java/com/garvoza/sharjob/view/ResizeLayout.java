/*
 * LinearLayout that reports each size change to an optional listener, after the normal
 * onSizeChanged handling.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 大小变化时回调（用来判断软键盘弹出）
 */
public class ResizeLayout extends LinearLayout {

	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout arrives with oldw and oldh of 0, so listeners comparing heights see
		// that pass too.
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
