/*
 * Lets the logged-in member create or edit a company profile. On start it asks the server for the
 * member's company, and the status in the reply decides between add mode and edit mode; in edit
 * mode it also fills the form and keeps the company id. Text fields are edited in
 * CommonInputActivity or UniqueAdvantagesActivity and written back in onActivityResult by request
 * code, while the scale comes from a wheel popup. Logo and background pictures come from
 * TakePhotoUtil and are kept as encoded strings. Submit collects the displayed values into
 * RequestParams and sends an add or edit request, whose reply goes to handleNewCompany or
 * handleEditCompany.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.CompanyBasisBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.CompanyBasisResponse;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.util.TakePhotoUtil;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.ScaleWheelView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCompanyActivity extends BaseActivity implements View.OnClickListener, TakePhotoUtil.TakeListener {
	/**
	 * Values for currentImageOperator, which record which picture the chooser was opened for.
	 */
	private static final int COMPANY_LOGO = 2;

	private static final int COMPANY_IMAGE = 1;

	/**
	 * Status codes compared with the status of the get-company reply: 100 means the member already
	 * has a company (edit mode) and 101 means there is none yet (add mode).
	 */
	private static final int EDIT_COMPANY_STATUS = 100;

	private static final int ADD_COMPANY_STATUS = 101;

	/**
	 * Request types set on each ResponseHandler so that success() can route the reply to the
	 * matching handleX method.
	 */
	private static final int NEW_COMPANY= 10001;

	private static final int EDIT_COMPANY = 1002;

	private static final int GET_COMPANY = 1003;

	private Button BtSubmit;

	private TextView TvCompanyName;

	private LayoutInflater mInflater;

	private TextView TvBack;

	private RelativeLayout companyNameLayout;

	private RelativeLayout companyPositionLayout;

	private RelativeLayout companyResumeLayout;

	private RelativeLayout companyScaleLayout;

	private RelativeLayout companyWebsiteLayout;

	private RelativeLayout companyAddressLayout;

	private RelativeLayout companyAdvantageLayout;

	private TextView TvCompanyIntroduce;

	private TextView TvCompanyWebsite;

	private TextView TvCompanyAddress;

	private TextView TvCompanyScale;

	private TextView TvCompanyAdvantage;

	private View companyScaleView;

	private PopupWindow mPopupWindow;

	private Button BtComfirmScale;

	private Button BtCancelScale;

	private ScaleWheelView singleWheel;

	private TextView TvCompanyType;

	private RelativeLayout companyTypeLayout;

	/**
	 * String forms of the chosen background and logo pictures, sent as "bg" and "logo"; they stay
	 * null until result() encodes a picture.
	 */
	private String companyBackground;

	private RelativeLayout companyBgLayout;

	private String companyLogo;

	private ImageView IvCompanyLogo;

	private ImageView IvCompanyImage;

	private RelativeLayout companyImageLayout;

	private TakePhotoUtil mTakePhotoUtil;

	/**
	 * Set just before the photo chooser opens, because result() receives only the file and must
	 * know whether it is the logo or the background; 0 means no chooser has been opened yet.
	 */
	private int currentImageOperator = 0;

	private ResponseHandler responseHandler;

	private HttpRequestUtils httpRequestUtils;

	private Gson mGson;

	private RelativeLayout companyZhiWeiLayout;

	private TextView TvZhiWei;

	private LoadingDialog mLoadingDialog;

	/**
	 * Filled only when the get-company reply puts the screen into edit mode, and sent as
	 * "companyId" by editCompany.
	 */
	private String companyId;

	private TextView TvCompanyXingzi;

	/**
	 * Stays 0 until the get-company reply sets it to 100 or 101, so pressing submit before that
	 * reply matches neither branch in onClick and sends nothing.
	 */
	private int currentStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_company_info);
		// Order matters here: findView inflates the popup with mInflater, which initMemberData
		// creates, and clickCompany needs the views and the HTTP helper to be ready.
		initMemberData();
		findView();
		setListener();
		clickCompany();
	}

	@Override
	public void findView() {
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
		TvZhiWei = (TextView) findViewById(R.id.company_zhiwei_value);
		companyZhiWeiLayout = (RelativeLayout) findViewById(R.id.company_zhiwei_layout);
		TvCompanyType = (TextView) findViewById(R.id.enterprise_type_value);
		TvBack = (TextView) findViewById(R.id.back);
		companyNameLayout = (RelativeLayout) findViewById(R.id.company_name_layout);
		companyResumeLayout = (RelativeLayout) findViewById(R.id.company_resume_layout);
		companyPositionLayout = (RelativeLayout) findViewById(R.id.company_postion_layout);
		companyScaleLayout = (RelativeLayout) findViewById(R.id.company_scale_layout);
		companyWebsiteLayout = (RelativeLayout) findViewById(R.id.company_website_layout);
		companyAddressLayout = (RelativeLayout) findViewById(R.id.company_address_layout);
		companyAdvantageLayout = (RelativeLayout) findViewById(R.id.unique_advantage_layout);
		companyTypeLayout = (RelativeLayout) findViewById(R.id.company_type_layout);
		TvCompanyName = (TextView) findViewById(R.id.company_name_value);
		TvCompanyXingzi = (TextView) findViewById(R.id.company_postion_value);
		TvCompanyIntroduce = (TextView) findViewById(R.id.company_resume_value);
		TvCompanyWebsite = (TextView) findViewById(R.id.company_website_value);
		TvCompanyAddress = (TextView) findViewById(R.id.company_address_value);
		TvCompanyScale = (TextView) findViewById(R.id.company_scale_value);
		TvCompanyAdvantage = (TextView) findViewById(R.id.unique_advantage_value);
		BtSubmit = (Button) findViewById(R.id.submit);
		// The scale popup's view is inflated once here, so the wheel keeps its selection each time
		// showPopupWindow shows it again.
		companyScaleView = mInflater.inflate(R.layout.popup_window_salary_layout, null);
		companyScaleView = mInflater.inflate(R.layout.popup_window_salary_layout, null);
		singleWheel = (ScaleWheelView) companyScaleView.findViewById(R.id.salary);
		BtComfirmScale = (Button) companyScaleView.findViewById(R.id.confirm_salary);
		BtCancelScale = (Button) companyScaleView.findViewById(R.id.cancel_salary);
		companyImageLayout = (RelativeLayout) findViewById(R.id.company_image_layout);
		IvCompanyLogo = (ImageView) findViewById(R.id.company_logo);
		IvCompanyImage = (ImageView) findViewById(R.id.company_image);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initMemberData() {
		mInflater = LayoutInflater.from(this);
		responseHandler = new ResponseHandler(this);
		httpRequestUtils = new HttpRequestUtils(this);
		mTakePhotoUtil = new TakePhotoUtil(this, false);
		mGson = new Gson();
	}
	
	/* 新建公司信息 */
	private void newCompany() {
		// Returns null only in add mode when the name or address is empty; a toast has already
		// been shown then, so nothing is sent.
		RequestParams params = getRequestParams();
		if (params != null) {
			// The member id is read from preferences under "userId" and is an empty string if it
			// was never stored.
			String memberId = PreferenceUtils.getPrefString(this, "userId", "");
			params.put("memberId", memberId);
			ResponseHandler newCompanyHandler = new ResponseHandler(this);
			newCompanyHandler.setType(NEW_COMPANY);
			httpRequestUtils.newCompany(params, newCompanyHandler);
		}
	}

	/* 编辑公司信息 */
	private void editCompany() {
		RequestParams params = getRequestParams();
		// Validation in getRequestParams applies only in add mode, so in edit mode it builds the
		// parameters even when fields are empty.
		if (params == null) {
			params = new RequestParams();
		}
		params.put("companyId", companyId);
		ResponseHandler editCompanyHandler = new ResponseHandler(this);
		editCompanyHandler.setType(EDIT_COMPANY);
		httpRequestUtils.editCompany(params, editCompanyHandler);
	}

	/* 获取公司信息 */
	private void clickCompany() {
		// Starts the flow that sets currentStatus: handleGetCompany reads the reply's status and
		// picks add or edit mode.
		String memberId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		ResponseHandler getCompanyHandler = new ResponseHandler(this);
		getCompanyHandler.setType(GET_COMPANY);
		httpRequestUtils.clickCompany(params, getCompanyHandler);
	}

	/**
	 * Works as a toggle: the first call builds the popup and shows it at the bottom of the screen,
	 * later calls dismiss it if it is showing or show it again if it is not.
	 */
	private void showPopupWindow() {
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A background drawable together with focusable and outside-touchable lets a tap
			// outside the popup close it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
			mPopupWindow.setContentView(companyScaleView);
			mPopupWindow.showAtLocation(companyScaleLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});
		} else if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.setContentView(companyScaleView);
			mPopupWindow.showAtLocation(companyScaleLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/* 参数 */
	private RequestParams getRequestParams() {
		RequestParams requestParams = null;
		// Values are read from what the TextViews display, so the request carries what the user
		// sees, including data that fillViewData loaded in edit mode.
		String companyName = TvCompanyName.getText().toString();
		String companyXinZhi = TvCompanyXingzi.getText().toString();
		String scale = TvCompanyScale.getText().toString();
		String introduce = TvCompanyIntroduce.getText().toString();
		String web = TvCompanyWebsite.getText().toString();
		String address = TvCompanyAddress.getText().toString();
		String superiority = TvCompanyAdvantage.getText().toString();
		String type = TvCompanyType.getText().toString();
		String zhiwei = TvZhiWei.getText().toString();
		// The name is checked before the address, so when both are empty in add mode only the name
		// toast appears.
		if (TextUtils.isEmpty(companyName) && currentStatus == ADD_COMPANY_STATUS) {
			showToast("请填写正确的公司名称");
		} else if (TextUtils.isEmpty(address) && currentStatus == ADD_COMPANY_STATUS) {
			showToast("请填写正确的公司地址");
		} else {
			requestParams = new RequestParams();
			requestParams.put("companyName", companyName);
			requestParams.put("xingzi", companyXinZhi);
			requestParams.put("scale", scale);
			requestParams.put("introduce", introduce);
			requestParams.put("web", web);
			requestParams.put("address", address);
			requestParams.put("superiority", superiority);
			requestParams.put("bg", companyBackground);
			requestParams.put("type", type);
			requestParams.put("logo", companyLogo);
			requestParams.put("zhiwei", zhiwei);
		}
		return requestParams;
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		companyNameLayout.setOnClickListener(this);
		companyResumeLayout.setOnClickListener(this);
		companyPositionLayout.setOnClickListener(this);
		companyScaleLayout.setOnClickListener(this);
		companyWebsiteLayout.setOnClickListener(this);
		companyAddressLayout.setOnClickListener(this);
		companyAdvantageLayout.setOnClickListener(this);
		companyTypeLayout.setOnClickListener(this);
		BtSubmit.setOnClickListener(this);
		BtComfirmScale.setOnClickListener(this);
		BtCancelScale.setOnClickListener(this);
		mTakePhotoUtil.setTakeListener(this);
		companyImageLayout.setOnClickListener(this);
		IvCompanyLogo.setOnClickListener(this);
		companyZhiWeiLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built up front for the CommonInputActivity cases; for each of them the "inputType" extra
		// equals the request code, so the reply comes back to the matching case in
		// onActivityResult, for example 4 for the website.
		Intent intent = new Intent(this, CommonInputActivity.class);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			if (currentStatus == ADD_COMPANY_STATUS) {
				newCompany();
			} else if (currentStatus == EDIT_COMPANY_STATUS) {
				editCompany();
			}
			break;
		case R.id.company_logo:
			currentImageOperator = COMPANY_LOGO;
			// The logo and the background open the same chooser; only currentImageOperator tells
			// them apart when result() is called.
			mTakePhotoUtil.showSelectDialog("");
			break;
		case R.id.company_name_layout:
			intent.putExtra("inputType", 3);
			intent.putExtra("setValue", TvCompanyName.getText().toString());
			startActivityForResult(intent, 3);
			break;
		case R.id.company_postion_layout:
			intent.putExtra("setValue", TvCompanyXingzi.getText().toString());
			intent.putExtra("inputType", 5);
			startActivityForResult(intent, 5);
			break;
		case R.id.company_scale_layout:
			showPopupWindow();
			break;
		case R.id.company_resume_layout:
			intent.putExtra("inputType", 111);
			intent.putExtra("setValue", TvCompanyIntroduce.getText().toString());
			startActivityForResult(intent, 111);
			break;
		case R.id.company_website_layout:
			intent.putExtra("inputType", 4);
			intent.putExtra("setValue", TvCompanyWebsite.getText().toString());
			startActivityForResult(intent, 4);
			break;
		case R.id.company_address_layout:
			intent.putExtra("inputType", 2);
			intent.putExtra("setValue", TvCompanyAddress.getText().toString());
			startActivityForResult(intent, 2);
			break;
		case R.id.unique_advantage_layout:
			// The advantages screen gets no "setValue" extra, unlike the other fields, so the
			// current text is not passed to it.
			Intent advantageIntent = new Intent(this, UniqueAdvantagesActivity.class);
			advantageIntent.putExtra("inputType", 13);
			startActivityForResult(advantageIntent, 13);
			break;
		case R.id.company_zhiwei_layout:
			intent.putExtra("inputType", 30004);
			intent.putExtra("setValue", TvZhiWei.getText().toString());
			startActivityForResult(intent, 30004);
			break;
		case R.id.company_type_layout:
			intent.putExtra("inputType", 17);
			intent.putExtra("setValue", TvCompanyType.getText().toString());
			startActivityForResult(intent, 17);
			break;
		case R.id.company_image_layout:
			currentImageOperator = COMPANY_IMAGE;
			mTakePhotoUtil.showSelectDialog("");
			break;
		case R.id.confirm_salary:// 选择规模
			// mPopupWindow is not null here because these buttons belong to the popup view, which
			// can only be seen once showPopupWindow has created the window.
			TvCompanyScale.setText(singleWheel.getSelectedText());
			mPopupWindow.dismiss();
			break;
		case R.id.cancel_salary:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消返回时保留原来填的值
		if (resultCode != RESULT_OK) {
			return;
		}
		// If no Intent is returned the field is set to an empty string.
		String value = "";
		if (data != null) {
			value = data.getStringExtra("inputValue");
		}
		switch (requestCode) {
		case 3:
			TvCompanyName.setText(value);
			break;
		case 5:
			TvCompanyXingzi.setText(value);
			break;
		case 2:
			TvCompanyAddress.setText(value);
			break;
		case 4:
			TvCompanyWebsite.setText(value);
			break;
		case 17:
			TvCompanyType.setText(value);
			break;
		case 111:
			TvCompanyIntroduce.setText(value);
			break;
		case 13:
			TvCompanyAdvantage.setText(value);
			break;
		// Request codes 0 and 1 fall through to the same branch and are handed to TakePhotoUtil
		// with 1024 as the last argument; TakePhotoUtil later calls result() through the listener
		// registered in setListener.
		case 0:
			// 选取图片的结果
		case 1:
			if (currentImageOperator == COMPANY_IMAGE) {
				mTakePhotoUtil.activityResult(requestCode, resultCode, data, 1024);
			} else if (currentImageOperator == COMPANY_LOGO) {
				mTakePhotoUtil.activityResult(requestCode, resultCode, data, 1024);
			}
			break;
		case 30004:
			TvZhiWei.setText(value);
			break;
		default:
			break;
		}
	}
	
	/**
	 * One class serves the add, edit and get requests; each request makes its own instance and
	 * sets its type, and a handler whose type is left at 0 matches no branch in success().
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
		private int type;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void start() {
			// The shared loading dialog is shown when any request starts and is dismissed on
			// success, failure and finish.
			mLoadingDialog.showDialog();
		}

		@Override
		public void success(JSONObject response) {
			mLoadingDialog.dismissDialog();
			if (type == NEW_COMPANY) {
				handleNewCompany(response);
			} else if (type == EDIT_COMPANY) {
				handleEditCompany(response);
			} else if (type == GET_COMPANY) {
				handleGetCompany(response);
			}
		}

		@Override
		public void success(JSONArray array) {
			// A reply that is a JSON array only shows a toast and is not parsed.
			showToast("success  JSONArray");
		}

		@Override
		public void fail(Throwable throwable) {
			mLoadingDialog.dismissDialog();
			showToast(throwable.getMessage());
		}

		@Override
		public void successAfter() {
		}

		@Override
		public void finish() {
			mLoadingDialog.dismissDialog();
		}
	}

	private void handleNewCompany(JSONObject response) {
		// The reply is parsed again with Gson; status 200 means the company was added, and any
		// other status shows the server's message.
		CommonResponse commonResponse = mGson.fromJson(response.toString(), new TypeToken<CommonResponse>() {
		}.getType());
		if (200 == commonResponse.getStatus()) {// 添加成功
			showToast("添加企业成功");
		} else {
			showToast(commonResponse.getMessage());
		}
	}

	private void handleEditCompany(JSONObject response) {
		CommonResponse commonResponse = mGson.fromJson(response.toString(), new TypeToken<CommonResponse>() {
		}.getType());
		if (200 == commonResponse.getStatus()) {
			showToast("编辑企业成功");
		} else {
			showToast(commonResponse.getMessage());
		}
	}

	private void handleGetCompany(JSONObject response) {
		CompanyBasisResponse companyBasisResponse = mGson.fromJson(response.toString(),
				new TypeToken<CompanyBasisResponse>() {
				}.getType());
		// A status other than 100 or 101 leaves currentStatus and the form unchanged.
		if (EDIT_COMPANY_STATUS == companyBasisResponse.getStatus()) {//编辑状态
			currentStatus = EDIT_COMPANY_STATUS;
			CompanyBasisBean companyBasisBean = companyBasisResponse.getCompanyBasisBean();
			// companyId must be kept here because editCompany sends it; add mode never sets it.
			companyId = companyBasisBean.getCompanyid();
			fillViewData(companyBasisBean);
		} else if (ADD_COMPANY_STATUS == companyBasisResponse.getStatus()) {//添加状态
			currentStatus = ADD_COMPANY_STATUS;
		}
	}

	private void fillViewData(CompanyBasisBean companyBasisBean) {
		TvCompanyName.setText(companyBasisBean.getCompanyname());
		TvCompanyXingzi.setText(companyBasisBean.getCompanyxingzi());
		TvCompanyIntroduce.setText(companyBasisBean.getCompanyintroduce());
		TvCompanyWebsite.setText(companyBasisBean.getCompanyweb());
		TvCompanyAddress.setText(companyBasisBean.getCompanyaddress());
		TvCompanyScale.setText(companyBasisBean.getCompanyscale());
		TvCompanyAdvantage.setText(companyBasisBean.getCompanysuperiority());
		TvCompanyType.setText(companyBasisBean.getCompanytype());
		TvZhiWei.setText(companyBasisBean.getZhiwei());
		// The background and logo are loaded from the addresses in the fetched data;
		// companyBackground and companyLogo stay null, so they are sent only if the user picks a
		// new picture.
		PhotoImageLoader.displaySmallLogo(this, companyBasisBean.getCompanybg(), IvCompanyImage);
		PhotoImageLoader.displaySmallLogo(this, companyBasisBean.getCompanylogo(), IvCompanyLogo);
	}
	
	@Override
	public void result(File picFile) {
		try {
			String photoUrl = "file://" + picFile.getAbsolutePath();
			if (currentImageOperator == COMPANY_IMAGE) {
				BitmapFactory.decodeFile(picFile.getAbsolutePath());
				// The background is decoded with a requested size of 80 by 80 before it is turned
				// into a string; the logo, below, uses 60 by 60, so each string is based on a
				// reduced image rather than the full photo.
				Bitmap newBitmap = CommonUtils.decodeSampledBitmapFromResource(picFile.getAbsolutePath(), 80, 80);
				companyBackground = CommonUtils.convertBitmapToString(newBitmap);
				PhotoImageLoader.disPlayImg(this, photoUrl, IvCompanyImage);
			} else if (currentImageOperator == COMPANY_LOGO) {
				BitmapFactory.decodeFile(picFile.getAbsolutePath());
				Bitmap newBitmap = CommonUtils.decodeSampledBitmapFromResource(picFile.getAbsolutePath(), 60, 60);
				companyLogo = CommonUtils.convertBitmapToString(newBitmap);// 将图片转换成字符串
				PhotoImageLoader.disPlayImg(this, photoUrl, IvCompanyLogo);
			}
		} catch (Exception e) {
			showToast("图片读取失败");
		}
	}
}
