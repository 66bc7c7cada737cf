/*
 * Lists the enterprises found by a search. The caller passes the search reply as JSON text under
 * "searchEnterpriseResult". handleIntent turns it into EnterpriseBean objects, and initData hands
 * them to the EnterpriseListAdapter shown in a vertical RecyclerView. The back control is the only
 * interaction.
 */
package com.garvoza.sharjob.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.EnterpriseListAdapter;
import com.garvoza.sharjob.bean.EnterpriseBean;
import com.garvoza.sharjob.response.EnterpriseListResponse;

import java.util.ArrayList;

public class SearchEnterpriseResultActivity extends BaseActivity implements View.OnClickListener{
	private RecyclerView enterpriseList;
	private LinearLayoutManager mLayoutManager;
	private EnterpriseListAdapter enterpriseListAdapter;
	private ArrayList<EnterpriseBean> searchResultEnterprises;
	private TextView TvBack;
	private String result;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_enterprise_result);
		// Must run before handleIntent and initView. It creates the empty list that stays in place
		// when the extra is missing, plus the adapter and layout manager that initView attaches.
		initMemberData();
		handleIntent();
		findView();
		initView();
		setListener();
		initData();
	}
	
	private void handleIntent() {
		// When the extra is missing, the empty list from initMemberData is kept, and initData
		// passes that empty list to the adapter.
		result = getIntent().getStringExtra("searchEnterpriseResult");
		if(result != null){
			Gson gson = new Gson();
			EnterpriseListResponse enterpriseListResponse = gson.fromJson(result, new TypeToken<EnterpriseListResponse>() {
			}.getType());
			searchResultEnterprises = enterpriseListResponse.getEnterpriseBeans();
		}
	}
	
	/**
	 * Runs after initView, so the adapter is already attached to the RecyclerView when
	 * notifyDataSetChanged is called.
	 */
	private void initData() {
		enterpriseListAdapter.setEnterpriseList(searchResultEnterprises);
		enterpriseListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void findView() {
		enterpriseList = (RecyclerView)findViewById(R.id.enterprise_list);
		TvBack = (TextView)findViewById(R.id.back);
	}

	@Override
	public void initView() {
		enterpriseList.setLayoutManager(mLayoutManager);
		enterpriseList.setItemAnimator(new DefaultItemAnimator());
		enterpriseList.setAdapter(enterpriseListAdapter);
	}
	
	
	@Override
	public void initMemberData() {
		mLayoutManager = new LinearLayoutManager(this);
		enterpriseListAdapter = new EnterpriseListAdapter(this);
		searchResultEnterprises = new ArrayList<EnterpriseBean>();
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
