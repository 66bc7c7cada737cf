/*
 * Compound view that inflates a tag layout into itself and sets its label; click handling is left
 * to whoever listens on the view.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;

/**
 * 已选职业标签：文字加删除图标，点击整块由调用方删除
 */
public class TextImageView extends LinearLayout {

	private TextView TvName;

	public TextImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this as root adds the layout as a child, so view here is this.
		View view = LayoutInflater.from(context).inflate(R.layout.selected_profession_item, this);
		TvName = (TextView) view.findViewById(R.id.selected_profession_name);
	}

	public void setText(String text) {
		TvName.setText(text);
	}
}
