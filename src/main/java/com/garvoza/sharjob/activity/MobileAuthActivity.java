/*
 * Verifies a phone number by SMS code before moving on to set a password, for registration or
 * password recovery as chosen by the "loginActionType" extra. A get-code click locks the phone
 * field and back button and asks the SMS SDK for a code. The SDK's callback then starts a 60-step
 * countdown on success, or restores the controls on failure. Once the SDK accepts the typed code,
 * the screen opens SettingPasswordActivity with the phone number and action.
 */
package com.garvoza.sharjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.CommonUtils;

public class MobileAuthActivity extends BaseActivity implements View.OnClickListener {

	private TextView TvBack;
	private EditText EtPhoneValue, EtAuthValue;

	private Button BtNextStep, BtGetAuthCode;
	private TextView TvMobileAuthContent;
	private String action;

	private String phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// handleIntent must run before initView, which reads action to pick the title. Any other
		// action, or a missing extra, leaves the layout's title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_auth);
		initMemberData();
		handleIntent();
		findView();
		initView();
		setListener();
	}
	
	private void handleIntent(){
		this.action = this.getIntent().getStringExtra("loginActionType");
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		EtPhoneValue = (EditText) findViewById(R.id.phone_value);
		BtGetAuthCode = (Button) findViewById(R.id.get_auth_code);
		EtAuthValue = (EditText) findViewById(R.id.auth_value);
		BtNextStep = (Button) findViewById(R.id.next_step);
		TvMobileAuthContent = (TextView) findViewById(R.id.mobile_auth_content);
	}

	@Override
	public void initView() {
		if ("registerAction".equals(this.action)) {
			TvMobileAuthContent.setText("注册账号");
		}else if ("forgetPasswordAction".equals(this.action)) {
			TvMobileAuthContent.setText("忘记密码");
		}
	}

	@Override
	public void initMemberData() {
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		// mEventHandler is already built by its field initializer, so every SDK result arrives in
		// afterEvent until onDestroy unregisters it.
		SMSSDK.registerEventHandler(mEventHandler);

	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		BtGetAuthCode.setOnClickListener(this);
		BtNextStep.setOnClickListener(this);
	}

	// 界面关闭时注销短信回调，否则以后的验证还会回到这个界面
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(mEventHandler);
		mHandler.removeCallbacks(mCountdownRunnable); // 倒计时不再更新已关闭的界面
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next_step:
			checkAuthCode();
			break;
		case R.id.get_auth_code:
			// The number is captured and the field disabled so the code is later submitted with
			// the same number it was sent to. The field is re-enabled only when the countdown ends
			// or a request fails.
			this.phoneNo = EtPhoneValue.getText().toString();
			EtPhoneValue.setEnabled(false);
			getAuthCode();
			break;
		}
	}

	/**
	 * A completed code submission opens the password screen and a completed code request starts
	 * the countdown. Any non-complete result, from either request, goes to mHandler to reset the
	 * controls.
	 */
	private EventHandler mEventHandler = new EventHandler() {

		@Override
		public void afterEvent(int event, int result, Object data) {
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					Intent intent = new Intent();
					intent.setClass(MobileAuthActivity.this,
							SettingPasswordActivity.class);
					// The verified number and the original action go on to
					// SettingPasswordActivity, and this screen closes.
					intent.putExtra("registerPhone", phoneNo);
					intent.putExtra("loginActionType", action);
					startActivity(intent);
					finish();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					// 点击发送验证码按钮，发送成功之后执行
					mHandler.post(mCountdownRunnable);
				}
			} else {
				// 点击发送验证码按钮，发送失败之后执行
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	private void getAuthCode() {
		SMSSDK.getVerificationCode("86", phoneNo, new OnSendMessageHandler() {

			@Override
			public boolean onSendMessage(String country, String phone) {
				return false;
			}
		});
		// Back and get-code stay blocked until mCountdownRunnable ends or handleMessage restores
		// them after a failure.
		BtGetAuthCode.setClickable(false);
		TvBack.setClickable(false);
	}

	private void checkAuthCode() {
		// An empty field only shows a toast. Otherwise the code is checked against phoneNo, the
		// number from the last get-code click.
		if (EtAuthValue.getText() == null
				|| EtAuthValue.getText().toString().equals("")) {
			Toast.makeText(MobileAuthActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
					.show();
		} else {
			String code = EtAuthValue.getText().toString();
			SMSSDK.submitVerificationCode("86", phoneNo, code);
		}
	}

	private int mTime = 60;
	/**
	 * Created on the main thread with the activity, so the failure message and the posted
	 * countdown both run on the UI thread. Any message stops a running countdown and restores the
	 * controls.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			mHandler.removeCallbacks(mCountdownRunnable);
			BtGetAuthCode.setText(getResources().getString(
					R.string.verify_reget_auth_code));
			mTime = 60;
			BtGetAuthCode.setClickable(true);
			TvBack.setClickable(true);
			EtPhoneValue.setEnabled(true);
			return false;
		}
	});

	private Runnable mCountdownRunnable = new Runnable() {

		@Override
		public void run() {
			// Each tick shows mTime and then decrements it. From 60 the label shows 60, 59 and so
			// on down to 1; when mTime reaches 0, the else branch resets it to 60 and unlocks the
			// controls about 60 seconds after the start.
			if (mTime > 0 && mTime <= 60) {
				BtGetAuthCode.setText(CommonUtils.getFormat(
						MobileAuthActivity.this, R.string.verify_sending,
						mTime--));
				mHandler.postDelayed(this, 1000);
			} else {
				mTime = 60;
				BtGetAuthCode.setText(getResources().getString(
						R.string.verify_reget_auth_code));
				BtGetAuthCode.setClickable(true);
				TvBack.setClickable(true);
				EtPhoneValue.setEnabled(true);
			}
		}
	};
}
