/*
 * Row of CustomerCheckBox tabs inside one inflated RelativeLayout that acts as a single-choice
 * group. Each box reports its clicks here, and the handler unchecks every other checked box.
 * Subclasses pass their own layout through the protected constructor.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvoza.sharjob.R;

/**
 * 点评选项（第一印象、面试氛围、HR态度）：一行三个标签，只能选一个
 */
public class ReviewView extends LinearLayout implements CustomerCheckBox.OnClickCheckListener {

	private RelativeLayout parentLayout;

	public ReviewView(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.review_checkable_items);
	}

	protected ReviewView(Context context, AttributeSet attrs, int layout) {
		super(context, attrs);
		// Inflated without attaching so the parent's LayoutParams are applied, then added
		// explicitly.
		parentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layout, this, false);
		addView(parentLayout);
		// Each direct child of the inflated layout must be a CustomerCheckBox, or this cast
		// throws.
		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			((CustomerCheckBox) parentLayout.getChildAt(i)).setOnClickCheckListener(this);
		}
	}

	/**
	 * 三个标签的父布局，子控件都是CustomerCheckBox
	 */
	public RelativeLayout getParentLayout() {
		return parentLayout;
	}

	/**
	 * 设置三个标签的文字
	 */
	public void setCheckTab(String[] tabs) {
		// tabs needs at least one entry per child; extra entries are ignored.
		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			((CustomerCheckBox) parentLayout.getChildAt(i)).setText(tabs[i]);
		}
	}

	@Override
	public void onClickCheck(CustomerCheckBox view) {
		// 单选：点中一个时取消其他已选的
		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			CustomerCheckBox checkBox = (CustomerCheckBox) parentLayout.getChildAt(i);
			// The clicked box is skipped, and its own state is left as CustomerCheckBox set it.
			if (checkBox != view && checkBox.isChecked()) {
				checkBox.setUnChecked();
			}
		}
	}
}
