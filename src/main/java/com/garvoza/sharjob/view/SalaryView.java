package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvoza.sharjob.R;

/**
 * 薪酬点评：一行三个标签（偏低、一般、较高），只能选一个
 */
public class SalaryView extends LinearLayout implements CustomerCheckBox.OnClickCheckListener {

	private RelativeLayout parentLayout;
	private String[] salary = { "偏低", "一般", "较高" };

	public SalaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		parentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.salary_checkable_items, this, false);
		addView(parentLayout);
		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			CustomerCheckBox checkBox = (CustomerCheckBox) parentLayout.getChildAt(i);
			checkBox.setText(salary[i]);
			checkBox.setOnClickCheckListener(this);
		}
	}

	/**
	 * 三个标签的父布局，子控件都是CustomerCheckBox
	 */
	public RelativeLayout getParentLayout() {
		return parentLayout;
	}

	@Override
	public void onClickCheck(CustomerCheckBox view) {
		// 单选：点中一个时取消其他已选的
		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			CustomerCheckBox checkBox = (CustomerCheckBox) parentLayout.getChildAt(i);
			if (checkBox != view && checkBox.isChecked()) {
				checkBox.setUnChecked();
			}
		}
	}
}
