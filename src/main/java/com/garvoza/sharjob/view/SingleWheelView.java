/*
 * Single-wheel picker of expected salary ranges; it preselects the lowest range and returns the
 * chosen text.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garvoza.sharjob.R;

import java.util.ArrayList;

/**
 * 期望薪资选择滚轮
 */
public class SingleWheelView extends LinearLayout {
	private static final String[] SALARYS = {"2000以下", "2000-3000", "3000-5000", "5000-8000",
			"8000-10000", "10000-15000", "15000-20000", "20000以上"};
	private WheelView mSalaryWheel;

	public SingleWheelView(Context context) {
		this(context, null);
	}

	public SingleWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.single_wheel_layout, this);
		// Shares single_wheel_layout with the other pickers, which is where the salary_wheel id
		// comes from.
		mSalaryWheel = (WheelView) findViewById(R.id.salary_wheel);
		ArrayList<String> salaryList = new ArrayList<String>();
		for (String salary : SALARYS) {
			salaryList.add(salary);
		}
		mSalaryWheel.setData(salaryList);
		mSalaryWheel.setDefault(0);
	}

	/**
	 * Returns the label as shown, e.g. "3000-5000", not a number.
	 */
	public String getSelectedText() {
		return mSalaryWheel.getSelectedText();
	}
}
