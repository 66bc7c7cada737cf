/*
 * Settings hub. About-us and user-agreement open TextActivity with the matching type constant.
 * Password change is allowed only when no third-party login is stored. Logout asks for
 * confirmation through CommonAlertDialog, whose confirm callback comes back to confirm().
 * Confirming stops push, clears notifications, finishes the tracked activities, blanks the stored
 * credentials and opens the login screen.
 */
package com.garvoza.sharjob.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CommonAlertDialog;

public class SystemSettingActivity extends BaseActivity implements
		CommonAlertDialog.OnConfirmExitListener, View.OnClickListener {
	private TextView TvBack;
	private RelativeLayout resettingPwdLayout;
	private RelativeLayout userProtocalLayout;
	private RelativeLayout aboutUsLayout;
	private Button BtExit;
	private CommonAlertDialog mCommonAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		initMemberData();
		findView();
		setListener();
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		resettingPwdLayout = (RelativeLayout) findViewById(R.id.change_password_layout);
		BtExit = (Button) findViewById(R.id.btn_exit);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.about_us_layout);
		userProtocalLayout = (RelativeLayout) findViewById(R.id.user_protocal_layout);
	}
	@Override
	public void initView() {
	}
	@Override
	public void initMemberData() {
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		resettingPwdLayout.setOnClickListener(this);
		BtExit.setOnClickListener(this);
		userProtocalLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.about_us_layout:
			Intent aboutUsIntent = new Intent(SystemSettingActivity.this,TextActivity.class);
			aboutUsIntent.putExtra("type", TextActivity.ABOUT_US);
			startActivity(aboutUsIntent);
			break;
		case R.id.user_protocal_layout:
			Intent userProtocalIntent = new Intent(SystemSettingActivity.this,TextActivity.class);
			userProtocalIntent.putExtra("type", TextActivity.USER_PROTOCAL);
			startActivity(userProtocalIntent);
			break;
		case R.id.change_password_layout:
			// An empty "thirdLogin" means an ordinary account; any non-empty value blocks the
			// change with a toast.
			String thirdLogin = PreferenceUtils.getPrefString(SystemSettingActivity.this,"thirdLogin", "");
			if (TextUtils.isEmpty(thirdLogin)) {
				Intent intent = new Intent(SystemSettingActivity.this,ResettingPasswordActivity.class);
				startActivity(intent);
			} else {
				showToast("没有权限修改第三方账号登录密码");
			}
			break;
		case R.id.btn_exit:
			// A new dialog is built on each tap, with this activity as the listener that receives
			// confirm().
			mCommonAlertDialog = new CommonAlertDialog(this);
			mCommonAlertDialog.setOnConfirmExitListener(this);
			mCommonAlertDialog.show();
			mCommonAlertDialog.setTitleVisibityGone();
			mCommonAlertDialog
					.setMessage(R.string.txt_confirm_exit_baitong);
			mCommonAlertDialog.setComfirmText(R.string.txt_ok);
			mCommonAlertDialog.setCancelText(R.string.txt_cancel);
			break;
		default:
			break;
		}
	}
	/**
	 * cancelAll removes every notification this app has posted.
	 */
	public void cancelNotification() {
		NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
	@Override
	public void confirm() {
		 // The preferences are set to empty strings, which WelcomeActivity reads as signed out and
		 // routes to the login screen on the next launch.
		 JPushInterface.stopPush(getBaseContext());
		 cancelNotification();
		 AppManager.getAppManager().finishAllActivity();
		 PreferenceUtils.setPrefString(SystemSettingActivity.this, "userId", "");
		 PreferenceUtils.setPrefString(SystemSettingActivity.this, "userPassword", "");
		 PreferenceUtils.setPrefString(SystemSettingActivity.this, "thirdLogin", "");
		 startActivity(new Intent(SystemSettingActivity.this, LoginActivity.class));
		 finish();
	}
}
