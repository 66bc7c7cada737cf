/*
 * Shows the signed-in user's followed companies and followed people as two pages of a ViewPager,
 * each page holding a RecyclerView. onCreate builds members, views and listeners, then sends two
 * list requests whose ResponseHandler instances carry a type code, so success routes each JSON
 * body to the matching handle method. The adapters call back into this activity for item clicks
 * and for cancelling a follow. A cancel stores the chosen item, posts a request, and on status 200
 * removes that item from the backing list and refreshes the adapter. Tab highlight and pager stay
 * in sync through setFocusView, called from clicks, swipes and the initial selection.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.AttentionCompanyListAdapter;
import com.garvoza.sharjob.adapter.AttentionPageAdapter;
import com.garvoza.sharjob.adapter.UserListAdapter;
import com.garvoza.sharjob.bean.EnterpriseBean;
import com.garvoza.sharjob.bean.NearUserBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.EnterpriseListResponse;
import com.garvoza.sharjob.response.UserBeanResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 我的关注页面
public class AttentionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,UserListAdapter.AttentionUserListener,AttentionCompanyListAdapter.AttentionCompanyListener{

	private TextView TvBack;
	private TextView TvAttentionCompany;
	private TextView TvAttentionPerson;
	private ViewPager viewPager;
	private View attentionCompanyLayout;
	private View attentionPersonLayout;
	private RecyclerView attentionCompanyRw;
	private RecyclerView attentionPersonRw;
	private LinearLayoutManager mCompanyLayoutManager;
	private LinearLayoutManager mPersonLayoutManager;
	private AttentionPageAdapter mAttentionPageAdapter;
	private AttentionCompanyListAdapter mAttentionCompanyListAdapter;
	private UserListAdapter mAttentionPersonListAdapter;
	private ArrayList<View> viewContainter;
	private LayoutInflater mInflater;
	private HttpRequestUtils httpRequestUtils;
	private Gson mGson;
	/**
	 * Type codes stored in each ResponseHandler; success compares against them to choose a
	 * handler, and the default field value of zero matches none of them.
	 */
	private final static int GET_ATTENTION_USER = 1;
	private final static int GET_ATTENTION_COMPANY = 2;
	private final static int CANCEL_ATTENT_USER = 3;
	private final static int CANCEL_ATTENT_COMPANY = 4;
	private ArrayList<NearUserBean> nearUserBeans;
	private ArrayList<EnterpriseBean> enterpriseBeans;
	/**
	 * Intent extra read in handleIntent and consumed by initView to choose which page opens first.
	 */
	private String type;
	// 当前操作的用户
	private NearUserBean operatorNearUser;
	// 当前操作的企业
	private EnterpriseBean operatorEnterprise;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initMemberData must run first: findView uses the inflater, page container and layout
		// managers it creates, and the response handlers write into the lists it allocates.
		initMemberData();
		setContentView(R.layout.activity_attention_layout);
		// handleIntent precedes initView, which reads type; findView precedes setListener, which
		// registers this activity on the adapters that findView creates.
		handleIntent();
		findView();
		initView();
		setListener();
		// Requests go out only after the adapters exist, since their response handlers write into
		// them.
		initData();
	}
	private void handleIntent(){
		type = getIntent().getStringExtra("type");
	}
	/**
	 * Both lists are requested at once, each with its own handler, so the responses may arrive in
	 * either order.
	 */
	private void initData(){
		getAttentedUser();
		getAttentedCompany();
	}
	// 获取用户关注的人
	private void getAttentedUser(){
    	// The current user's id comes from the "userId" preference key that the login flow writes;
    	// only page 1 with up to 200 followed people is requested.
    	String memberId = PreferenceUtils.getPrefString(AttentionActivity.this, "userId", "");
		RequestParams params = new RequestParams();
		params.put("page", "1");
		params.put("pageSize", "200");
		params.put("memberId", memberId);
		// A fresh handler per request keeps its type code separate from the concurrent company
		// request.
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(GET_ATTENTION_USER);
		httpRequestUtils.attentedUser(params, responseHandler); // 将这个请求提交到后台
	}
	// 获取用户关注的公司
	private void getAttentedCompany(){
    	String memberId = PreferenceUtils.getPrefString(AttentionActivity.this, "userId", "");
		RequestParams params = new RequestParams();
		// Same paging as the user request, so followed companies beyond the first 200 are not
		// listed.
		params.put("page", "1");
		params.put("pageSize", "200");
		params.put("memberId", memberId);
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(GET_ATTENTION_COMPANY);
		httpRequestUtils.attentedCompany(params, responseHandler); // 将这个请求提交到后台
	}
	private void handleAttentedUser(JSONObject jsonObject){
		UserBeanResponse nearUserBeanResponse = mGson.fromJson(jsonObject.toString(), new TypeToken<UserBeanResponse>() {}.getType());
		if(nearUserBeanResponse != null){
			int status = nearUserBeanResponse.getStatus();
			// Only status 200 updates the list; any other status leaves the page as it was and
			// shows no message.
			switch(status){
			case 200:
				// The field is replaced with the response list, so a later cancel removes from
				// this same list object.
				nearUserBeans = nearUserBeanResponse.getNearUserBeans();
				mAttentionPersonListAdapter.setData(nearUserBeans);
				mAttentionPersonListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	private void handleAttentedCompany(JSONObject jsonObject){
		EnterpriseListResponse enterpriseListResponse = mGson.fromJson(jsonObject.toString(), new TypeToken<EnterpriseListResponse>() {}.getType());
		if(enterpriseListResponse != null){
			int status = enterpriseListResponse.getStatus();
			switch(status){
			case 200:
				// Replacing the field keeps handleCancelEnterprise working on the list most
				// recently received.
				enterpriseBeans = enterpriseListResponse.getEnterpriseBeans();
				mAttentionCompanyListAdapter.setData(enterpriseBeans);
				mAttentionCompanyListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	private void handleCancelUser(JSONObject jsonObject){
		CommonResponse commonResponse = mGson.fromJson(jsonObject.toString(), new TypeToken<CommonResponse>() {}.getType());
		if(commonResponse != null){
			int status = commonResponse.getStatus();
			switch(status){
			case 200:
				// operatorNearUser is the item from the most recent cancel request; List.remove
				// matches it by equals and drops only its first occurrence.
				if(operatorNearUser != null){
					nearUserBeans.remove(operatorNearUser);
					mAttentionPersonListAdapter.notifyDataSetChanged();
				}
				break;
			default: // 打印错误信息
				// Unlike the company cancel path, a non-200 status here shows the server's message
				// to the user.
				showToast(commonResponse.getMessage());
				break;
			}
		}
	}
	private void handleCancelEnterprise(JSONObject jsonObject){
		CommonResponse commonResponse = mGson.fromJson(jsonObject.toString(), new TypeToken<CommonResponse>() {}.getType());
		if(commonResponse != null){
			int status = commonResponse.getStatus();
			switch(status){
			case 200:
				// Removes the enterprise stored by onCancelEnterprise; on any other status the
				// list is left untouched and nothing is shown.
				if(operatorEnterprise != null){
					enterpriseBeans.remove(operatorEnterprise);
					mAttentionCompanyListAdapter.notifyDataSetChanged();
				}
				break;
			default: // 其他情况暂时不处理
				break;
			}
		}
	}
	@Override
	public void findView() {
		// The loading dialog comes from the activity layout; every ResponseHandler shows and
		// dismisses it.
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
		TvBack = (TextView) findViewById(R.id.back);
		TvAttentionCompany = (TextView) findViewById(R.id.attention_company);
		TvAttentionPerson = (TextView) findViewById(R.id.attention_person);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 使用LayoutInflate进行初始化
		attentionCompanyLayout = mInflater.inflate(R.layout.attention_company_layout, null);
		attentionCompanyRw = (RecyclerView) attentionCompanyLayout.findViewById(R.id.attention_company_list);
		attentionPersonLayout = mInflater.inflate(R.layout.attention_person_layout, null);
		attentionPersonRw = (RecyclerView) attentionPersonLayout.findViewById(R.id.attention_person_list);
		// Pages are added company first, then person, which fixes the indices 0 and 1 that
		// onClick, initView and onPageSelected rely on.
		viewContainter.add(attentionCompanyLayout);
		viewContainter.add(attentionPersonLayout);
		mAttentionPageAdapter = new AttentionPageAdapter(viewContainter);
		viewPager.setAdapter(mAttentionPageAdapter);
		// Adapters are created here so setListener can register this activity as their callback
		// listener.
		mAttentionCompanyListAdapter = new AttentionCompanyListAdapter(this);
		attentionCompanyRw.setAdapter(mAttentionCompanyListAdapter);
		attentionCompanyRw.setLayoutManager(mCompanyLayoutManager);
		attentionCompanyRw.setItemAnimator(new DefaultItemAnimator());  
		mAttentionPersonListAdapter = new UserListAdapter(this);
		attentionPersonRw.setAdapter(mAttentionPersonListAdapter);
		attentionPersonRw.setLayoutManager(mPersonLayoutManager);
		attentionPersonRw.setItemAnimator(new DefaultItemAnimator());  
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		TvAttentionCompany.setOnClickListener(this);
		TvAttentionPerson.setOnClickListener(this);
		// Swipes reach onPageSelected, which keeps the tab highlight matching the visible page.
		viewPager.setOnPageChangeListener(this);
		mAttentionCompanyListAdapter.setAttentionCompanyListener(this);
		mAttentionPersonListAdapter.setAttentionUserListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.attention_company:
			// When the page actually changes, onPageSelected also applies the highlight; the
			// explicit call covers tapping the tab of the page already showing.
			viewPager.setCurrentItem(0);
			setFocusView(TvAttentionCompany,TvAttentionPerson);
			break;
		case R.id.attention_person:
			viewPager.setCurrentItem(1);
			setFocusView(TvAttentionPerson,TvAttentionCompany);
			break;
		}
	}

	@Override
	public void initView() {
		// initView runs before setListener, so the page listener is not attached yet and the
		// highlight has to be set directly. TextUtils.isEmpty guards a missing extra before equals
		// is called; only "user" opens the people page.
		if(!TextUtils.isEmpty(type) && type.equals("user")){
			viewPager.setCurrentItem(1);
			setFocusView(TvAttentionPerson,TvAttentionCompany);
		}else{
			viewPager.setCurrentItem(0);
			setFocusView(TvAttentionCompany,TvAttentionPerson);
		}
	}
	@Override
	public void initMemberData() {
		mInflater = LayoutInflater.from(this);
		viewContainter = new ArrayList<View>();
		mCompanyLayoutManager = new LinearLayoutManager(this);
		mPersonLayoutManager = new LinearLayoutManager(this);
		httpRequestUtils = new HttpRequestUtils(this);
		mGson = new Gson();
		// The lists start empty until the first status 200 response replaces them.
		nearUserBeans = new ArrayList<NearUserBean>();
		enterpriseBeans = new ArrayList<EnterpriseBean>();
	}
	/**
	 * 设置正在查看的View
	 * @param focusView
	 * @param resetView
	 */
	public void setFocusView(TextView focusView,TextView resetView){
		// The focused label gets white text and plays the enter animation; the other label returns
		// to black text and drops any running animation.
		resetView.setTextColor(getResources().getColor(R.color.black_text_color));
		focusView.setTextColor(getResources().getColor(R.color.white_color));
		Animation mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.text_enter_anim);
		focusView.startAnimation(mFadeOutAnimation);
		resetView.clearAnimation();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int page) {
		// Indices follow the order pages were added in findView: 0 is companies, 1 is people.
		switch(page){
		case 0:
			setFocusView(TvAttentionCompany,TvAttentionPerson);
			break;
		case 1:
			setFocusView(TvAttentionPerson,TvAttentionCompany);
			break;
		}
	}
	/**
	 * Handler used by all four requests of this screen; start and finish show and hide the one
	 * shared loading dialog, so with both list requests in flight the first reply to dismiss it
	 * hides it for both.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
		/**
		 * Set by the caller before the request is sent; stays 0 if setType is never called, and
		 * then success dispatches nothing.
		 */
		private int type;
		public void setType(int type) {
			this.type = type;
		}
		public ResponseHandler(Context context) {
			super(context);
		}
		@Override
		public void fail(Throwable arg0) {
			mLoadingDialog.dismissDialog();
			// Only the exception message is logged; the user sees no error and the lists keep
			// their previous contents.
			Logger.v(arg0.getMessage());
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
		public void success(JSONObject jsonObject) {
			mLoadingDialog.dismissDialog();
			// Routes the body by the type code that was set when the request was built.
			if(type == GET_ATTENTION_USER){
				handleAttentedUser(jsonObject);
			}else if(type == GET_ATTENTION_COMPANY){
				handleAttentedCompany(jsonObject);
			}else if(type == CANCEL_ATTENT_USER){
				handleCancelUser(jsonObject);
			}else if(type == CANCEL_ATTENT_COMPANY){
				handleCancelEnterprise(jsonObject);
			}
		}
		@Override
		public void success(JSONArray jsonArray) {
			// None of this screen's requests expects a bare JSON array; one only raises a fixed
			// toast.
			showToast("success  JSONArray");
		}
		@Override
		public void successAfter() {

		}
	}
	/**
	 * 用户的点击事件回调
	 */
	@Override
	public void onItemClick(NearUserBean nearUserBean) {
		Intent userIntent = new Intent(this, PersonalHomePageActivity.class);
		// Opens the person's home page with their member id under the extra key "personMemeberId".
		userIntent.putExtra("personMemeberId", nearUserBean.getMemberId());
		startActivity(userIntent);
	}
	/**
	 * 取消关注用户
	 */
	@Override
	public void onCancelAttention(NearUserBean nearUserBean) {
		if(nearUserBean != null){
			// Stored before sending so handleCancelUser knows which row to drop; a second cancel
			// sent before the first reply replaces it.
			operatorNearUser = nearUserBean;
			String memberId = PreferenceUtils.getPrefString(AttentionActivity.this, "userId", "");
			RequestParams params = new RequestParams();
			// memberId1 is the current user and memberId2 is the person being unfollowed.
			params.put("memberId1", memberId);
			params.put("memberId2", ""+nearUserBean.getMemberId());
			ResponseHandler responseHandler = new ResponseHandler(this);
			responseHandler.setType(CANCEL_ATTENT_USER);
			httpRequestUtils.cancelAttentedUser(params, responseHandler); // 将这个请求提交到后台
		}
	}
	/**
	 * 取消关注公司
	 */
	@Override
	public void onCancelEnterprise(EnterpriseBean enterpriseBean) {
		if(enterpriseBean != null){
			// Stored before sending so handleCancelEnterprise knows which row to drop.
			operatorEnterprise = enterpriseBean;
			String memberId = PreferenceUtils.getPrefString(AttentionActivity.this, "userId", "");
			RequestParams params = new RequestParams();
			// The company is identified by its enterprise id, sent as comId next to the current
			// user's memberId.
			params.put("memberId", memberId);
			params.put("comId", ""+enterpriseBean.getEnterpriseId());
			ResponseHandler responseHandler = new ResponseHandler(this);
			responseHandler.setType(CANCEL_ATTENT_COMPANY);
			httpRequestUtils.cancelAttentedCompany(params, responseHandler); // 将这个请求提交到后台
		}
	}
	/**
	 * 企业点击事件回调
	 */
	@Override
	public void onEnterpriseDetail(EnterpriseBean enterpriseBean) {
		Intent enterpriseDetailIntent = new Intent(this,EnterpriseActivity.class);
		// The detail screen and the comment screen both receive the enterprise id under the same
		// "companyId" key.
		enterpriseDetailIntent.putExtra("companyId", enterpriseBean.getEnterpriseId());
		startActivity(enterpriseDetailIntent);
	}
	@Override
	public void onCommentEnterprise(EnterpriseBean enterpriseBean) {
		Intent enterpriseDetailIntent = new Intent(this,CommentEnterpriseActivity.class);
		enterpriseDetailIntent.putExtra("companyId", enterpriseBean.getEnterpriseId());
		startActivity(enterpriseDetailIntent);
	}
}
