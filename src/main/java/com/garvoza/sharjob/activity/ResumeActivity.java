/*
 * Shows a summary of the user's resume and links to the screens that edit each part. onCreate
 * builds the request helper and handler, binds the views and wires the clicks, then initData asks
 * the server for the resume of the stored user id. The reply reaches handleGetSuccess through the
 * inner ResponseHandler, which fills in the name, the photo and the four section values. Each row
 * click opens its own editing activity without extras. Because initData is called only from
 * onCreate, the values shown come from that single request.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.ResumeBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.ResumeResponse;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResumeActivity extends BaseActivity implements View.OnClickListener {
	private HttpRequestUtils httpRequestUtils;
	private ResponseHandler responseHandler;
	private TextView TvBack;
	private RelativeLayout intentionLayout;
	private RelativeLayout evaluationLayout;
	private RelativeLayout workLayout;
	private RelativeLayout personInfoLayout;
	private TextView TvPreviewResume;
	private TextView TvPersonName;
	private TextView TvintentionValue;
	private TextView TvevaluationValue;
	private TextView TvWorkValue;
	private TextView TvPersonInfoValue;
	private CircleImageView IvPersonPhoto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume);
		// Must run before initData, which uses the httpRequestUtils and responseHandler built
		// here.
		initMemberData();
		// Views must be bound before the reply is handled, because handleGetSuccess writes into
		// them.
		findView();
		setListener();
		initData();
	}
	
	@Override
	public void findView() {
		TvBack = (TextView)findViewById(R.id.back);
		TvPersonName = (TextView)findViewById(R.id.person_name);
		IvPersonPhoto = (CircleImageView)findViewById(R.id.person_photo);
		personInfoLayout = (RelativeLayout)findViewById(R.id.person_info_layout);
		intentionLayout = (RelativeLayout)findViewById(R.id.intention_layout);
		evaluationLayout = (RelativeLayout)findViewById(R.id.evaluation_layout);
		workLayout = (RelativeLayout)findViewById(R.id.work_layout);
		TvWorkValue = (TextView)findViewById(R.id.work_value);
		TvevaluationValue = (TextView)findViewById(R.id.evaluation_value);
		TvintentionValue = (TextView)findViewById(R.id.intention_value);
		TvPersonInfoValue = (TextView)findViewById(R.id.person_info_value);
		TvPreviewResume = (TextView)findViewById(R.id.preview_resume);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initMemberData() {
		responseHandler = new ResponseHandler(this);
		httpRequestUtils = new HttpRequestUtils(this);
	}
	
	/**
	 * Sends the id stored under "userId" as memberId, or an empty string when none is stored.
	 */
	private void initData() {
		String userId = PreferenceUtils.getPrefString(ResumeActivity.this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", userId);
		httpRequestUtils.getResumeInfo(requestParams, responseHandler);
	}

	/**
	 * Status 200 with a resume fills the header and the section texts. Status 200 without a resume
	 * leaves the layout as it is. Any other status shows the server's message.
	 */
	private void handleGetSuccess(JSONObject response) {
		Gson gson = new Gson();
		ResumeResponse resumeResponse = gson.fromJson(response.toString(),
				new TypeToken<ResumeResponse>() {
				}.getType());

		if (200 == resumeResponse.getStatus()) {
			ResumeBean resumeBean = resumeResponse.getResumeBean();
			if (resumeBean != null) {
				TvPersonName.setText(resumeBean.getName() + "");
				PhotoImageLoader.disPlayImg(ResumeActivity.this, resumeBean.getPicture(), IvPersonPhoto);
				// The gongz, self, qiuzhi and geren fields feed the work, evaluation, intention
				// and personal-info rows in that order, each through
				// CommonUtils.convertPerfectToString.
				TvWorkValue.setText(CommonUtils.convertPerfectToString(resumeBean.getGongz()));
				TvevaluationValue.setText(CommonUtils.convertPerfectToString(resumeBean.getSelf()));
				TvintentionValue.setText(CommonUtils.convertPerfectToString(resumeBean.getQiuzhi()));
				TvPersonInfoValue.setText(CommonUtils.convertPerfectToString(resumeBean.getGeren()));
			}
		} else {
			showToast(resumeResponse.getMessage());
		}
	}
	
	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		personInfoLayout.setOnClickListener(this);
		intentionLayout.setOnClickListener(this);
		evaluationLayout.setOnClickListener(this);
		workLayout.setOnClickListener(this);
		TvPreviewResume.setOnClickListener(this);
	}
	
	/**
	 * Each row opens its editor with startActivity rather than for a result, so nothing comes back
	 * here to update this screen's values.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.person_info_layout:
			Intent personInfoIntent = new Intent(this,PersonInfoActivity.class);
			startActivity(personInfoIntent);
			break;
		case R.id.intention_layout:
			Intent jobIntentionIntent = new Intent(this,JobIntentionActivity.class);
			startActivity(jobIntentionIntent);
			break;
		case R.id.evaluation_layout:
			Intent evalutionSelfIntent = new Intent(this,EvalutionSelfActivity.class);
			startActivity(evalutionSelfIntent);
			break;
		case R.id.work_layout:
			Intent workExperienceIntent = new Intent(this,SimpleExperienceActivity.class);
			startActivity(workExperienceIntent);
			break;
		case R.id.preview_resume:
			Intent personResumeIntent = new Intent(this,PersonResumeActivity.class);
			startActivity(personResumeIntent);
			break;
		default:
			break;
		}
	}
	
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {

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
			handleGetSuccess(response);
		}

		@Override
		public void success(JSONArray arg0) {
			showToast("success  JSONArray");
		}

		@Override
		public void successAfter() {

		}
	}
}
