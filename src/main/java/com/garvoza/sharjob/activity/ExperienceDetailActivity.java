/*
 * Shows, adds or edits one work-experience entry inside an ExperienceLayout. The caller passes
 * enterType and experienceId as intent extras: enterType 1 loads the entry from the server, and
 * the save button sends an add request when there is no id or an edit request when there is one.
 * Each request gets its own ResponseHandler tagged SHOW, SAVE or EDIT, which drives the
 * LoadingDialog and routes the JSON reply. Values entered on child screens come back through
 * onActivityResult and are handed to the layout with their request code.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.WorkExperienceBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.ExperienceDetailResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.ExperienceLayout;
import com.garvoza.sharjob.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperienceDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tags that tell ResponseHandler which request a reply belongs to; they are separate from the
	 * enterType extra, even though SHOW also has the value 1.
	 */
	private static final int SHOW_ENTERPRIENCE = 0x01;
	private static final int SAVE_ENTERPRIENCE = 0x02;
	private static final int EDIT_ENTERPRIENCE = 0x03;
	private TextView TvBack;
	private ExperienceLayout experienceLayout;
	private Button BtSave;
	/**
	 * Read from the intent; it is 0 when the extra is absent, and only 1 triggers a load.
	 */
	private int enterType;
	private String experienceId;
	private Gson mGson;
	private HttpRequestUtils httpRequestUtils;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_detail);
		// handleIntent and initMemberData must both run before initData, which reads enterType and
		// uses httpRequestUtils; findView must precede setListener so the views exist.
		handleIntent();
		initMemberData();
		findView();
		setListener();
		initData();
	}

	private void initData() {
		// Any other enterType, such as the default 0, leaves the layout blank for a new entry.
		if(enterType==1){
			getExperience();
		}
		
	}

	private void handleIntent() {
		enterType = getIntent().getIntExtra("enterType", 0);
		experienceId = getIntent().getStringExtra("experienceId");
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		experienceLayout = (ExperienceLayout) findViewById(R.id.experience_layout);
		BtSave = (Button) findViewById(R.id.save_experience);
		mLoadingDialog =(LoadingDialog)findViewById(R.id.dialog);

	}

	@Override
	public void initView() {
		
	}
	private void getExperience() {
		RequestParams requestParams = new RequestParams();
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(SHOW_ENTERPRIENCE);
		// The fetch sends the id under jobExId, while editExperience sends the same id under
		// jobId.
		requestParams.put("jobExId", experienceId);
		httpRequestUtils.experienceDetail(requestParams, responseHandler);
	}

	/**
	 * Parses the whole reply into ExperienceDetailResponse and, when that yields an object, fills
	 * the layout from its bean.
	 */
	private void handleShowExperience(JSONObject response) {
		ExperienceDetailResponse experienceDetailResponse = mGson.fromJson(
				response.toString(),
				new TypeToken<ExperienceDetailResponse>() {
				}.getType());
		if (experienceDetailResponse != null) {
			WorkExperienceBean workExperienceBean = experienceDetailResponse.getWorkExperienceBean();
			experienceLayout.setWorkExperience(workExperienceBean);
		}
	}

	private void saveExperience() {
		RequestParams requestParams = experienceLayout.getRequestParams();
		// The layout builds the form fields and this adds the owner; memberId falls back to an
		// empty string when no userId is stored.
		String memberId = PreferenceUtils.getPrefString(this, "userId", "");
		requestParams.put("memberId", memberId);
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(SAVE_ENTERPRIENCE);
		httpRequestUtils.addWorkExperience(requestParams, responseHandler);
	}

	private void editExperience() {
		RequestParams requestParams = experienceLayout.getRequestParams();
		requestParams.put("jobId", experienceId);
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(EDIT_ENTERPRIENCE);
		httpRequestUtils.editWorkExperience(requestParams, responseHandler);
	}
	@Override
	public void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(this);
		mGson = new Gson();
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		BtSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save_experience:
			// A null or empty experienceId means the entry is new, so the same button adds;
			// otherwise it edits that id.
			if(TextUtils.isEmpty(experienceId)){
				saveExperience();
			}else{
				editExperience();
			}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A child screen that returns no intent leaves the layout untouched; otherwise its
		// inputValue goes to the layout together with requestCode.
		if (intent != null) {
			String value = intent.getStringExtra("inputValue");
			experienceLayout.setResult(requestCode, value);
		}

	}

	/**
	 * One instance per request, so the type set before sending identifies the reply; a handler
	 * never tagged keeps type 0 and matches no branch in success.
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
		public void fail(Throwable throwable) {
			// Failures are only logged, and the dialog is dismissed so the screen stays usable.
			Logger.v(throwable.getMessage());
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
		public void success(JSONObject response) {
			// Dismissed first so the dialog closes even when response is null or the status is not
			// 200.
			mLoadingDialog.dismissDialog();
			if (response != null) {
				if(type ==SHOW_ENTERPRIENCE){
					handleShowExperience(response);					
				}else if(type == SAVE_ENTERPRIENCE){
					CommonResponse commonResponse = new Gson().fromJson(
							response.toString(),
							new TypeToken<CommonResponse>() {
							}.getType());
					// Only status 200 shows the success toast and closes the screen; any other
					// status keeps the form open with no message.
					if (200 == commonResponse.getStatus()) {
						showToast("添加工作经验成功");
						ExperienceDetailActivity.this.finish();
					}
				}else if(type == EDIT_ENTERPRIENCE){
					CommonResponse commonResponse = new Gson().fromJson(
							response.toString(),
							new TypeToken<CommonResponse>() {
							}.getType());
					if (200 == commonResponse.getStatus()) {
						showToast("编辑工作经验成功");
						ExperienceDetailActivity.this.finish();
					}					
				}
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
