/*
 * Runs a two-step third-party sign-in: the platform chosen by the loginType extra is authorized
 * through ShareSDK, then the returned account id and name are posted to the app's server. The
 * button text doubles as the state: it shows the authorize label until onComplete fills in the
 * platform name and icon and switches it to the login label, so login never runs before userId and
 * userName are set. On a status 200 reply with login data, the user id, nickname and a third-login
 * marker go into preferences, the JPush alias becomes the user id, and MainActivity opens.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.LoginData;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.LoginResponse;
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.wxapi.ShareCore;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{
	private CheckBox CbAuth;
	private Button BtAuth;
	private TextView TvBack;
	private TextView TvAuthContent;
	private ImageView IvSoftIcon;
	private TextView TvSoftName;
	private HashMap<String, Platform> platforms;
	/**
	 * Platform code from the intent: 1, 2 and 4 map to named platforms, and every other value,
	 * including a missing extra read as 0, falls to the default branch. initView and
	 * thirthPlatformLogin must keep the same mapping, and login sends this code as status.
	 */
	private int loginType;
	/**
	 * Filled by onComplete from the platform's stored account and sent to the server by login.
	 */
	private String userName;
	private String userId;
	private HttpRequestUtils httpRequestUtils;
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			PlatformDb db = (PlatformDb) msg.obj;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_layout);
		// Builds the platform map before any click can reach thirthPlatformLogin.
		initMemberData();
		handleIntent();
		findView();
		initView();
		setListener();
	}
	private void handleIntent(){
		loginType = getIntent().getIntExtra("loginType", 0);
	}
	@Override
	public void findView() {
		CbAuth = (CheckBox) findViewById(R.id.auth_check_box);
		BtAuth = (Button) findViewById(R.id.auth_button);
		TvBack = (TextView) findViewById(R.id.back);
		TvAuthContent = (TextView) findViewById(R.id.auth_content);
		IvSoftIcon = (ImageView) findViewById(R.id.soft_icon);
		TvSoftName = (TextView) findViewById(R.id.soft_name);
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
	}

	@Override
	public void initView() {
		// This label is the authorize state that onClick compares against.
		BtAuth.setText("授权");
		switch(loginType){
		case 1:
			TvAuthContent.setText("微信登录");
			break;
		case 2:
			TvAuthContent.setText("QQ登录");
			break;
		case 4:
			TvAuthContent.setText("人人网登录");
			break;
		default: // 目前为止：如果是其他平台，则是新浪微博
			TvAuthContent.setText("新浪微博");
			break;
		}
	}

	@Override
	public void setListener() {
		BtAuth.setOnClickListener(this);
		TvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.auth_button:
			// Compares the button label, not a flag: before authorization it starts the platform
			// flow, and after onComplete it logs in with the returned account.
			if(BtAuth.getText().equals("授权")){
				thirthPlatformLogin(loginType);
			}else{ // 登录自己服务器
				login();
			}
			
			break;
		}
	}
	@Override
	public void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(this);
		initThirthPlatform();
	}
	private void thirthPlatformLogin(int type){
		Platform platform;
		// Uses the same code-to-platform mapping as initView; the lookup yields null for any
		// platform that initThirthPlatform left out.
		switch(type){
		case 1:
			platform = platforms.get("Wechat");
			break;
		case 2:
			platform = platforms.get("QQ");
			break;
		case 4:
			platform = platforms.get("Renren");
			break;
		default: // 目前为止：如果是其他平台，则是新浪微博
			platform = platforms.get("SinaWeibo");
			break;
		}
		if (platform == null) { // 该平台不能获取用户信息（如未安装客户端），不在列表中
			showToast("暂不支持该平台登录");
			return;
		}
		platform.SSOSetting(false);
		// The outcome arrives in onComplete, onError or onCancel, because this activity was
		// registered as the platform's listener.
		platform.authorize();	
	}
	/**
	 * Builds a name-to-platform map from the platforms ShareSDK lists, skipping custom platforms
	 * and those ShareCore reports cannot return user info.
	 */
	private void initThirthPlatform(){
		Platform[] tmp = ShareSDK.getPlatformList();
		platforms = new HashMap<String, Platform>();
		// A null list leaves the map empty, so every later lookup ends in the unsupported-platform
		// toast.
		if (tmp != null) {
			for (Platform plat : tmp) {
				String name = plat.getName();
				if (plat instanceof CustomPlatform
						|| !ShareCore.canGetUserInfo(plat.getContext(), name)) {
					continue;
				} else {
					// 只保留支持登录的四个平台
					if (name.equals("Wechat")
							|| name.equals("Renren")
							|| name.equals("QQ")
							|| name.equals("SinaWeibo")) {
						// Registering this activity here is what routes authorization callbacks
						// back to it.
						plat.setPlatformActionListener(this);
						platforms.put(name, plat);
					}
				}
			}
		}

	}
	@Override
	public void onCancel(Platform platform, int arg1) {
		Toast.makeText(getApplication(), "onError", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> arg2) {
		// The platform's stored account data is read here, then applied inside runOnUiThread
		// because the views are updated and the callback's thread is not necessarily the main one.
		final PlatformDb platformDb = platform.getDb();
		// 显示三方用户信息，按钮改为登录
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				userName = platformDb.getUserName();
				// These fields are what login later sends as id and name.
				userId = platformDb.getUserId();
				String userIconUrl = platformDb.getUserIcon();
				PhotoImageLoader.disPlayImg(AuthActivity.this, userIconUrl, IvSoftIcon);
				TvSoftName.setText(userName);
				BtAuth.setText("登录");
			}
		});
	}
	@Override
	public void onError(Platform platform, int arg1, Throwable throwable) {
		// Only the error message is logged; the user gets a generic authorization-failed toast.
		Log.v("TAG", ""+throwable.getMessage());
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showToast("授权失败");
			}
		});
	}
	/**
	 * Sends the platform account id, its display name and the login type code as status; the reply
	 * is handled in ResponseHandler.success.
	 */
	private void login(){
		RequestParams params = new RequestParams();
		ResponseHandler responseHandler = new ResponseHandler(this);
		params.put("id", userId);
		params.put("name", userName);
		params.put("status",""+loginType);
		httpRequestUtils.thirthLogin(params, responseHandler);
	}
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
		public void success(JSONObject jsonObject) {
			mLoadingDialog.dismissDialog();
			// A null body is ignored; only status 200 with non-null login data proceeds, and every
			// other reply leaves the screen as it is.
			if(jsonObject != null){
				LoginResponse loginResponse = new Gson().fromJson(jsonObject.toString(), new TypeToken<LoginResponse>() {}.getType());
				int status = loginResponse.getStatus();
				switch(status){
				case 200:
					LoginData loginData = loginResponse.getLoginData();
					if(loginData != null){
						// 保存登录信息
						PreferenceUtils.setPrefString(AuthActivity.this, "userId", loginData.getUserId());
						PreferenceUtils.setPrefString(AuthActivity.this, "nickName", loginData.getNickName());
						// Stores a marker under the thirdLogin key recording that this session
						// came from a third-party sign-in.
						PreferenceUtils.setPrefString(AuthActivity.this, "thirdLogin", "thirdLogin");
						// 重置别名
						JPushInterface.init(AuthActivity.this);
						JPushInterface.setAlias(AuthActivity.this, loginData.getUserId(), new TagAliasCallback() {
			                @Override
			                public void gotResult(int code, String alias , Set<String> tags) {

			                }
			            });
						Intent intent = new Intent(AuthActivity.this,MainActivity.class);
						startActivity(intent);
						// Asks AppManager to finish the login screen and this one, and
						// BaseActivity.finish then repeats the request for this class.
						AppManager.getAppManager().finishActivity(LoginActivity.class);
						AppManager.getAppManager().finishActivity(AuthActivity.class);
						finish();
					}
					break;
				}
			}
		}
		@Override
		public void success(JSONArray jsonArray) {
		}
		@Override
		public void successAfter() {

		}
	}
}
