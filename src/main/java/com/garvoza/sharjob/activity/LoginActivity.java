/*
 * Collects a phone number and password, sends them through HttpRequestUtils.login, and on a
 * status-200 reply stores the user's id, nickname, picture URL and, if the box is ticked, the
 * password in preferences before opening MainActivity. onCreate builds the HTTP helpers first,
 * then binds views, then wires listeners, so the RequestHandler exists before any click can start
 * a request. RequestHandler shows the shared loading dialog when a request starts and routes a
 * JSON object reply to handleSuccess. Failures and non-200 replies dismiss the dialog and show a
 * toast. Typing a user name looks up that name's cached picture URL and stored password, so the
 * preferences written at login refill the form on a later visit.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.LoginData;
import com.garvoza.sharjob.httputil.AsyncHttpUtil;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.LoginResponse;
import com.garvoza.sharjob.util.FileCacheUtil;
import com.garvoza.sharjob.util.FileHelper;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.LoadingDialog;

import java.io.File;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher {
	private Button BtLogin;
	/**
	 * Created in initMemberData and passed to every login request, so it receives all of that
	 * request's callbacks.
	 */
	private RequestHandler requestHandler;
	private HttpRequestUtils httpRequestUtils;
	private TextView TvForgetPassword;
	private TextView TvRegister;
	private EditText EtLoginName;
	private EditText EtLoginPassword;
	private CheckBox CbRemeberPassword;
	private ImageView IvUserIcon;

	private ImageView IvqqLogin;
	private ImageView IvWechatLogin;
	private ImageView IvSinaLogin;
	private ImageView IvRenrenLogin;
	private TextView TvRemeberPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		initMemberData();
		findView();
		setListener();
	}

	@Override
	public void initView() {

	}

	@Override
	public void findView() {
		BtLogin = (Button) findViewById(R.id.btn_guide_login);
		TvRegister = (TextView) findViewById(R.id.register);
		EtLoginName = (EditText) findViewById(R.id.guide_login_edit_name);
		EtLoginPassword = (EditText) findViewById(R.id.guide_loin_edit_pass);
		IvUserIcon = (ImageView) findViewById(R.id.user_icon);
		CbRemeberPassword = (CheckBox) findViewById(R.id.cb_login_rember_pwd);
		TvRemeberPassword = (TextView) findViewById(R.id.remeber_password);

		TvForgetPassword = (TextView) findViewById(R.id.forget_password);
		IvqqLogin = (ImageView) findViewById(R.id.qq_login);
		IvWechatLogin = (ImageView) findViewById(R.id.wechat_login);
		IvSinaLogin = (ImageView) findViewById(R.id.sina_login);
		IvRenrenLogin = (ImageView) findViewById(R.id.renren_login);
		// mLoadingDialog is inherited from BaseActivity; RequestHandler and onKeyDown both use it,
		// so it must be found here before any request starts.
		this.mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
	}

	@Override
	public void setListener() {

		BtLogin.setOnClickListener(this);
		TvRegister.setOnClickListener(this);

		TvRemeberPassword.setOnClickListener(this);
		TvForgetPassword.setOnClickListener(this);
		IvqqLogin.setOnClickListener(this);
		IvWechatLogin.setOnClickListener(this);
		IvSinaLogin.setOnClickListener(this);
		IvRenrenLogin.setOnClickListener(this);

		// Only the name field is watched; each change to it refills the password field through
		// afterTextChanged.
		EtLoginName.addTextChangedListener(this);
	}

	/**
	 * Empty input stops here with a toast and no request. Otherwise the fields go out as form
	 * parameters named phone and password, and the result arrives later in requestHandler.
	 */
	private void login() {
		String userName = EtLoginName.getText().toString();
		String password = EtLoginPassword.getText().toString();

		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			showToast("用户名和密码不能为空");
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.put("phone", userName);
			requestParams.put("password", password);
			httpRequestUtils.login(requestParams, requestHandler);
		}
	}

	/**
	 * Register and forgot-password both open MobileAuthActivity and differ only in the
	 * loginActionType extra. The four social icons open AuthActivity with an integer chosen per
	 * view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			Intent registerIntent = new Intent(this, MobileAuthActivity.class);
			registerIntent.putExtra("loginActionType", "registerAction");
			startActivity(registerIntent);
			break;
		case R.id.forget_password:
			Intent forgetIntent = new Intent(this, MobileAuthActivity.class);
			forgetIntent.putExtra("loginActionType", "forgetPasswordAction");
			startActivity(forgetIntent);
			break;
		case R.id.btn_guide_login:
			login();
			break;
		case R.id.qq_login:
			startThirthPartyLogin(2);
			break;
		case R.id.wechat_login:
			startThirthPartyLogin(1);
			break;
		case R.id.sina_login:
			startThirthPartyLogin(3);
			break;
		case R.id.renren_login:
			startThirthPartyLogin(4);
			break;
		default:
			break;
		}

	}

	/**
	 * The integer is passed on unchanged as the loginType extra; for example, tapping the qq_login
	 * view sends 2.
	 */
	private void startThirthPartyLogin(int loginType) {
		Intent intent = new Intent(this, AuthActivity.class);
		intent.putExtra("loginType", loginType);
		startActivity(intent);
	}

	@Override
	public void initMemberData() {
		requestHandler = new RequestHandler(this);
		httpRequestUtils = new HttpRequestUtils(this);
	}

	/**
	 * Parses the whole reply into LoginResponse with Gson. Only status 200 counts as success; any
	 * other status dismisses the dialog and shows the server's message. Name and password are
	 * reread from the form rather than the reply, so the stored values are what the user typed.
	 */
	private void handleSuccess(JSONObject response) {
		Logger.v("loginResponse", response.toString());
		LoginResponse loginResponse = new Gson().fromJson(response.toString(),
				new TypeToken<LoginResponse>() {
				}.getType());
		if (200 == loginResponse.getStatus()) {
			LoginData loginData = loginResponse.getLoginData();
			String userName = EtLoginName.getText().toString();
			String password = EtLoginPassword.getText().toString();
			if (loginResponse != null) {
				PreferenceUtils.setPrefString(this, "userId",
						loginData.getUserId());

				PreferenceUtils.setPrefString(this, "nickName",
						loginData.getNickName());
				PreferenceUtils.setPrefString(this, "userName", userName);
				// The picture URL is keyed by user name plus the suffix userPicture, so the name
				// alice gives the key aliceuserPicture, which afterTextChanged reads back.
				PreferenceUtils.setPrefString(this, userName + "userPicture",
						loginData.getHeadImage());

				PreferenceUtils.setPrefString(this, "thirdLogin", "");
				// The avatar is fetched only when no file exists yet at this user's cache path; an
				// existing file is kept as is.
				if (!FileHelper.isExist(savePath(loginData.getUserId()))) {
					download(loginData.getHeadImage(), loginData.getUserId());

				}
				// The password is stored under two keys: under the user name itself, which
				// afterTextChanged uses to refill the form, and under userPassword. Unticking the
				// box blanks both keys.
				if (CbRemeberPassword.isChecked()) {
					PreferenceUtils.setPrefString(this, userName, password);
					PreferenceUtils.setPrefString(this, "userPassword", password);
				} else {
					PreferenceUtils.setPrefString(this, userName, "");
					PreferenceUtils.setPrefString(this, "userPassword", "");
				}

				JPushInterface.init(this);
				// Sets the push alias to the user id; the result callback does nothing.
				JPushInterface.setAlias(this, loginData.getUserId(),
						new TagAliasCallback() {

							@Override
							public void gotResult(int arg0, String arg1,
									Set<String> arg2) {

							}
						});
				Intent mainIntent = new Intent(this, MainActivity.class);
				startActivity(mainIntent);
				finish();
				mLoadingDialog.dismissDialog();
			}
		} else {
			mLoadingDialog.dismissDialog();
			showToast(loginResponse.getMessage());
		}

	}

	/**
	 * Inner, non-static class, so its callbacks can reach the activity's dialog, toast and
	 * handleSuccess. A JSON array reply only shows a toast, and finish and successAfter do
	 * nothing, so only handleSuccess or fail closes the dialog.
	 */
	class RequestHandler extends HttpHandlerUtil.JsonHttpHandler {
		public RequestHandler(Context context) {
			super(context);
		}

		@Override
		public void finish() {

		}

		@Override
		public void start() {
			mLoadingDialog.showDialog();

		}

		@Override
		public void success(JSONObject response) {
			handleSuccess(response);
		}

		@Override
		public void success(JSONArray array) {
			showToast("success  JSONArray");
		}

		@Override
		public void fail(Throwable error) {
			showToast(error.getMessage());
			mLoadingDialog.dismissDialog();
		}

		@Override
		public void successAfter() {
		}

	};

	/**
	 * Nothing happens for an empty or null URL. onSuccess writes the raw response bytes to
	 * savePath(userId) after the superclass handling; the other callbacks only log.
	 */
	private void download(String url, final String userId) {
		if (!TextUtils.isEmpty(url)) {
			AsyncHttpUtil.get(url, null, new HttpHandlerUtil.AsyHttpHandler() {

				@Override
				public void success(String msg) {
					Logger.d("msg" + msg);
				}

				@Override
				public void finish() {
				}

				@Override
				public void start() {
				}

				@Override
				public void fail(Throwable error) {
					Logger.d("error" + error);
				}

				@Override
				public void onSuccess(int code, Header[] headers, byte[] arg2) {
					super.onSuccess(code, headers, arg2);
					FileHelper.writeFile(savePath(userId), arg2);
				}
			});
		}
	}

	/**
	 * Joins the picture cache directory with the user id as the file name, giving one file per
	 * user.
	 */
	private String savePath(String userId) {
		return FileCacheUtil.getPicCacheDir() + File.separator + userId;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Runs on every edit, so each keystroke looks up the partial name. The password field is
	 * overwritten each time and is cleared when nothing is stored under that exact name.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 显示所输用户名缓存的头像和记住的密码
		String userName = EtLoginName.getText().toString();
		String pictureUrl = PreferenceUtils.getPrefString(this, userName
				+ "userPicture", "");
		if (!TextUtils.isEmpty(pictureUrl)) {
			PhotoImageLoader.disPlayImg(this, pictureUrl, IvUserIcon);
		}
		String password = PreferenceUtils.getPrefString(this, userName, "");
		EtLoginPassword.setText(password);
	}

	/**
	 * Uses the same key layout as handleSuccess, with the user name as the key and the password as
	 * the value.
	 */
	public void savePassword(String userName, String password) {
		PreferenceUtils.setPrefString(this, userName, password);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (keyCode == event.KEYCODE_BACK && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismissDialog();
			onKeyDown = false;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}

		return onKeyDown;
	}
}
