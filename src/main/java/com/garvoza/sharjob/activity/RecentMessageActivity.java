/*
 * Shows a back button and a vertical RecyclerView meant for recent messages. onCreate builds the
 * layout manager in initMemberData before initView attaches it to the list, so running initView
 * first would hand the list a null manager. No adapter is set here, and the back button simply
 * finishes the activity.
 */
package com.garvoza.sharjob.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvoza.sharjob.R;

/** 最近消息 */
public class RecentMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView TvBack;
	private RecyclerView messageListView;
	/**
	 * Created in initMemberData and attached in initView; lays the messages out in a single
	 * vertical column.
	 */
	private LinearLayoutManager mLayoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recent_message);
		findView();
		initMemberData();
		initView();
		setListener();
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		messageListView = (RecyclerView) findViewById(R.id.message_list);
	}

	@Override
	public void initView() {
		messageListView = (RecyclerView) findViewById(R.id.message_list);
		messageListView.setLayoutManager(mLayoutManager);
		messageListView.setItemAnimator(new DefaultItemAnimator());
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
