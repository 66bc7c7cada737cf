/*
 * Lets the user type a password twice and, once both entries match and are non-empty, acts on the
 * "loginActionType" extra. For "registerAction" the phone and password go as extras to
 * CompletePersonInfoActivity, with no network call. For "forgetPasswordAction" a reset request is
 * posted through HttpRequestUtils. Its JSON reply comes back through ResponseHandler into
 * handleSuccess. A status of 200 stops push delivery, finishes the tracked activities and opens
 * the login screen, and any other status shows the server message.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置2次输入密码界面
 */
public class SettingPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView TvBack;
	private EditText EtSetPassword;
	private EditText EtComfirmPassword;
	private Button BtNextStep;
	private TextView TvSettingContent;
	
	private HttpRequestUtils httpRequestUtils;
	private ResponseHandler responseHandler;
	private String action;
	private String registerPhone;
	/**
	 * Set only once both entries match; until then it stays null.
	 */
	private String registerPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_password);
		// Must run before initView, which picks the heading from action.
		handleIntent();
		findView();
		initMemberData();
		initView();
		setListener();
	}
	private void handleIntent(){
		registerPhone = getIntent().getStringExtra("registerPhone");
		action = getIntent().getStringExtra("loginActionType");
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		EtSetPassword = (EditText) findViewById(R.id.setting_password_value);
		EtComfirmPassword = (EditText) findViewById(R.id.comfirm_password_value);
		BtNextStep = (Button) findViewById(R.id.next_step);
		TvSettingContent = (TextView) findViewById(R.id.setting_password);
	}

	@Override
	public void initView() {
		// For any other action value the heading keeps its text from the layout.
		if("registerAction".equals(action)){
			TvSettingContent.setText("输入密码");
		}else if("forgetPasswordAction".equals(action)){
			TvSettingContent.setText("重置密码");
		}

		
	}

	@Override
	public void initMemberData() {
		responseHandler = new ResponseHandler(this);
		httpRequestUtils = new HttpRequestUtils(this);

	}

	@Override
	public void setListener() {
		BtNextStep.setOnClickListener(this);
		TvBack.setOnClickListener(this);
	}
	
	private void nextStep(){
		String password = EtSetPassword.getText().toString();
		String comfirmPassword = EtComfirmPassword.getText().toString(); 
		// Checked before comparing, because two empty fields would otherwise count as a match.
		if(TextUtils.isEmpty(password) || TextUtils.isEmpty(comfirmPassword)){
			showToast("密码和确认密码不能为空");
			return;
		}
		// Example: "abc1" and "abc1" stores "abc1"; "abc1" and "abc2" shows a toast and stops
		// here.
		if(password.equals(comfirmPassword)){
			registerPassword = comfirmPassword;
		}else{
			showToast("前后密码不一致");
			return;
		}
		// If action matches neither value, nothing happens after validation.
		if("registerAction".equals(action)){
			Intent intent = new Intent(SettingPasswordActivity.this, CompletePersonInfoActivity.class);
			intent.putExtra("registerPhone", registerPhone);
			intent.putExtra("registerPassword", registerPassword);
			startActivity(intent);
		}else if("forgetPasswordAction".equals(action)){
			RequestParams params = new RequestParams();
			params.put("phone", registerPhone);
			params.put("password", registerPassword);
			httpRequestUtils.resettingPassword(params,responseHandler);
		}
	
	}
	
	private void handleSuccess(JSONObject response){
		// Parses the reply into CommonResponse; only status 200 counts as success.
		CommonResponse commonResponse = new Gson().fromJson(response.toString(), new TypeToken<CommonResponse>(){}.getType());
		if(200 == commonResponse.getStatus()){
			// The push stop and the activity finishing come before the login screen is started, so
			// the user signs in again with the new password.
			JPushInterface.stopPush(getApplication()); 
			AppManager.getAppManager().finishAllActivity();
			Intent intent = new Intent(SettingPasswordActivity.this, LoginActivity.class);
			startActivity(intent);
		}else{
			showToast(commonResponse.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next_step:
			nextStep();
			break;
		default:
			break;
		}
	}
	

	/**
	 * Routes request outcomes back to this activity. A failure shows the exception message, and
	 * start, finish and successAfter do nothing.
	 */
	class ResponseHandler extends
			com.garvoza.sharjob.httputil.HttpHandlerUtil.JsonHttpHandler {

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void fail(Throwable arg0) {
			Logger.v(arg0.getMessage());
			showToast(arg0.getMessage());
		}

		/**
		 * This is the handler's callback and not Activity.finish, so the screen stays open when a
		 * request ends.
		 */
		@Override
		public void finish() {
		}

		@Override
		public void start() {
		}

		@Override
		public void success(JSONObject response) {
			handleSuccess(response);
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
