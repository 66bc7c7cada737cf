/*
 * Loads the signed-in user's resume from the server and shows it on one screen. onCreate creates
 * the request helper and Gson, binds the views, wires the back button and then sends the request
 * using the memberId stored under "userId" in preferences. The inner ResponseHandler receives the
 * JSON reply and passes it to handlePersonResume. That method parses the reply with Gson, fills
 * the photo and text fields and rebuilds one row per work company.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.ReviewResumeBean;
import com.garvoza.sharjob.bean.WorkCompanyBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.ReviewResumeResponse;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CircleImageView;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.WorkCompanyLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonResumeActivity extends BaseActivity implements View.OnClickListener{
	private TextView TvBack; //return back
	
	private CircleImageView IvPersonPhoto;  // person photo
	
	private TextView TvPersonName; // person name
	
	private TextView TvSexValue; // person sex value
	
	private TextView TvAddressValue; // address
	
	private TextView TvBriefIntroductionValue; // individual resume introduction
	
	private TextView TvSchoolValue; // School
	
	private TextView TvLearnDateValue; // learn date value
	
	private TextView TvPerfessionValue; // perfession 
	
	private HttpRequestUtils httpRequestUtils;
	
	private Gson mGson;
	
	/**
	 * Holds the last resume that arrived with status 200; fillCompanyLayout reads its company
	 * list, so it must be assigned before that call.
	 */
	private ReviewResumeBean reviewResumeBean;
	
	private LinearLayout companyLayout;
	
	private LoadingDialog mLoadingDialog;

	/**
	 * The order matters: initMemberData must create httpRequestUtils before initData sends the
	 * request, and findView must bind TvBack before setListener attaches the click listener to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_resume);
		initMemberData();
		findView();
		setListener();
		initData();
	}

	private void initData() {
		// If no "userId" has been stored, the default empty string is sent as memberId and the
		// request still goes out.
		String userId = PreferenceUtils.getPrefString(PersonResumeActivity.this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", userId);
		ResponseHandler responseHandler = new ResponseHandler(PersonResumeActivity.this);
		httpRequestUtils.getPersonResume(requestParams, responseHandler);
	}

	@Override
	public void findView() {
		TvBack = (TextView)findViewById(R.id.back);
		IvPersonPhoto = (CircleImageView)findViewById(R.id.person_photo);
		TvPersonName = (TextView)findViewById(R.id.person_name);
		TvSexValue = (TextView)findViewById(R.id.sex_value);
		TvAddressValue = (TextView)findViewById(R.id.address_value);
		TvBriefIntroductionValue = (TextView)findViewById(R.id.brief_introduction_value);
		TvSchoolValue = (TextView)findViewById(R.id.school_value);
		TvLearnDateValue = (TextView)findViewById(R.id.learn_date_value);
		TvPerfessionValue = (TextView)findViewById(R.id.perfession_value);
		mLoadingDialog = (LoadingDialog)findViewById(R.id.dialog);
		companyLayout = (LinearLayout)findViewById(R.id.company_layout);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(PersonResumeActivity.this);
		mGson = new Gson();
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
	
	/*
	 * use to handle response about get person resume
	 */
	private void handlePersonResume(JSONObject response){
		// Gson maps the whole JSON object onto ReviewResumeResponse, so field names in the reply
		// must match that class for values to appear.
		ReviewResumeResponse reviewResumeResponse = mGson.fromJson(response.toString(),
				new TypeToken<ReviewResumeResponse>(){}.getType());
		// Views are filled only when the reply parsed, carries status 200 and contains a resume;
		// for example, a reply with status 200 but no resume object fills nothing and shows no
		// toast.
		if(reviewResumeResponse != null && 200 == reviewResumeResponse.getStatus() && reviewResumeResponse.getReviewResumeBean() != null){
			reviewResumeBean = reviewResumeResponse.getReviewResumeBean();
			PhotoImageLoader.disPlayImg(PersonResumeActivity.this, reviewResumeBean.getPicture(), IvPersonPhoto);
			TvPersonName.setText(reviewResumeBean.getName());
			TvSexValue.setText(CommonUtils.convertSexToString(reviewResumeBean.getSex()));
			TvAddressValue.setText(reviewResumeBean.getAddress());
			TvBriefIntroductionValue.setText(reviewResumeBean.getIntroduce());
			TvSchoolValue.setText(reviewResumeBean.getCollege());
			TvLearnDateValue.setText(reviewResumeBean.getCollegeTime());
			TvPerfessionValue.setText(reviewResumeBean.getZhuanye());
			fillCompanyLayout();
		}else if(reviewResumeResponse != null){
			showToast(reviewResumeResponse.getMessage());
		}
	}
	
	/*
	 * use to fill the company layout with one row per work company
	 */
	private void fillCompanyLayout(){
		// Clearing first keeps rows from piling up if the layout is filled again; with three
		// companies in the list, exactly three rows remain afterwards.
		companyLayout.removeAllViews();
		ArrayList<WorkCompanyBean> workCompanyBeans = reviewResumeBean.getWorkCompanyBeans();
		// A null or empty company list leaves the layout empty after the clear above.
		if(workCompanyBeans != null && workCompanyBeans.size() > 0){
			for(int i = 0; i < workCompanyBeans.size(); i ++){
				WorkCompanyLayout workCompanyLayout = new WorkCompanyLayout(PersonResumeActivity.this);
				workCompanyLayout.fillData(workCompanyBeans.get(i));
				companyLayout.addView(workCompanyLayout);
			}
		}
	}
	
	/*
	 * use to handle the response for this http request
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler{

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void fail(Throwable arg0) {
			Logger.v(arg0.getMessage());
		}

		@Override
		public void finish() {
			
		}

		@Override
		public void start() {
			
		}

		@Override
		public void success(JSONObject response) {
			handlePersonResume(response);
		}

		@Override
		public void success(JSONArray arg0) {
			
		}

		@Override
		public void successAfter() {
			
		}
		
	}
}
