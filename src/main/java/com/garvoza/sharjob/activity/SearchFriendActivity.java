/*
 * Searches the user's friends by the text in a search box and shows the matches in a list. The
 * first search text comes from the launching intent, and a text watcher switches the prompt button
 * between a cancel label for an empty box and a confirm label otherwise. Tapping the prompt either
 * closes the screen or sends the search through HttpRequestUtils. The inner ResponseHandler shows
 * a loading dialog while the request runs and passes a JSON object reply to handleFriendList. The
 * adapter and friendBeans hold the shown results, which each successful search replaces.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.FriendListAdapter;
import com.garvoza.sharjob.bean.FriendBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.MyFriendResponse;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private LinearLayoutManager mLayoutManager;
	private HttpRequestUtils httpRequestUtils;
	private ResponseHandler responseHandler;
	private Gson mGson;
	private RecyclerView txlListview;
	private FriendListAdapter friendListAdapter;
	private ArrayList<FriendBean> friendBeans;
	private LoadingDialog mLoadingDialog;
	private TextView TvSearchPrompt;
	private EditText EtEditSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend);
		// initMemberData must run first because findView installs the layout manager it creates
		// and initView installs its adapter; setListener runs before initView so the text set
		// there already fires afterTextChanged and sets the prompt label.
		initMemberData();
		findView();
		setListener();
		initView();
	}

	@Override
	public void findView() {
		txlListview = (RecyclerView) findViewById(R.id.list);
		txlListview.setLayoutManager(mLayoutManager);
		txlListview.setItemAnimator(new DefaultItemAnimator());
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
		EtEditSearch = (EditText) findViewById(R.id.edit_search);
		TvSearchPrompt = (TextView) findViewById(R.id.search_prompt);
	}

	@Override
	public void initView() {
		txlListview.setAdapter(friendListAdapter);
		String searchContent = getIntent().getStringExtra("searchContent");
		EtEditSearch.setText(searchContent);
		// Puts the cursor after the prefilled text, for example at position 4 for a 4-character
		// search.
		EtEditSearch.setSelection(searchContent.length());
	}

	@Override
	public void initMemberData() {
		mLayoutManager = new LinearLayoutManager(this);
		friendListAdapter = new FriendListAdapter(this);
		friendListAdapter.setType(1);
		httpRequestUtils = new HttpRequestUtils(this);
		responseHandler = new ResponseHandler(this);
		mGson = new Gson();
	}

	@Override
	public void setListener() {
		TvSearchPrompt.setOnClickListener(this);
		EtEditSearch.addTextChangedListener(this);
	}

	/**
	 * 搜索好友
	 */
	private void searchFriendList() {
		String search = EtEditSearch.getText().toString();
		// Empty text sends no request, so the previous results stay on screen.
		if (!TextUtils.isEmpty(search)) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("search", search);
			httpRequestUtils.searchFriends(requestParams, responseHandler);
		}
	}

	/**
	 * 处理好友列表
	 */
	private void handleFriendList(JSONObject jsonObject) {
		if (jsonObject != null) {
			MyFriendResponse myFriendResponse = mGson.fromJson(jsonObject.toString(), new TypeToken<MyFriendResponse>() {
			}.getType());
			if (200 == myFriendResponse.getStatus()) {
				friendBeans = myFriendResponse.getFriendBeans();
				// A 200 reply with no friend list changes nothing; otherwise CommonUtils sorts the
				// list before the adapter is refreshed.
				if (friendBeans != null) {
					CommonUtils.sortFriend(friendBeans);
					friendListAdapter.setList(friendBeans);
					friendListAdapter.notifyDataSetChanged();
				}
			} else {
				// Any other status shows the server's message as a toast and keeps the old list.
				showToast(myFriendResponse.getMessage());
			}
		}
	}

	private void hiddenKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(EtEditSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_prompt:
			String searchContent = EtEditSearch.getText().toString();
			// An empty box means the prompt shows its cancel label, so the tap hides the keyboard
			// and closes the screen instead of searching.
			if (TextUtils.isEmpty(searchContent)) {
				hiddenKeyboard();
				finish();
			} else {
				searchFriendList();
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String searchContent = s.toString();
		if (TextUtils.isEmpty(searchContent)) {
			TvSearchPrompt.setText("取消");
		} else {
			TvSearchPrompt.setText("确定");
		}
	}

	/**
	 * Callbacks for the search request: start shows the loading dialog, and fail, finish and
	 * success each dismiss it, so the dialog closes however the request ends.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
		private int type;

		public void setType(int type) {
			this.type = type;
		}

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void fail(Throwable error) {
			Logger.v(error.getMessage());
			mLoadingDialog.dismissDialog();
		}

		@Override
		public void finish() {
			mLoadingDialog.dismissDialog();
		}

		@Override
		public void start() {
			mLoadingDialog.showDialog();
		}

		@Override
		public void success(JSONObject object) {
			mLoadingDialog.dismissDialog();
			handleFriendList(object);
		}

		@Override
		public void success(JSONArray response) {

			showToast("success  JSONArray");
		}

		@Override
		public void successAfter() {
		}
	}
}
