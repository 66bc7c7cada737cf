/*
 * Compound layout that inflates a loading layout into itself and exposes one setter for its
 * caption text.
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
 * 加载中：转圈加一行提示文字
 */
public class LoadingView extends LinearLayout {

	private TextView TvMessage;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root attaches the inflated layout as a child, so the returned view is
		// this LinearLayout itself.
		View view = LayoutInflater.from(context).inflate(R.layout.loading_view, this);
		TvMessage = (TextView) view.findViewById(R.id.loading_txt);
	}

	public void setTextMessage(String message) {
		TvMessage.setText(message);
	}
}
