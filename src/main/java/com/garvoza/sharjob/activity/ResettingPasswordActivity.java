/*
 * Lets a logged-in user change their password and then sends them back to the login screen.
 * onClick routes the confirm button to resetingPwd, which checks that the new and confirmed
 * entries match and sends the stored user id with the old and new passwords through
 * HttpRequestUtils. The inner ResponseHandler passes a JSON object reply to handleSuccess. On
 * status 200 it ends the session and opens LoginActivity; on any other status it shows the
 * server's message.
 */
package com.garvoza.sharjob.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.garvoza.sharjob.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResettingPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText EtOldPassword;
	private EditText EtNewPassword;
	private EditText EtComfirmPassword;
	private Button BtConfirm;
	private String registerPhone;
	private String registerPassword;
	private String action;
	private TextView TvBack;

	/**
	 * Created once in initMemberData and reused for every change request, so repeated taps on
	 * confirm share this one handler.
	 */
	private ResponseHandler responseHandler;
	private HttpRequestUtils httpRequestUtils;

	@Override
	protected void onCreate(Bundle onBundle) {
		super.onCreate(onBundle);
		setContentView(R.layout.activity_resetting_password);
		findView();
		initMemberData();
		initView();
		setListener();
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		EtNewPassword = (EditText) findViewById(R.id.setting_password_value);
		EtComfirmPassword = (EditText) findViewById(R.id.comfirm_password_value);
		EtOldPassword = (EditText) findViewById(R.id.old_password_value);
		BtConfirm = (Button) findViewById(R.id.next_step);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initMemberData() {
		responseHandler = new ResponseHandler(this);
		httpRequestUtils = new HttpRequestUtils(this);
	}

	@Override
	public void setListener() {
		BtConfirm.setOnClickListener(this);
		TvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next_step:
			resetingPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * Both entries are trimmed before comparing, so " abc" and "abc " count as matching and "abc"
	 * is what gets sent; two empty entries also match and are sent. A mismatch stops here with a
	 * toast and sends no request.
	 */
	private void resetingPwd() {
		// Falls back to an empty string when no userId is stored, and that value is still sent as
		// memberId1.
		String userId = PreferenceUtils
				.getPrefString(ResettingPasswordActivity.this, "userId", "");
		String oldPwd = EtOldPassword.getText().toString().trim();
		String newPwd = EtNewPassword.getText().toString().trim();
		String confirmPwd = EtComfirmPassword.getText().toString().trim();
		if (confirmPwd.equals(newPwd)) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("memberId1", userId);
			requestParams.put("oldPassword", oldPwd);
			requestParams.put("newPassword", newPwd);
			httpRequestUtils.changePassword(requestParams, responseHandler);
		} else {
			showToast("前后密码不一致");
		}
	}

	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void fail(Throwable arg0) {
			Logger.v(arg0.getMessage());
			showToast("fail");
		}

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

	/**
	 * Removes every notification this app has posted, so none stay visible after the session ends.
	 */
	public void cancelNotification() {
		NotificationManager manager = (NotificationManager) getApplicationContext()
				.getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	/**
	 * Parses the whole reply into CommonResponse. Only status 200 counts as success; any other
	 * status just shows getMessage().
	 */
	private void handleSuccess(JSONObject response) {
		Gson gson = new Gson();
		CommonResponse commonResponse = gson.fromJson(response.toString(),
				new TypeToken<CommonResponse>() {
				}.getType());
		if (200 == commonResponse.getStatus()) {
			showToast("密码重置成功！");
			// Push is stopped and the stored session values are overwritten before the activity
			// stack is closed, so the login screen starts with no saved user id or password.
			JPushInterface.stopPush(getApplication());
			cancelNotification();
			//清除用户ID
			PreferenceUtils.setPrefString(this, "userId", "");
			String userName = PreferenceUtils.getPrefString(this, "userName", "");
			PreferenceUtils.setPrefString(this, userName, "");
			PreferenceUtils.setPrefString(this, "userPassword", "");
			//清除第三方登陆标志位
			PreferenceUtils.setPrefString(ResettingPasswordActivity.this, "thirdLogin", "");
			// Closes the activities that AppManager tracks, then starts a fresh LoginActivity, and
			// this screen finishes itself.
			AppManager.getAppManager().finishAllActivity();
			AppManager.getAppManager().finishActivity(LoginActivity.class);
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			showToast(commonResponse.getMessage());
		}
	}
}
