/*
 * Single-wheel picker of company size ranges; it defaults to the smallest range and returns the
 * selected text.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garvoza.sharjob.R;

import java.util.ArrayList;

/**
 * 公司规模选择滚轮
 */
public class ScaleWheelView extends LinearLayout {
	private static final String[] SCALES = {"20人以下", "20-99人", "100-499人", "500-999人",
			"1000-9999人", "10000人以上"};
	private WheelView mScaleWheel;

	public ScaleWheelView(Context context) {
		this(context, null);
	}

	public ScaleWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.single_wheel_layout, this);
		// Same shared layout as the other single-wheel pickers, which is why the id is
		// salary_wheel.
		mScaleWheel = (WheelView) findViewById(R.id.salary_wheel);
		ArrayList<String> scaleList = new ArrayList<String>();
		for (String scale : SCALES) {
			scaleList.add(scale);
		}
		mScaleWheel.setData(scaleList);
		mScaleWheel.setDefault(0);
	}

	public String getSelectedText() {
		return mScaleWheel.getSelectedText();
	}
}
