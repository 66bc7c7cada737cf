/*
 * One clickable row showing a company name. The caller stores the experience id as the view's tag,
 * and a tap opens ExperienceDetailActivity with that id.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.ExperienceDetailActivity;

/**
 * 简要工作经验的一行，tag为工作经验id，点击查看/编辑该经验
 */
public class SimpleTextView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private TextView TvCompanyName;

	public SimpleTextView(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.simple_experience_item, this);
		TvCompanyName = (TextView) findViewById(R.id.company_name);
		setOnClickListener(this);
	}

	public void setText(String text) {
		TvCompanyName.setText(text);
	}

	@Override
	public void onClick(View v) {
		// enterType为1时详情页按experienceId加载已有经验
		Intent intent = new Intent(mContext, ExperienceDetailActivity.class);
		intent.putExtra("enterType", 1);
		// The tag must be a String or null, or this cast throws.
		intent.putExtra("experienceId", (String) getTag());
		mContext.startActivity(intent);
	}
}
