/*
 * ReviewView built from the salary layout, with its three tabs labelled low, average and high in
 * that order.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garvoza.sharjob.R;

/**
 * 薪酬点评：一行三个标签（偏低、一般、较高），只能选一个
 */
public class SalaryView extends ReviewView {

	public SalaryView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.salary_checkable_items);
		setCheckTab(new String[] { "偏低", "一般", "较高" });
	}
}
