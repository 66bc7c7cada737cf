/*
 * Lists the users who follow the signed-in user. On creation it fetches one page of up to 200
 * followers for the userId saved in preferences, using a single shared ResponseHandler. A
 * JSON-object reply with status 200 replaces the adapter's data and refreshes the RecyclerView.
 * The adapter, set to the "fans_type" list type, reports item taps back here, and each tap opens
 * the tapped user's home page.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.UserListAdapter;
import com.garvoza.sharjob.bean.NearUserBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.UserBeanResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansActivity extends BaseActivity implements UserListAdapter.AttentionUserListener {
	private TextView TvBack;
	private RecyclerView attentionPersonRw;	
	private LinearLayoutManager mPersonLayoutManager;
	private UserListAdapter mAttentionPersonListAdapter;
	private HttpRequestUtils httpRequestUtils;
	private ResponseHandler responseHandler;
	private Gson mGson;
	/**
	 * Last list received from the server; null until a status-200 reply arrives.
	 */
	private  ArrayList<NearUserBean> nearUserBeans ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		// initMemberData must come first because getFans uses its request helper and handler;
		// findView must precede setListener, which registers on the adapter created there.
		initMemberData();
		findView();
		getFans();
		setListener();
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);	
		attentionPersonRw = (RecyclerView) findViewById(R.id.fans_person_list);
		mPersonLayoutManager = new LinearLayoutManager(this);
		mAttentionPersonListAdapter = new UserListAdapter(this);
		mAttentionPersonListAdapter.setListType("fans_type");
		attentionPersonRw.setAdapter(mAttentionPersonListAdapter);
		attentionPersonRw.setLayoutManager(mPersonLayoutManager);
		attentionPersonRw.setItemAnimator(new DefaultItemAnimator());

	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(FansActivity.this);
		// One handler is reused for every request from this screen, because the follower fetch is
		// the only request sent.
		responseHandler = new ResponseHandler(FansActivity.this);
		mGson = new Gson();		
	}
	private void getFans() {
		String memberId = PreferenceUtils.getPrefString(FansActivity.this,
				"userId", "");
		RequestParams params = new RequestParams();
		// Only page 1 with size 200 is requested, so followers past the 200th are not shown;
		// memberId is an empty string when no userId is stored.
		params.put("page", "1");
		params.put("pageSize", "200");
		params.put("memberId", memberId);
		httpRequestUtils.getFans(params, responseHandler);
	}


	private void handleAttentedUser(JSONObject response) {
		UserBeanResponse nearUserBeanResponse = mGson.fromJson(
				response.toString(), 
				new TypeToken<UserBeanResponse>() {}.getType());
		// A null parse or a non-200 status leaves the current list as it was.
		if (nearUserBeanResponse != null
				&& 200 == nearUserBeanResponse.getStatus()) {
			nearUserBeans = nearUserBeanResponse.getNearUserBeans();
			mAttentionPersonListAdapter.setData(nearUserBeans);
			// After the new data is set, the notify call makes the RecyclerView rebind its rows.
			mAttentionPersonListAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void setListener() {
		TvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		mAttentionPersonListAdapter.setAttentionUserListener(this);
	}
	
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {

		private int type;

		public void setType(int type) {
			this.type = type;
		}

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void fail(Throwable throwable) {
			// Failures are only logged, so the list stays empty with no message to the user.
			Logger.v(throwable.getMessage());
		}

		@Override
		public void finish() {

		}

		@Override
		public void start() {

		}

		@Override
		public void success(JSONObject response) {


			// Every JSON-object reply is treated as the follower list.
			handleAttentedUser(response);
		}

		@Override
		public void success(JSONArray array) {
			showToast("success  JSONArray");
		}

		@Override
		public void successAfter() {

		}

	}

	@Override
	public void onItemClick(NearUserBean nearUserBean) {
		Intent userIntent = new Intent(FansActivity.this,PersonalHomePageActivity.class);
		// The member id travels under the key personMemeberId, so the receiving screen must read
		// that exact key.
		userIntent.putExtra("personMemeberId", nearUserBean.getMemberId());
		startActivity(userIntent);
	}

	@Override
	public void onCancelAttention(NearUserBean nearUserBean) {
		
	}
	
}
