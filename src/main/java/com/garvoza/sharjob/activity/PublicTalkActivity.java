package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.TakePhotoAdapter;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.util.TakePhotoUtil;
import com.garvoza.sharjob.view.CommonAlertDialog;
import com.garvoza.sharjob.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 发表说说 */
public class PublicTalkActivity extends BaseActivity implements View.OnClickListener, TakePhotoUtil.TakeListener, TakePhotoAdapter.AddPhotoListener,
		TextWatcher,CommonAlertDialog.OnConfirmExitListener {
	/** 此Activity的主要子view */
	private GridView photoGridView;
	private RelativeLayout authLayout;
	private RelativeLayout tellLayout;
	private RelativeLayout mainLayout;
	private TextView TvAuthValue;
	private EditText EtPublicContent;
	private TextView TvPublic;
	private TextView TvOnlyFriend;
	private Button BtCancel;
	private View mPopuView;
	private PopupWindow mPopupWindow;
	private Button BtConfirm;
	private TextView TvBack;
	private static final int CONTENT_SIZE = 500;

	/** 拍照和选取相册图片的工具类 */
	private TakePhotoUtil mTakePhotoUtil;
	private CommonAlertDialog mCommonAlertDialog;
	private TakePhotoAdapter<String> takePhotoAdapter;
	private ArrayList<String> photoUrlList;
	private LayoutInflater mInflater;
	private HttpRequestUtils httpRequestUtils;
	private Gson mGson;
	private StringBuffer photoBuffer;
	private int longClickPosition;
	private ResponseHandler responseHandler;
	private String pictureContent;
	private String activity="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_talk_layout);
		// initMemberData must run before findView, because findView inflates the popup with
		// mInflater, which is created in initMemberData.
		handleIntent();
		initMemberData();
		findView();
		initView();
		setListener();
	}
	
	private void handleIntent() {
		activity=getIntent().getStringExtra("activity");
	}
	
	@Override
	public void findView() {
		photoGridView = (GridView) findViewById(R.id.grid_photo);
		authLayout = (RelativeLayout) findViewById(R.id.auth_layout);
		tellLayout = (RelativeLayout) findViewById(R.id.tell_layout);
		mainLayout = (RelativeLayout) findViewById(R.id.public_auth_main);
		TvAuthValue = (TextView) findViewById(R.id.auth_value);
		EtPublicContent = (EditText) findViewById(R.id.public_content);
		mPopuView = mInflater.inflate(R.layout.auth_popoup_layout, null);
		TvPublic = (TextView) mPopuView.findViewById(R.id.public_auth);
		TvOnlyFriend = (TextView) mPopuView.findViewById(R.id.only_friend_auth);
		BtCancel = (Button) mPopuView.findViewById(R.id.cancel);
		BtConfirm = (Button) findViewById(R.id.comfirm);//右上角确认按钮
		TvBack = (TextView) findViewById(R.id.back);
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
	}

	@Override
	public void initView() {
		photoGridView.setAdapter(takePhotoAdapter);
	}

	@Override
	public void initMemberData() {
		photoUrlList = new ArrayList<String>();
		//先放一张默认图片
		photoUrlList.add("defaultUrl");
		mTakePhotoUtil = new TakePhotoUtil(this, false);
		takePhotoAdapter = new TakePhotoAdapter<String>(this);
		takePhotoAdapter.setDataList(photoUrlList);
		
		mInflater = LayoutInflater.from(this);
		httpRequestUtils = new HttpRequestUtils(this);
		responseHandler = new ResponseHandler(this);
		photoBuffer = new StringBuffer();
		mGson = new Gson();
	}

	@Override
	public void setListener() {
		authLayout.setOnClickListener(this);
		tellLayout.setOnClickListener(this);
		TvBack.setOnClickListener(this);
		TvPublic.setOnClickListener(this);
		TvOnlyFriend.setOnClickListener(this);
		mTakePhotoUtil.setTakeListener(this);
		takePhotoAdapter.setAddPhotoListener(this);
		BtConfirm.setOnClickListener(this);
		BtCancel.setOnClickListener(this);
		EtPublicContent.addTextChangedListener(this);
	}

	private void initPopuWindow() {
		
	}

	/**
	 * 显示popup
	 */
	private void showPopuWindow() {
		// The popup is built on the first call and shown. Later calls toggle it between shown and
		// dismissed.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mPopuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
			mPopupWindow.showAtLocation(mainLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
				}
			});
		} else {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.showAtLocation(mainLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.auth_layout:
			//显示popup
			showPopuWindow();
			break;
		case R.id.comfirm:
			publicTake();
			break;
		case R.id.tell_layout:
			Intent remindIntent = new Intent(this, RemindUserActivity.class);
			startActivityForResult(remindIntent, 3);//为了获得确认结果，这里写3 (0、1、2 是选图片的请求码)
			break;
		case R.id.public_auth:
			TvAuthValue.setText("公开");
			// These views live inside the popup, so they can only be clicked after showPopuWindow
			// has created mPopupWindow.
			mPopupWindow.dismiss();
			break;
		case R.id.only_friend_auth:
			TvAuthValue.setText("仅朋友可看");
			mPopupWindow.dismiss();
			break;
		case R.id.cancel:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void addPhoto() {
		mTakePhotoUtil.showSelectDialog("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
		case 1:
			if (resultCode == RESULT_OK) {
				mTakePhotoUtil.activityResult(requestCode, resultCode, data, 1024);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void result(File picFile) {
		final String photoUrl = "file://" + picFile.getAbsolutePath();
		BitmapFactory.decodeFile(picFile.getAbsolutePath());
		// Each picked image is scaled to 240x200, encoded to a string and appended to photoBuffer.
		// Entries are comma-separated and kept in the same order as the real photos in
		// photoUrlList.
		String rawPhotoStr = CommonUtils.convertBitmapToString(CommonUtils.decodeSampledBitmapFromResource(picFile.getAbsolutePath(), 240, 200));
		String photos = photoBuffer.toString();
		if(TextUtils.isEmpty(photos)) {
			photoBuffer.append(rawPhotoStr);
		} else {
			photoBuffer.append(",").append(rawPhotoStr);
		}
		// Inserting at size - 1 keeps the placeholder last. For example, [a, defaultUrl] becomes
		// [a, b, defaultUrl].
		photoUrlList.add(photoUrlList.size() - 1, photoUrl);
		takePhotoAdapter.setDataList(photoUrlList);
		takePhotoAdapter.notifyDataSetChanged();
	}

	private void publicTake() {
		RequestParams params = getRequestParams();
		// A null params means validation failed and a toast has already been shown, so no request
		// is sent.
		if (params != null) {
			httpRequestUtils.publicTake(params, responseHandler);
		}
	}

	/**
	 * 获取参数
	 */
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String memberId = PreferenceUtils.getPrefString(this, "userId", "");
		params.put("memberId", memberId);
		params.put("isLook", convertAuth());
		if(!TextUtils.isEmpty(photoBuffer.toString())) {
			params.put("picture", photoBuffer.toString());
		}
		String content = EtPublicContent.getText().toString();
		// Empty content aborts the post. Photos and visibility alone are not enough.
		if(TextUtils.isEmpty(content)) {
			showToast("请输入您想说的话。");
			return null;
		} else {
			params.put("content", content);
		}
		if (!TextUtils.isEmpty(pictureContent)) {
		}
		return params;
	}
	
	/**
	 * Only the exact text "仅朋友可看" maps to "1". Any other label, including the default, sends "0".
	 */
	private String convertAuth() {
		String authValue = TvAuthValue.getText().toString();
		if("仅朋友可看".equals(authValue)) {
			return "1";
		}
		return "0";
	}
	
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void successAfter() {
		}

		@Override
		public void fail(Throwable e) {
			Logger.v(e.getMessage());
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
			mLoadingDialog.dismissDialog();
			CommonResponse commonResponse = mGson.fromJson(response.toString(), new TypeToken<CommonResponse>() {}.getType());
			// Status 200 is treated as a successful post. Any other status shows the server
			// message and keeps the screen open.
			if (200 == commonResponse.getStatus()) {
				showToast("发表成功");
				Intent intent = new Intent();
				// A result is set only for the "dynamisc" and "interact" callers. For any other
				// value the screen closes without setting a result.
				if(activity.equals("dynamisc")) {
					intent.setClass(PublicTalkActivity.this, DynamiscActivity.class);
					setResult(RESULT_OK, intent);
				}else if(activity.equals("interact")) {
					intent.setClass(PublicTalkActivity.this, InteractActivity.class);
					setResult(RESULT_OK, intent);
				}
				AppManager.getAppManager().finishActivity(PublicTalkActivity.this);
			} else {
				showToast("发表失败："+commonResponse.getMessage());
			}
		}

		@Override
		public void success(JSONArray response) {
			showToast("success  JSONArray");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String contentStr = s.toString();
		// Truncating calls setText, which fires afterTextChanged again. The new length is exactly
		// CONTENT_SIZE, so the second pass does nothing.
		if(contentStr.length() > CONTENT_SIZE) {
			EtPublicContent.setText(contentStr.substring(0, CONTENT_SIZE));
			//设置光标位置
			EtPublicContent.setSelection(CONTENT_SIZE);
			showToast("最多只能输入"+CONTENT_SIZE+"个文字哦！");
		}
	}
	
	/**
	 * Rebuilds photoBuffer without the entry at longClickPosition. This relies on buffer indexes
	 * matching photoUrlList indexes, which holds because the placeholder is last.
	 */
	@Override
	public void confirm() {
		String photostr = photoBuffer.toString();
		// Splitting on "," requires that no encoded photo string contains a comma.
		String []photoStrs = photostr.split(",");
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < photoStrs.length; i ++) {
			if(i != longClickPosition) {
				if(TextUtils.isEmpty(buffer.toString())) {
					buffer.append(photoStrs[i]);
				} else {
					buffer.append(",").append(photoStrs[i]);
				}
			}
		}
		photoBuffer = buffer;
		photoUrlList.remove(longClickPosition);
		takePhotoAdapter.setDataList(photoUrlList);
		takePhotoAdapter.notifyDataSetChanged();
	}

	@Override
	public void showDelete(int position) {
		// More than one entry means at least one real photo exists besides the placeholder.
		if(photoUrlList.size() > 1) {//最后一张是默认图片不能删
			longClickPosition = position;
			mCommonAlertDialog = new CommonAlertDialog(this);
			mCommonAlertDialog.setOnConfirmExitListener(this);
			mCommonAlertDialog.show();
			mCommonAlertDialog.setTitleVisibityGone();
			mCommonAlertDialog.setMessage(R.string.delete_pic);
			mCommonAlertDialog.setComfirmText(R.string.txt_ok);
			mCommonAlertDialog.setCancelText(R.string.txt_cancel);
		}
	}
}
