/*
 * Shows a comment screen whose only behaviour is the back control, which closes the activity.
 */
package com.garvoza.sharjob.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvoza.sharjob.R;

public class EnterpriseCommentActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView TvBack;
	
	/**
	 * Runs the BaseActivity setup steps in order; findView must come before setListener, which
	 * uses TvBack.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_comment);
		findView();
		initMemberData();
		initView();
		setListener();
	}

	@Override
	public void findView() {
		TvBack = (TextView)findViewById(R.id.back);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initMemberData() {
		
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
