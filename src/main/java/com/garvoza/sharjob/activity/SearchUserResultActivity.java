/*
 * Shows the users from a search reply and lets the user follow any of them. The reply JSON arrives
 * as an intent extra, is parsed into searchResultUsers and given to an OurselvesListAdapter. For a
 * tapped row the adapter calls addAttention, which posts a follow request pairing the stored user
 * id with that row's member id. The reply goes to a ResponseHandler that carries the same bean, so
 * on status 200 that bean is marked as followed and the list is redrawn.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.OurselvesListAdapter;
import com.garvoza.sharjob.bean.NearUserBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.UserBeanResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUserResultActivity extends BaseActivity implements View.OnClickListener, OurselvesListAdapter.OurselvesListListener {
	private HttpRequestUtils httpRequestUtils;
	private RecyclerView userList;
	private String result;
	private LinearLayoutManager mLayoutManager;
	private TextView TvBack;
	private OurselvesListAdapter ourselvesListAdapter;
	private ArrayList<NearUserBean> searchResultUsers;
	private Gson mGson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user_result);
		// initMemberData must come before findView and initView, which install its layout manager
		// and adapter, and initData must follow them so the parsed users reach an adapter already
		// attached to the list.
		handleIntent();
		initMemberData();
		handleIntent();
		findView();
		initView();
		initData();
		setListener();
	}

	private void attentUser(NearUserBean nearUserBean) {
		String userId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId1", userId);
		// Appending an empty string turns whatever getMemberId returns into text for the request.
		requestParams.put("memberId2", nearUserBean.getMemberId() + "");
		ResponseHandler responseHandler = new ResponseHandler(this);
		// Each request gets its own handler holding its own bean, so two follows in flight each
		// update the row they came from.
		responseHandler.setNearUserBean(nearUserBean);
		httpRequestUtils.attentionUser(requestParams, responseHandler);
	}

	private void handleIntent() {
		result = getIntent().getStringExtra("searchEnterpriseResult");
		// Without the extra, searchResultUsers stays null and initData passes null to the adapter.
		if (result != null) {
			UserBeanResponse nearUserBeanResponse = new Gson().fromJson(result, new TypeToken<UserBeanResponse>() {
			}.getType());
			searchResultUsers = nearUserBeanResponse.getNearUserBeans();
		}
	}

	private void initData() {
		ourselvesListAdapter.setNearUserBeans(searchResultUsers);
		ourselvesListAdapter.notifyDataSetChanged();
	}

	@Override
	public void findView() {
		userList = (RecyclerView) findViewById(R.id.user_list);
		TvBack = (TextView) findViewById(R.id.back);
	}

	@Override
	public void initView() {
		userList.setLayoutManager(mLayoutManager);
		userList.setItemAnimator(new DefaultItemAnimator());
		userList.setAdapter(ourselvesListAdapter);
	}

	@Override
	public void initMemberData() {
		mLayoutManager = new LinearLayoutManager(this);
		ourselvesListAdapter = new OurselvesListAdapter(this);
		httpRequestUtils = new HttpRequestUtils(this);
		mGson = new Gson();
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		ourselvesListAdapter.setOurselvesListListener(this);
	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public void addAttention(NearUserBean nearUserBean) {
		attentUser(nearUserBean);
	}

	private void handleAttention(JSONObject jsonObject, NearUserBean nearUserBean) {
		CommonResponse commonResponse = mGson.fromJson(jsonObject.toString(), new TypeToken<CommonResponse>() {
		}.getType());
		if (commonResponse != null && 200 == commonResponse.getStatus()) {
			Toast.makeText(this, "添加关注成功", Toast.LENGTH_LONG).show();
			// The bean is changed in place and the whole list refreshed, so its row shows the new
			// follow state.
			nearUserBean.setIsAtt(1);
			ourselvesListAdapter.notifyDataSetChanged();
		} else {
			// For a failed status the server's message is shown; the appended empty string turns a
			// null message into the text null.
			Toast.makeText(this, commonResponse.getMessage() + "", Toast.LENGTH_LONG).show();
		}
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

	/**
	 * Unlike the search screens' handlers, this one shows no loading dialog: start and finish do
	 * nothing, and failures are only logged.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
		private int type;
		private NearUserBean nearUserBean;

		public void setNearUserBean(NearUserBean nearUserBean) {
			this.nearUserBean = nearUserBean;
		}

		public void setType(int type) {
			this.type = type;
		}

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void fail(Throwable error) {
			Logger.v(error.getMessage());
		}

		@Override
		public void finish() {

		}

		@Override
		public void start() {

		}

		@Override
		public void success(JSONObject object) {
			handleAttention(object, nearUserBean);
		}

		@Override
		public void success(JSONArray response) {
		}

		@Override
		public void successAfter() {
		}
	}
}
