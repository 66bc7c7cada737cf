/*
 * Shows a list of users in a vertical RecyclerView filled by RemindUserAdapter, alongside a
 * Sidebar and a confirm view. onCreate first looks up the views, then builds the layout manager in
 * initMemberData, and only then lets initView attach the manager, item animator and adapter;
 * swapping the middle two calls would give the list a null manager. Only the back view gets a
 * click listener, and it closes the activity.
 */
package com.garvoza.sharjob.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.RemindUserAdapter;
import com.garvoza.sharjob.view.Sidebar;

public class RemindUserActivity extends BaseActivity implements View.OnClickListener{
	private TextView TvBack;
	private RecyclerView userListView;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Built in initView with this activity as its context and set as the source of userListView's
	 * rows.
	 */
	private RemindUserAdapter remindUserAdapter;
	private Sidebar sidebar;
	private TextView TvComfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_user);
		findView();
		initMemberData();
		initView();
		setListener();
	}
	
	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		userListView = (RecyclerView) findViewById(R.id.remind_user_list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		TvComfirm = (TextView) findViewById(R.id.comfirm);
	}

	@Override
	public void initView() {
		userListView.setLayoutManager(mLayoutManager);
		userListView.setItemAnimator(new DefaultItemAnimator());
		remindUserAdapter = new RemindUserAdapter(this);
		userListView.setAdapter(remindUserAdapter);
	}
	
	@Override
	public void initMemberData() {
		mLayoutManager = new LinearLayoutManager(this);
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
