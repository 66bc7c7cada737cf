/*
 * Shows a paged company list in a RecyclerView and loads the next page when the user stops
 * scrolling at the bottom. initEnterpriseList resets paging and asks for page 1. Scrolling tracks
 * the last visible position, and the idle scroll state triggers a request for the next page. Each
 * request carries its type in its own ResponseHandler, and handleEnterpriseList parses the reply,
 * replaces or appends items, advances the page and marks the end on an empty page. isLoading and
 * isLoadEnd keep a second request from starting while one is pending, or after the end.
 */
package com.garvoza.sharjob.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.NewCompanyActivity;
import com.garvoza.sharjob.activity.SearchEnterpriseActivity;
import com.garvoza.sharjob.adapter.EnterpriseListAdapter;
import com.garvoza.sharjob.bean.EnterpriseBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.EnterpriseListResponse;
import com.garvoza.sharjob.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 企业列表
 */
public class EnterpriseFragment extends Fragment implements View.OnClickListener {

	/**
	 * 初始获取企业列表
	 */
	private static final int INIT_ENTERPRISE = 1001;
	/**
	 * 加载更多企业
	 */
	private static final int LOAD_MORE_ENTERPRISE = 1003;
	/**
	 * 每页条数
	 */
	private static final int PAGE_SIZE = 20;

	private View mainView;
	private ImageView IvSearchEnterprise;
	private ImageView IvNewEnterprise;
	private RecyclerView enterpriseList;
	private EnterpriseListAdapter enterpriseListAdapter;
	private LinearLayoutManager mLayoutManager;

	private ArrayList<EnterpriseBean> enterpriseBeans;

	private HttpRequestUtils httpRequestUtils;
	private Gson mGson;

