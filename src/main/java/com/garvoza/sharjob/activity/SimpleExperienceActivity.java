/*
 * Shows the signed-in member's work experiences as a column of company names, one SimpleTextView
 * per entry. The list is fetched in onResume, so it reloads every time the screen comes back to
 * the front, including after returning from ExperienceDetailActivity. The member id comes from the
 * stored "userId" preference. The JSON reply passes through ResponseHandler into
 * handleSimpleExperience, which rebuilds the layout on status 200. Back closes this screen and
 * opens ResumeActivity, and the add button opens the detail screen.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.SimpleExperienceBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.SimpleExperienceResponse;
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.SimpleTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleExperienceActivity extends BaseActivity implements View.OnClickListener {
	
	private static final int SAVE_ENTERPRIENCE = 2;
   
	private TextView TvBack;
	private Button BtAddExperience;
	private LoadingDialog mLoadingDialog;
	private LinearLayout experienceLayout;
	/**
	 * Replaced by the list from each successful reply.
	 */
	private ArrayList<SimpleExperienceBean> simpleExperienceBeans;
	
	private HttpRequestUtils httpRequestUtils;
	private ResponseHandler responseHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_experience);
		
		initMemberData();
		findView();
		setListener();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display as well, so the list always reflects the server after returning
		// from another screen.
		getSimpleExperience();
	}
	
	@Override
	public void findView() {
		experienceLayout = (LinearLayout) findViewById(R.id.simple_experience_layout);
		TvBack = (TextView) findViewById(R.id.back);
		BtAddExperience = (Button) findViewById(R.id.add_experience);
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(this);
		responseHandler = new ResponseHandler(this);
    }

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		BtAddExperience.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Finishes this screen and explicitly starts ResumeActivity instead of relying on the
			// back stack.
			AppManager.getAppManager().finishActivity(SimpleExperienceActivity.this);
             Intent intent = new Intent(SimpleExperienceActivity.this, ResumeActivity.class);
             startActivity(intent);
			break;
		case R.id.add_experience:
			Intent detailIntent = new Intent(SimpleExperienceActivity.this, ExperienceDetailActivity.class);
			detailIntent.putExtra("enterType", 2);
			startActivity(detailIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取简要工作经验
	 */
	private void getSimpleExperience(){
		// With no stored id the request is still sent, with an empty memberId.
		String memberId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		httpRequestUtils.getWorkExperience(params, responseHandler);
	}

	private void handleSimpleExperience(JSONObject response) {
		SimpleExperienceResponse simpleExperienceResponse = new Gson().fromJson(response.toString(), new TypeToken<SimpleExperienceResponse>(){}.getType());
		if(200 == simpleExperienceResponse.getStatus()){
			// The old rows are cleared before the empty check, so a missing or empty list leaves a
			// blank layout rather than stale rows.
			experienceLayout.removeAllViews();
			simpleExperienceBeans = simpleExperienceResponse.getSimpleExperienceBeans();
			if(simpleExperienceBeans == null || simpleExperienceBeans.size() <= 0){
				return;
			}
			// Null entries are skipped, so a reply of [A, null, B] gives two rows.
			for (int i = 0; i < simpleExperienceBeans.size(); i++) {
				SimpleExperienceBean simpleExperienceBean = simpleExperienceBeans.get(i);
				if(simpleExperienceBean == null){
					continue;
				}
				SimpleTextView simpleTextView = new SimpleTextView(this);
				simpleTextView.setText(simpleExperienceBean.getCompanyName());
				// The experience id rides on the row view as its tag.
				simpleTextView.setTag(simpleExperienceBean.getExperienceId());
				experienceLayout.addView(simpleTextView);
			}
		}else{
			// On a non-200 status the existing rows are kept and only the message is shown.
			showToast(simpleExperienceResponse.getMessage());
		}
	}
	
	
    
	/**
	 * Failures are only logged, and a null JSONObject reply is ignored.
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
			if (response != null) {
				handleSimpleExperience(response);
			}
		}

		@Override
		public void success(JSONArray arg0) {
		}

		@Override
		public void successAfter() {
		}
	}
}
