/*
 * Shows the signed-in user's profile and lets them edit it one field at a time. On create it loads
 * the profile from the server by the stored "userId" and fills the views when the reply has status
 * 200. Each edit first updates the view, then editPersonInfo sends that single field with
 * "memberId". Nickname and signature come back from CommonInputActivity, sex and birthday from one
 * shared bottom popup, and the photo from TakePhotoUtil. Every request uses a ResponseHandler
 * tagged GET_USER_INFO or EDIT_USER_INFO, which drives the loading dialog and routes the reply to
 * the matching handler.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.PersonInfoBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.PersonInfoResponse;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.util.TakePhotoUtil;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.TimePicker;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ClassName:MyInfoActivity <br/>
 * Function: 我的信息界面. <br/>
 * 
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, TakePhotoUtil.TakeListener {

	private TextView TvBack;
	private ImageView IvHeadImage;
	private TextView TvNickName;
	private TextView TvSex;
	private TextView TvBirthday;
	private TextView TvSign;
	private TextView TvUserName;
	private RelativeLayout signLayout;

	private LoadingDialog mLoadingDialog;

	private TakePhotoUtil mTakePhotoUtil;
	private Gson mGson;
	/**
	 * Request code for the signature editor; onActivityResult returns early when this code comes
	 * back without data.
	 */
	private static final int REQUEST_CODE = 3;
	private static final int REQUEST_NICK_CODE = 4;
	/**
	 * Stays null until a status-200 profile reply arrives, so the QR-code row does nothing before
	 * then.
	 */
	private PersonInfoBean personInfoBean;

	private RelativeLayout erweimaLayout;
	private HttpRequestUtils httpRequestUtils;
	private TimePicker mTimePicker;
	/**
	 * A single popup shared by the sex and date views; showPopupWindow swaps its content view.
	 */
	private PopupWindow mPopupWindow;
	private RelativeLayout mainLayout;

	private View mDatePopuView;// 日期选择view
	private View mSexIconPopuView;// 性别选择view

	private TextView TvDateCancel;// 取消
	private TextView TvDateConfirm;// 确定

	private TextView TvSexMan;// 男生
	private TextView TvSexGril;// 女生
	private TextView TvSexCancel;// 取消

	/**
	 * Encoded string of the downsampled photo, built in result and sent as the "pic" field.
	 */
	private String personIcon;

	/**
	 * Tags set on each ResponseHandler so that success knows which reply parser to call.
	 */
	private static final int GET_USER_INFO = 1;// 获取个人信息
	private static final int EDIT_USER_INFO = 2;// 编辑用户信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_layout);
		// Order matters: setListener needs mTakePhotoUtil from initMemberData and the views from
		// findView, and getPersonInfo needs httpRequestUtils.
		initMemberData();
		findView();
		setListener();
		getPersonInfo();
		initView();
	}

	@Override
	public void findView() {
		TvUserName = (TextView) findViewById(R.id.username_value);
		TvBack = (TextView) findViewById(R.id.back);
		IvHeadImage = (ImageView) findViewById(R.id.head_image);
		TvNickName = (TextView) findViewById(R.id.mynick_value);
		TvSex = (TextView) findViewById(R.id.mysex_value);
		TvBirthday = (TextView) findViewById(R.id.mybirthday_value);
		TvSign = (TextView) findViewById(R.id.mysign_value);
		signLayout = (RelativeLayout) findViewById(R.id.mysign_layout);
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);

		erweimaLayout = (RelativeLayout) findViewById(R.id.erweima_layout);
		mainLayout = (RelativeLayout) findViewById(R.id.myinfo_main_layout);

		// 时间选择器view
		mDatePopuView = LayoutInflater.from(this).inflate(R.layout.popup_window_time_picker_layout, null);
		mTimePicker = (TimePicker) mDatePopuView.findViewById(R.id.time_picker);
		TvDateCancel = (TextView) mDatePopuView.findViewById(R.id.date_cancel);
		TvDateConfirm = (TextView) mDatePopuView.findViewById(R.id.date_comfirm);

		// 性别选择view
		mSexIconPopuView = LayoutInflater.from(this).inflate(R.layout.popoup_sex_icon_layout, null);
		TvSexMan = (TextView) mSexIconPopuView.findViewById(R.id.man_sex);
		TvSexGril = (TextView) mSexIconPopuView.findViewById(R.id.girl_sex);
		TvSexCancel = (TextView) mSexIconPopuView.findViewById(R.id.cancel);

	}

	@Override
	public void initView() {
		PreferenceUtils.getPrefString(this, "userName", "");
	}

	@Override
	public void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(this);
		mTakePhotoUtil = new TakePhotoUtil(this, false);
		mGson = new Gson();

	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		TvSign.setOnClickListener(this);
		IvHeadImage.setOnClickListener(this);
		mTakePhotoUtil.setTakeListener(this);

		TvSign.setOnClickListener(this);
		erweimaLayout.setOnClickListener(this);

		TvDateCancel.setOnClickListener(this);
		TvDateConfirm.setOnClickListener(this);
		TvBirthday.setOnClickListener(this);

		TvSex.setOnClickListener(this);
		TvSexMan.setOnClickListener(this);
		TvSexGril.setOnClickListener(this);
		TvSexCancel.setOnClickListener(this);
		TvNickName.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the signature code bails out on missing data; the other cases guard against null
		// themselves.
		if (REQUEST_CODE == requestCode && null == data) {
			return;
		}

		switch (requestCode) {
		case 0:
		case 1:
			// Request codes 0 and 1 go to TakePhotoUtil, which calls back into result(File) with
			// the picture.
			mTakePhotoUtil.activityResult(requestCode, resultCode, data, 1024);
			break;

		case REQUEST_CODE:
			if (null != data) {

				String value = data.getStringExtra("inputValue");
				TvSign.setText(value);
				editPersonInfo("personSign", value);
			}
			break;
		case REQUEST_NICK_CODE:
			if (null != data) {

				String nickName = data.getStringExtra("inputValue");

				TvNickName.setText(nickName);
				editPersonInfo("username", nickName);

			}
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * editPersonInfo:编辑个性信息，. <br/>
	 * 
	 * @param key
	 *            更改的内容
	 * @param value
	 *            更改的value
	 */
	private void editPersonInfo(String key, String value) {
		String userId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams params = new RequestParams();
		params.put(key, value);
		params.put("memberId", userId);
		// 传入参数
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(EDIT_USER_INFO);
		httpRequestUtils.editPersonInfo(params, responseHandler);
	}

	/**
	 * 
	 * getPersonInfo:获取个人信息. <br/>
	 * 
	 */
	private void getPersonInfo() {
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(GET_USER_INFO);
		// An empty string is sent as memberId when no "userId" preference is stored.
		String userId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", userId);
		httpRequestUtils.getPersonInfo(requestParams, responseHandler);
	}

	/**
	 * 
	 * fillPersonInfo:填充个人信息. <br/>
	 * 
	 */
	private void fillPersonInfo() {
		if (null != personInfoBean) {
			PhotoImageLoader.disPlayImg(this, personInfoBean.getPicture(), IvHeadImage);
			TvNickName.setText(personInfoBean.getName());
			// The server sends sex as a code; CommonUtils turns it into the label shown here, and
			// convertSexToInt turns it back when saving.
			TvSex.setText(CommonUtils.convertSexToString(personInfoBean.getSex()));
			TvBirthday.setText(personInfoBean.getBirthday());
			TvSign.setText(personInfoBean.getPersonSign());
			TvUserName.setText(personInfoBean.getZhanghao());
		}

	}

	/**
	 * 
	 * handleGetSuccess:请求成功后，处理结果. <br/>
	 * 
	 * @param response
	 */
	private void handleGetSuccess(JSONObject response) {
		// The whole JSON object is re-serialized and mapped by Gson onto PersonInfoResponse; only
		// a status of 200 replaces personInfoBean.
		PersonInfoResponse personInfoResponse = new Gson().fromJson(response.toString(), new TypeToken<PersonInfoResponse>() {
		}.getType());
		if (200 == personInfoResponse.getStatus()) {
			personInfoBean = personInfoResponse.getPersonInfoBean();
			fillPersonInfo();
		} else {

			showToast("获取个人信息失败");
		}
	}

	/**
	 * 
	 * handleEditPerson:编辑个人信息. <br/>
	 * 
	 * @param response
	 */
	private void handleEditPerson(JSONObject response) {
		CommonResponse commonResponse = new Gson().fromJson(response.toString(), new TypeToken<CommonResponse>() {
		}.getType());
		// Success is silent because the view already shows the new value.
		if (200 != commonResponse.getStatus()) {
			showToast("修改信息失败");
		}

	}

	@Override
	public void result(File picFile) {
		try {
			String imageUrl = "file://" + picFile.getAbsolutePath();
			BitmapFactory.decodeFile(picFile.getAbsolutePath());
			// The picture is decoded with a 100 by 100 target size and encoded as a string for
			// upload. Any exception here or in the upload call shows the failure toast.
			personIcon = CommonUtils.convertBitmapToString(CommonUtils.decodeSampledBitmapFromResource(picFile.getAbsolutePath(), 100, 100));
			// 显示本地图片
			PhotoImageLoader.disPlayImg(this, imageUrl, IvHeadImage);
			editPersonInfo("pic", personIcon);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("修改信息失败");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.head_image:
			mTakePhotoUtil.showSelectDialog("");
			break;
		case R.id.mynick_value:
			Intent myNick = new Intent(this, CommonInputActivity.class);
			myNick.putExtra("inputType", 30006);
			String myNickName = TvNickName.getText().toString();
			// An empty nickname is passed to the editor as "".
			if (TextUtils.isEmpty(myNickName)) {
				myNickName = "";
			}
			myNick.putExtra("setValue", myNickName);
			startActivityForResult(myNick, REQUEST_NICK_CODE);

			break;
		case R.id.mysex_value:
			showPopupWindow(mSexIconPopuView);
			break;
		case R.id.mybirthday_value:
			showPopupWindow(mDatePopuView);
			break;
		case R.id.mysign_value:
			Intent intent = new Intent(this, CommonInputActivity.class);
			intent.putExtra("inputType", 30005);

			String nowSign = TvSign.getText().toString();
			if (TextUtils.isEmpty(nowSign)) {

			}
			intent.putExtra("setValue", TvSign.getText());
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.erweima_layout:
			// 个人信息尚未加载时不打开
			if (null == personInfoBean) {
				break;
			}
			// 启动查看二维码界面
			Intent mIntent = new Intent(this, MyInfoBarcodeActivity.class);
			// Passes the profile's QR value under the key that MyInfoBarcodeActivity reads.
			mIntent.putExtra(MyInfoBarcodeActivity.WXTICKET, personInfoBean.getErweima());
			startActivity(mIntent);

			break;
		case R.id.cancel:// 取消性别选择
			mPopupWindow.dismiss();
			break;
		case R.id.man_sex:// 选择男
			TvSex.setText("男生");
			// The stored value is the code that convertSexToInt returns for the label, sent as its
			// decimal string.
			editPersonInfo("sex", String.valueOf(CommonUtils.convertSexToInt("男生")));
			mPopupWindow.dismiss();
			break;
		case R.id.girl_sex:// 选择女
			TvSex.setText("女生");
			editPersonInfo("sex", String.valueOf(CommonUtils.convertSexToInt("女生")));

			mPopupWindow.dismiss();
			break;
		case R.id.date_comfirm:// 确定选择时间
			mPopupWindow.dismiss();
			// The popup is dismissed first, then the picker's time is shown and the same text is
			// sent as "birthday".
			TvBirthday.setText(mTimePicker.getTime());
			editPersonInfo("birthday", TvBirthday.getText().toString());
			break;
		case R.id.date_cancel:// 取消选择时间
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * showPopupWindow:在底部显示或关闭弹出窗口.  <br/> 
	 *  
	 * @param view 需要显示的自定义view
	 */
	private void showPopupWindow(View view) {
		// The first call creates and shows the popup. Later calls dismiss it if it is showing, or
		// else swap in the given view and show it at the bottom of mainLayout. A background
		// drawable together with focusable and outside-touchable lets a tap outside close it.
		if (null == mPopupWindow) {
			mPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
			mPopupWindow.setContentView(view);
			mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mPopupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});

		} else {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.setContentView(view);
				mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}

	}

	/**
	 * Inner class so it can reach the activity's dialog, toast and parse methods. setType must be
	 * called before the request is sent; the default 0 matches neither tag, so success would
	 * ignore the reply.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
		/**
		 * 
		 * 请求类型
		 */
		private int type;

		public void setType(int type) {
			 

			this.type = type;
		}

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void fail(Throwable throwable) {
			mLoadingDialog.dismissDialog();
			// The dialog is dismissed here and again in finish, so a failed request never leaves
			// it showing.
			showToast(throwable.getMessage());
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
			if (type ==GET_USER_INFO) {
				handleGetSuccess(response);
			}else if (type ==EDIT_USER_INFO) {
				handleEditPerson(response);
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
