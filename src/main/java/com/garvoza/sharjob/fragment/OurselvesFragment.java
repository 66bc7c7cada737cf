/*
 * Shows a paged list of nearby users, with the signed-in user first, and lets the user follow any
 * of them. The header buttons open a popup menu or the user search screen. onCreateView wires the
 * views and requests page 1. Each request gets its own ResponseHandler whose type code sends the
 * JSON reply to the matching handle method, which updates nearUserBeans and redraws the adapter.
 * Scrolling to the end of a list of at least 20 rows fetches the next page, and loadingMore blocks
 * a second fetch until the first finishes.
 */
package com.garvoza.sharjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.SearchUserActivity;
import com.garvoza.sharjob.adapter.OurselvesListAdapter;
import com.garvoza.sharjob.bean.NearUserBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.NearUserBeanResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.MorePopupWindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header buttons and as the adapter's listener, so a follow
 * tap in a row comes back through addAttention.
 */
public class OurselvesFragment extends Fragment implements View.OnClickListener,
		OurselvesListAdapter.OurselvesListListener {
	private static final String TAG = OurselvesFragment.class.getSimpleName();

	/**
	 * 加关注用户
	 */
	public static final int ADD_USER_ATTENTION = 1004;

	private ImageView IvSearchUser;
	private ImageView IvAddUser;
	private View mainView;

	private MorePopupWindow morePopupWindow;

	private RecyclerView ourselvesList;
	private OurselvesListAdapter ourselvesListAdapter;

	/**
	 * Shared with the adapter through setNearUserBeans. After the first load, index 0 holds the
	 * signed-in user and the page entries follow; later pages are appended in place.
	 */
	private ArrayList<NearUserBean> nearUserBeans;
	private LinearLayoutManager mLayoutManager;

	private HttpRequestUtils httpRequestUtils;
	private Gson mGson;
	
	private RelativeLayout mainHeaderLayout;

	

	/**
	 * Screen density read in initData and used to turn a 180dp popup width into pixels; at density
	 * 2.0 that is 360 px.
	 */
	private float density;
	/**
	 * 当前页码
	 */
	private int currentPage=1;
	/**
	 * 当前显示出来的数据显示的最后一个位置
	 */
	private int lastVisibleItem;
	/**
	 * 正在加载更多 (请求回来前不再请求)
	 */
	private boolean loadingMore;


	/**
	 * The call order matters: initMemberData creates httpRequestUtils before initNearUser uses it,
	 * findView must run before initView, initData and setListener touch the views, and initData
	 * creates the adapter that setListener registers on.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_ourselves, null);
		mLayoutManager = new LinearLayoutManager(getActivity());
		initMemberData();
		findView();
		initView();
		initData();
		setListener();

		initNearUser();
		return mainView;
	}

	private void findView() {
		IvSearchUser = (ImageView) mainView.findViewById(R.id.main_search);
		IvAddUser = (ImageView) mainView.findViewById(R.id.main_add);
		ourselvesList = (RecyclerView) mainView
				.findViewById(R.id.ourselves_list);
		IvAddUser = (ImageView) mainView.findViewById(R.id.main_add);
		mainHeaderLayout=(RelativeLayout) mainView.findViewById(R.id.ourselves_main_head);
	}

	private void initView() {
		morePopupWindow = new MorePopupWindow(getActivity());
		ourselvesList.setLayoutManager(mLayoutManager);
		ourselvesList.setItemAnimator(new DefaultItemAnimator());
	}

	private void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(getActivity());
		mGson = new Gson();
	}

	private void initData() {
		ourselvesListAdapter = new OurselvesListAdapter(getActivity());
		ourselvesList.setAdapter(ourselvesListAdapter);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
	}

	private void setListener() {
		ourselvesListAdapter.setOurselvesListListener(this);
		IvSearchUser.setOnClickListener(this);
		IvAddUser.setOnClickListener(this);
		// The scroll listener pages the list, so paging depends on the adapter and layout manager
		// set up earlier.
		ourselvesList.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				int currentCount = ourselvesListAdapter.getItemCount();

				super.onScrollStateChanged(recyclerView, newState);
				// Loads more only when scrolling stops on the last row. With 21 rows (self plus 20
				// users) and last visible index 20, 20 + 1 == 21 passes. A list under 20 rows
				// never asks for more pages.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == currentCount
						&& currentCount >= 20 && !loadingMore) {
					loadMoreNearUser();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Recorded on every scroll so the idle check above compares against the newest
				// position.
				lastVisibleItem = mLayoutManager
						.findLastVisibleItemPosition();

			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_add:
			if (!morePopupWindow.isShowing()) {
				// Width is fixed in dp and scaled by density so the menu looks the same size on
				// every screen.
				morePopupWindow.setWidth((int) (180 * density));
				// 获取头部布局位置,相对于屏幕左上角
				int[] location =new int[2];
				mainHeaderLayout.getLocationOnScreen(location);
				// Puts the popup just below the header. With a header top of 50 px and a height of
				// 96 px, y is 146, and the popup sits 10 px in from the right edge.
				int y =location[1] + mainHeaderLayout.getHeight();
				morePopupWindow.showAtLocation(IvAddUser, Gravity.TOP
						| Gravity.RIGHT, 10, y);
			}
			break;
		case R.id.main_search:
			Intent searchIntent =new Intent(getActivity(), SearchUserActivity.class);
			startActivity(searchIntent);
			break;
		default:
			break;
		}
	}



	/**
	 * 获取附近的人
	 * 
	 */
	private void initNearUser() {
		// Restarts paging; a successful reply moves currentPage to 2.
		currentPage = 1;
		RequestParams requestParams = new RequestParams();
		String memberId = PreferenceUtils.getPrefString(getActivity(), "userId",
				"");
		requestParams.put("pageSize", "20");
		requestParams.put("page", "1");
		requestParams.put("memberId", memberId);
		
		ResponseHandler responseHandler=new ResponseHandler(getActivity());
		// Type 1001 sends the reply to handleInitUser.
		responseHandler.setType(1001);
		httpRequestUtils.getNearUserList(requestParams, responseHandler);
	}

	/**
	 * 初始获取附近用户
	 */
	private void handleInitUser(JSONObject obj) {
		// A status of 200 is the only case that changes the list; any other status leaves it as it
		// was.
		NearUserBeanResponse nearUserBeanResponse = mGson.fromJson(
				obj.toString(), new TypeToken<NearUserBeanResponse>() {
				}.getType());

		if (nearUserBeanResponse != null
				&& 200 == nearUserBeanResponse.getStatus()) {

			nearUserBeans = nearUserBeanResponse.getNearUserBeans()
					.getNearUserBeans();
			NearUserBean userSelf = nearUserBeanResponse.getNearUserBeans()
					.getUserSelf();

		
			
			// The user's own entry comes back apart from the page list, so it is put in front to
			// head the list.
			nearUserBeans.add(0, userSelf);
			ourselvesListAdapter.setNearUserBeans(nearUserBeans);
			ourselvesListAdapter.notifyDataSetChanged();
			// The next load-more now asks for page 2.
			currentPage++;
			
			
		} 
	}

	/**
	 * 刷新附近用户
	 * 
	 */
	private void refreshNearUser() {
		// Builds the same page 1 request as initNearUser but does not reset currentPage.
		RequestParams requestParams = new RequestParams();
		String memberId = PreferenceUtils.getPrefString(getActivity(), "userId",
				"");
		requestParams.put("pageSize", "20");
		requestParams.put("page", "1");
		requestParams.put("memberId", memberId);
		ResponseHandler responseHandler=new ResponseHandler(getActivity());
		responseHandler.setType(1002);
		httpRequestUtils.getNearUserList(requestParams, responseHandler);
	}


	/**
	 * 加载更多用户
	 */
	private void handleLoadMoreUser(JSONObject obj) {
		NearUserBeanResponse nearUserBeanResponse = mGson.fromJson(
				obj.toString(), new TypeToken<NearUserBeanResponse>() {
				}.getType());
		if (nearUserBeanResponse != null
				&& 200 == nearUserBeanResponse.getStatus()) {
			
			ArrayList<NearUserBean> newNearUserBeans = nearUserBeanResponse.getNearUserBeans()
					.getNearUserBeans();
			// An empty or missing page leaves currentPage unchanged, so the next scroll to the end
			// asks for the same page again.
			if(newNearUserBeans!=null && newNearUserBeans.size()>0){
				nearUserBeans.addAll(newNearUserBeans);
				ourselvesListAdapter.setNearUserBeans(nearUserBeans);
				ourselvesListAdapter.notifyDataSetChanged();
				
				currentPage++;
			}
			
			
		} 
	}

	/**
	 * 加载更多
	 * 
	 */
	private void loadMoreNearUser() {
		RequestParams requestParams = new RequestParams();
		String memberId = PreferenceUtils.getPrefString(getActivity(), "userId",
				"");
		requestParams.put("pageSize", "20");
		// Uses the page counter that the handle methods advance, unlike the fixed "1" in the
		// initial request.
		requestParams.put("page", currentPage);
		requestParams.put("memberId", memberId);
		ResponseHandler responseHandler =new ResponseHandler(getActivity());
		responseHandler.setType(1003);
		// Set before sending and cleared in ResponseHandler.finish for type 1003. The scroll check
		// reads it so only one load-more is in flight at a time.
		loadingMore = true;
		
	
		httpRequestUtils.getNearUserList(requestParams, responseHandler);
	}

	/**
	 * 添加关注
	 */
	private void handleAttention(JSONObject obj, NearUserBean nearUserBean) {
		CommonResponse commonResponse = mGson.fromJson(obj.toString(),
				new TypeToken<CommonResponse>() {
				}.getType());
		if (commonResponse != null && 200 == commonResponse.getStatus()) {
			Toast.makeText(getActivity(), "添加关注成功", Toast.LENGTH_LONG).show();
			// 设置关注状态
			nearUserBean.setIsAtt(1);
			ourselvesListAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(), commonResponse.getMessage() + "",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 添加关注
	 */
	private void attentUser(NearUserBean nearUserBean) {
		String userId = PreferenceUtils.getPrefString(getActivity(), "userId",
				"");
		RequestParams requestParams =new RequestParams();
		requestParams.put("memberId1", userId);
		// memberId1 is the signed-in user, read from preferences, and memberId2 is the user being
		// followed.
		requestParams.put("memberId2", nearUserBean.getMemberId()+"");
		ResponseHandler responseHandler =new ResponseHandler(getActivity());
		responseHandler.setType(ADD_USER_ATTENTION);
		// The same bean object travels with the handler, so handleAttention marks exactly the row
		// that was tapped.
		responseHandler.setNearUserBean(nearUserBean);
		httpRequestUtils.attentionUser(requestParams, responseHandler);
	}

	@Override
	public void addAttention(NearUserBean nearUserBean) {
		attentUser(nearUserBean);
	}

	@Override
	public void onItemClick(int position) {
		
		
		
	}
	
	

	/**
	 * A non-static inner class, so success can call the fragment's handle methods and finish can
	 * reset loadingMore. One instance is made per request, and its type must be set before the
	 * request is sent.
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
		public void success(JSONObject obj) {

			// Routes the reply by the type code the request set; nearUserBean is read only for
			// ADD_USER_ATTENTION.
			if (type == 1001) {
				handleInitUser(obj);
			} else if (type == 1003) {
				handleLoadMoreUser(obj);
			} else if (type == 1002) {
				
			} else if (type == ADD_USER_ATTENTION) {
				handleAttention(obj,nearUserBean);
			}
		}

		@Override
		public void start() {

		}

		@Override
		public void fail(Throwable e) {

			// Failures are only logged; the list and currentPage stay as they were.
			Logger.v(e.getMessage());
		}

		@Override
		public void finish() {
			// Only the load-more request owns the loadingMore guard, so other request types leave
			// it alone.
			if (type == 1003) {
				loadingMore = false;
			}
		}

		@Override
		public void success(JSONArray array) {

		}

		@Override
		public void successAfter() {

		}
	}

}
