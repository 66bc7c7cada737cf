/*
 * Shows the logged-in user's friends, fetched from the server on every resume, sorted by
 * CommonUtils and listed in a RecyclerView that shares one layout manager with an index sidebar.
 * Typing in the search box, or the keyboard opening as seen by a shrinking layout, opens
 * SearchFriendActivity once per visit. searchOpened guards this and onResume clears it. The add
 * icon opens AddFriendActivity with the loaded list, and the adapter's add callback posts an
 * add-friend request whose success reloads the list. Server replies reach the activity through
 * ResponseHandler, whose type field picks how a JSON object reply is handled.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.FriendSidebar;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.ResizeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFriendActivity extends BaseActivity implements FriendListAdapter.AddFriendListener,
		ResizeLayout.OnResizeListener, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
	public static final String TAG = LocalContactActivity.class.getSimpleName();
	private TextView TvBack;
	private EditText EtEditSearch;
	private TextView TvSearchPrompt;
	// 加载对话框
	private LoadingDialog mLoadingDialog;
	private RecyclerView txlListview;
	private FriendSidebar sidebar;
	private ResizeLayout resizeLayout;
	private ArrayList<FriendBean> friendBeans;
	private LinearLayoutManager mLayoutManager;
	private FriendListAdapter friendListAdapter;
	private ImageView addFriendImage;
	// 已打开搜索页 (回到本页时复位), 只打开一次
	private boolean searchOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initMemberData must come first: findView hands mLayoutManager to the list and sidebar,
		// and initView installs friendListAdapter, and both are created there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friend);
		initMemberData();
		findView();
		initView();
		setListener();
	}

	@Override
	public void findView() {
		resizeLayout = (ResizeLayout) findViewById(R.id.parent_layout);
		txlListview = (RecyclerView) findViewById(R.id.list);
		sidebar = (FriendSidebar) findViewById(R.id.sidebar);
		txlListview.setLayoutManager(mLayoutManager);
		txlListview.setItemAnimator(new DefaultItemAnimator());
		sidebar.setLayoutManager(mLayoutManager);

		TvBack = (TextView) findViewById(R.id.back);
		EtEditSearch = (EditText) findViewById(R.id.edit_search);
		TvSearchPrompt = (TextView) findViewById(R.id.search_prompt);
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
		addFriendImage = (ImageView) findViewById(R.id.add_icon);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag lets the search page open again after returning, and the list is
		// refetched so friends added elsewhere appear.
		searchOpened = false;
		getFriendList();

	}

	@Override
	public void initView() {
		txlListview.setAdapter(friendListAdapter);
		sidebar.setListView(txlListview);
	}

	@Override
	public void initMemberData() {
		mLayoutManager = new LinearLayoutManager(this);
		friendListAdapter = new FriendListAdapter(this);
		friendListAdapter.setType(2);
		httpRequestUtils = new HttpRequestUtils(this);
		responseHandler = new ResponseHandler(this);
		mGson = new Gson();
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		EtEditSearch.addTextChangedListener(this);
		EtEditSearch.setOnFocusChangeListener(this);
		addFriendImage.setOnClickListener(this);
		resizeLayout.setOnResizeListener(this);
		friendListAdapter.setAddFriendListener(this);
	}

	private HttpRequestUtils httpRequestUtils;
	private Gson mGson;
	private ResponseHandler responseHandler;
	/**
	 * These are the values for ResponseHandler.type, which choose what success does with a JSON
	 * object reply.
	 */
	private static final int GET_MY_FRIEND = 1;
	private static final int ADD_FRIEND = 2;

	private void getFriendList() {
		// The user id comes from preferences, empty if absent. The request goes through the shared
		// responseHandler, whose type is set just before sending.
		String memberId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", memberId);
		responseHandler.setType(GET_MY_FRIEND);
		httpRequestUtils.myFriendList(requestParams, responseHandler);
	}

	private void handleFriendList(JSONObject response) {
		// A null response is ignored. With status 200, a non-null list is sorted and replaces the
		// adapter's data, while a null list leaves the current rows shown. Any other status shows
		// the server message.
		if (response != null) {
			Type type = new TypeToken<MyFriendResponse>() {
			}.getType();
			MyFriendResponse myFriendResponse = mGson.fromJson(response.toString(), type);
			if (200 == myFriendResponse.getStatus()) {
				friendBeans = myFriendResponse.getFriendBeans();
				if (friendBeans != null) {
					CommonUtils.sortFriend(friendBeans);
					friendListAdapter.setList(friendBeans);
					friendListAdapter.notifyDataSetChanged();
				}

			} else {
				showToast(myFriendResponse.getMessage());
			}
		}
	}

	private void hiddenKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// Runs on the main looper and compares heights. With oldh 1800 and h 1100, change is 700,
		// which is read as the keyboard opening, and the search page opens with the current text.
		// A growing or unchanged height does nothing.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				int change = oldh - h;
				if (change > 0 && !searchOpened) {
					// 键盘被打开
					searchOpened = true;
					String searchContent = EtEditSearch.getText().toString();
					Intent intent = new Intent(MyFriendActivity.this, SearchFriendActivity.class);
					intent.putExtra("searchContent", searchContent);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_icon:
			Intent addFriendIntent = new Intent(this, AddFriendActivity.class);
			// Passes the list from the last successful load to AddFriendActivity.
			addFriendIntent.putParcelableArrayListExtra("myFriends", friendBeans);
			startActivity(addFriendIntent);
			break;
		}
	}

	/**
	 * Drives the loading dialog for each request: start shows it, and success, fail and finish
	 * dismiss it. type must be set before the request is sent.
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
		public void success(JSONObject response) {
			mLoadingDialog.dismissDialog();
			// After a successful add the list is fetched again, so the new friend appears once the
			// reload arrives.
			if (type == ADD_FRIEND) {
				getFriendList();
			} else if (type == GET_MY_FRIEND) {
				handleFriendList(response);
			}
		}

		public void successAfter() {

		}

		@Override
		public void success(JSONArray response) {
			showToast("success  JSONArray");
		}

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
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only non-empty text opens the search page, carrying the text typed so far. Later edits
		// are ignored until onResume clears searchOpened.
		String searchContent = s.toString();
		if (!TextUtils.isEmpty(searchContent) && !searchOpened) {
			searchOpened = true;
			Intent intent = new Intent(this, SearchFriendActivity.class);
			intent.putExtra("searchContent", searchContent);
			startActivity(intent);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.getId();
	}

	@Override
	public void addFriend(FriendBean friendBean) {
		// memberId1 is the current user and memberId2 the chosen friend. A new ResponseHandler is
		// used so that setting ADD_FRIEND leaves unchanged the type of the shared handler used for
		// list reloads.
		String memberId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId2", friendBean.getFriendId());
		requestParams.put("memberId1", memberId);
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(ADD_FRIEND);
		httpRequestUtils.addFriend(requestParams, responseHandler);
	}
}