	/**
	 * 当前页码
	 */
	private int currentPage = 1;
	/**
	 * 当前显示出来的数据显示的最后一个位置
	 */
	private int lastVisibleItem;
	/**
	 * 正在加载
	 */
	private boolean isLoading = false;
	/**
	 * 已经没有更多数据
	 */
	private boolean isLoadEnd = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_enterprise_layout, null);
		// The layout manager is created before initView and setListener, which both use it.
		mLayoutManager = new LinearLayoutManager(getActivity());
		initMemberData();
		findView();
		initView();
		initData();
		setListener();

		// Runs after the adapter is attached, so the first page can be shown through
		// notifyDataSetChanged when it arrives.
		initEnterpriseList();
		return mainView;
	}

	private void findView() {
		IvSearchEnterprise = (ImageView) mainView.findViewById(R.id.enterprise_main_search);
		IvNewEnterprise = (ImageView) mainView.findViewById(R.id.new_enterprise);
		enterpriseList = (RecyclerView) mainView.findViewById(R.id.enterprise_list);
	}

	private void initView() {
		enterpriseList.setLayoutManager(mLayoutManager);
		enterpriseList.setItemAnimator(new DefaultItemAnimator());
	}

	private void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(getActivity());
		mGson = new Gson();
		enterpriseBeans = new ArrayList<EnterpriseBean>();
	}

	private void initData() {
		enterpriseListAdapter = new EnterpriseListAdapter(getActivity());
		// The adapter gets the same list object that handleEnterpriseList later clears and fills.
		enterpriseListAdapter.setEnterpriseList(enterpriseBeans);
		enterpriseList.setAdapter(enterpriseListAdapter);
	}

	private void setListener() {
		IvSearchEnterprise.setOnClickListener(this);
		IvNewEnterprise.setOnClickListener(this);
		enterpriseList.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				// For example, with 20 items and the last visible index at 19, 19 + 1 == 20 and 20
				// >= PAGE_SIZE, so the next page loads unless one is pending or the end was
				// reached. With only 12 items the size check blocks loading, because a short first
				// page means nothing more was expected.
				int currentCount = enterpriseListAdapter.getItemCount();

				super.onScrollStateChanged(recyclerView, newState);
				// 滑到底部时加载下一页
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == currentCount
						&& currentCount >= PAGE_SIZE
						&& !isLoading && !isLoadEnd) {
					loadMoreEnterprise();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Updated on every scroll so the idle check sees where the list stopped.
				lastVisibleItem = mLayoutManager
						.findLastVisibleItemPosition();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enterprise_main_search:
			Intent searchIntent = new Intent(getActivity(), SearchEnterpriseActivity.class);
			startActivity(searchIntent);
			break;
		case R.id.new_enterprise:
			Intent newIntent = new Intent(getActivity(), NewCompanyActivity.class);
			startActivity(newIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取第一页企业
	 */
	private void initEnterpriseList() {
		// Resetting both values lets a fresh load start from page 1, even after an earlier load
		// reached the end.
		currentPage = 1;
		isLoadEnd = false;
		requestEnterpriseList(INIT_ENTERPRISE);
	}

	/**
	 * 加载下一页企业
	 */
	private void loadMoreEnterprise() {
		// currentPage already points at the next unread page, because it advances only after a
		// non-empty page arrives.
		requestEnterpriseList(LOAD_MORE_ENTERPRISE);
	}

	private void requestEnterpriseList(int type) {
		// Set before sending, so more idle scroll events cannot start a second load of the same
		// page.
		isLoading = true;
		RequestParams requestParams = new RequestParams();
		// Both values are sent as strings, for example page "2" and pageSize "20" on the second
		// load.
		requestParams.put("page", String.valueOf(currentPage));
		requestParams.put("pageSize", String.valueOf(PAGE_SIZE));
		// A new handler per request keeps each reply tied to the type it was sent with.
		ResponseHandler responseHandler = new ResponseHandler(getActivity());
		responseHandler.setType(type);
		httpRequestUtils.getEnterpriseList(requestParams, responseHandler);
	}

	/**
	 * 处理企业列表，返回空页时不再加载
	 */
	private void handleEnterpriseList(JSONObject obj, int type) {
		// loopj 的 onFinish 可能先于解析后的 onSuccess 到达，所以在这里才结束加载
		isLoading = false;
		EnterpriseListResponse enterpriseListResponse = mGson.fromJson(
				obj.toString(), new TypeToken<EnterpriseListResponse>() {
				}.getType());
		// A reply that is null or not status 200 leaves the list and page unchanged; isLoading has
		// already been cleared above.
		if (enterpriseListResponse != null
				&& 200 == enterpriseListResponse.getStatus()) {
			ArrayList<EnterpriseBean> newEnterpriseBeans = enterpriseListResponse.getEnterpriseBeans();
			if (type == INIT_ENTERPRISE) {
				// An initial load replaces the existing items, so reloading does not duplicate
				// them.
				enterpriseBeans.clear();
			}
			if (newEnterpriseBeans != null && newEnterpriseBeans.size() > 0) {
				enterpriseBeans.addAll(newEnterpriseBeans);
				// The page advances only when data arrives, so after a page-1 reply with 20 items
				// it becomes 2.
				currentPage++;
			} else {
				// A missing or empty page stops further loads until initEnterpriseList runs again.
				isLoadEnd = true;
			}
			enterpriseListAdapter.setEnterpriseList(enterpriseBeans);
			// setEnterpriseList receives the same list, and notifyDataSetChanged redraws every
			// row.
			enterpriseListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Links the shared JSON handler to this fragment; only success(JSONObject) and fail do any
	 * work.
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
		public void success(JSONObject obj) {
			handleEnterpriseList(obj, type);
		}

		@Override
		public void start() {

		}

		@Override
		public void fail(Throwable e) {
			Logger.v(e.getMessage());
			// Clearing the flag lets the next idle scroll at the bottom retry the same page,
			// because currentPage was not advanced.
			isLoading = false;
		}

		@Override
		public void finish() {
		}

		@Override
		public void success(JSONArray array) {

		}

		@Override
		public void successAfter() {

		}
	}
}
