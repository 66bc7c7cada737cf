/*
 * Shows the signed-in member's profile and lets the user edit it, then sends the edited profile
 * back to the server. On start it builds the views, fetches the profile for the stored userId and
 * fills the rows from the JSON reply. Single-line fields are edited in CommonInputActivity and
 * come back through onActivityResult, keyed by request code. Sex and graduation date are picked in
 * one shared bottom PopupWindow, and the avatar comes from TakePhotoUtil. Save reads every row's
 * current text into request parameters. One ResponseHandler serves both requests, and its type
 * field, set just before each call, picks how the reply is handled.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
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
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.util.TakePhotoUtil;
import com.garvoza.sharjob.view.CircleImageView;
import com.garvoza.sharjob.view.GraduateSchoolPicker;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.ProfessionPicker;
import com.garvoza.sharjob.view.TimePicker;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for every row and popup button, and as the photo callback for
 * TakePhotoUtil through result().
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener,TakePhotoUtil.TakeListener{
	private TextView TvBack;
	private Button BtSava;
	/**
	 * 主Layout
	 */
	private RelativeLayout mainLayout;
	/**
	 * 姓名Layout
	 */
	private RelativeLayout personNameLayout;
	/**
	 * 性别Layout
	 */
	private RelativeLayout sexLayout;
	/**
	 * 地址Layout
	 */
	private RelativeLayout addressLayout;
	/**
	 * 毕业学校Layout
	 */
	private RelativeLayout graduateSchoolLayout;
	/**
	 * 毕业时间Layout
	 */
	private RelativeLayout graduateDateLayout;
	/**
	 * 专业Layout
	 */
	private RelativeLayout professionLayout;
	/**
	 * 电话Layout
	 */
	private RelativeLayout phoneLayout;
	/**
	 * 邮箱Layout
	 */
	private RelativeLayout mailLayout;
	/**
	 * 学历Layout
	 */
	private RelativeLayout xueliLayout;
	/**
	 * 用户头像Layout
	 */
	private RelativeLayout personIconLayout;
	/**
	 * 姓名
	 */
	private TextView TvNameValue;
	/**
	 * 性别
	 */
	private TextView TvSexValue;
	/**
	 * 地址
	 */
	private TextView TvAddressValue;
	/**
	 * 毕业学校
	 */
	private TextView TvGraduateSchoolValue;
	/**
	 * 毕业时间
	 */
	private TextView TvGraduateDateValue;
	/**
	 * 专业
	 */
	private TextView TvProfessionValue;
	/**
	 * 电话
	 */
	private TextView TvPhoneValue;
	/**
	 * 邮箱
	 */
	private TextView TvMailValue;
	/**
	 * 学历
	 */
	private TextView TvXueliValue;
	/**
	 * 用户头像
	 */
	private CircleImageView IvPersonPhoto;
	/**
	 * 头像
	 */
	private String personIcon;
	/**
	 * Values for ResponseHandler.type that tell the shared handler whether a reply belongs to the
	 * profile fetch or to the save.
	 */
	private static final int GET_PERSON_INFO = 1;
	private static final int EDIT_PERSON_INFO = 2;
	private HttpRequestUtils httpRequestUtils;
	private ResponseHandler responseHandler;
	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow;
	private View mSexIconPopuView;
	private TextView TvMan;
	private TextView TvGirl;
	private View mDatePopuView;
	private Button BtDateComfirm;
	private Button BtDateCancel;
	private TimePicker timePicker;
	private View mGraduateSchoolPopuView;
	private Button BtGraduateComfirm;
	private Button BtGraduateCancel;
	private GraduateSchoolPicker mGraduatePicker;
	private TextView TvDateTimeValue;
	private View mPerofessionPopuView;
	private Button BtPerfessionComfirm;
	private Button BtPerfessionCancel;
	private ProfessionPicker mPerfessionPicker;
	private LoadingDialog mLoadingDialog;
	private TakePhotoUtil mTakePhotoUtil;
	private String mSchoolsProvince;//学校所在省份,取自服务器上的资料
	/**
	 * The call order matters: initMemberData creates mInflater, which findView needs for the
	 * popups. setListener needs the views that findView found. initData runs last because the
	 * handler's start() uses mLoadingDialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_person_info);
		initMemberData();
		findView();
		initView();
		setListener();
		initData();
	}
	/**
	 * Builds the save request from what the rows show now, not from the fetched bean, so edits
	 * made in popups or input screens are included.
	 */
	private RequestParams getRequestParams(){
		// The member id comes from preferences and defaults to an empty string when none is
		// stored.
		String userId =PreferenceUtils.getPrefString(this, "userId", "");
		String userName = TvNameValue.getText().toString();
		String userSex = TvSexValue.getText().toString();
		String userAddress = TvAddressValue.getText().toString();
		// The school province has no editable row, so it is the value kept from the last
		// successful fetch, or null if none arrived.
		String schoolsProvince = mSchoolsProvince;
		String schools = TvGraduateSchoolValue.getText().toString();
		String graduationTime = TvGraduateDateValue.getText().toString();
		// Both major fields read the same profession row, so they are always sent with the same
		// text.
		String majorTitle = TvProfessionValue.getText().toString();
		String majorName = TvProfessionValue.getText().toString();
		String contactPhone = TvPhoneValue.getText().toString();
		String email = TvMailValue.getText().toString();
		String xueli = TvXueliValue.getText().toString();
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", userId);
		CommonUtils.setParams(requestParams, "username", userName);
		// The row shows "男" or "女", which is turned back into the server's integer code. Then it
		// is concatenated into a string.
		CommonUtils.setParams(requestParams, "sex", CommonUtils.convertSexToInt(userSex)+"");
		CommonUtils.setParams(requestParams, "address", userAddress);
		CommonUtils.setParams(requestParams, "schoolsProvince", schoolsProvince);
		CommonUtils.setParams(requestParams, "schools", schools);
		CommonUtils.setParams(requestParams, "graduationTime", graduationTime);
		CommonUtils.setParams(requestParams, "majorTitle", majorTitle);
		CommonUtils.setParams(requestParams, "majorName", majorName);
		CommonUtils.setParams(requestParams, "contactPhone", contactPhone);
		CommonUtils.setParams(requestParams, "email", email);
		// personIcon stays null until result() receives a picture, so a save without a new photo
		// passes null here.
		CommonUtils.setParams(requestParams, "pic", personIcon);
		CommonUtils.setParams(requestParams, "xueli", xueli);
		return requestParams;
	}
	/**
	 * The type must be set before the request, because the same handler object also serves the
	 * fetch. The most recent setType decides how the next reply is parsed.
	 */
	private void savaPersonInfo(){
		RequestParams params = getRequestParams();
		responseHandler.setType(EDIT_PERSON_INFO);
		httpRequestUtils.editPersonInfo(params, responseHandler);
	}
	
	@Override
	public void findView() {
		// The loading dialog is a view in the activity layout, which the handler shows and hides
		// around each request.
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
		TvBack = (TextView) findViewById(R.id.back);
		BtSava = (Button) findViewById(R.id.save);
		personNameLayout = (RelativeLayout) findViewById(R.id.person_name_layout);
		sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		graduateSchoolLayout = (RelativeLayout) findViewById(R.id.graduate_school_layout);
		graduateDateLayout = (RelativeLayout) findViewById(R.id.graduate_date_layout);
		professionLayout = (RelativeLayout) findViewById(R.id.profession_layout);
		phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
		mailLayout = (RelativeLayout) findViewById(R.id.mail_layout);
		mainLayout = (RelativeLayout) findViewById(R.id.person_info_main_layout);
		xueliLayout = (RelativeLayout) findViewById(R.id.xueli_layout);
		TvXueliValue = (TextView) findViewById(R.id.xueli_value);
		TvNameValue = (TextView) findViewById(R.id.person_name_value);
		TvSexValue = (TextView) findViewById(R.id.sex_value);
		TvAddressValue = (TextView) findViewById(R.id.address_value);
		TvGraduateSchoolValue = (TextView) findViewById(R.id.graduate_school_value);
		TvGraduateDateValue = (TextView) findViewById(R.id.graduate_date_value);
		// Uses the same view id as the graduation date row, so a date confirmed in the picker
		// lands in the field that getRequestParams sends as graduationTime.
		TvDateTimeValue = (TextView) findViewById(R.id.graduate_date_value);
		TvProfessionValue = (TextView) findViewById(R.id.profession_value);
		TvPhoneValue = (TextView) findViewById(R.id.phone_value);
		TvMailValue = (TextView) findViewById(R.id.mail_value);
		// Each popup content view is inflated once with no parent and kept, so showPopuWindow can
		// swap them into one PopupWindow without inflating again.
		mSexIconPopuView = mInflater.inflate(R.layout.popoup_sex_icon_layout, null);
		TvMan = (TextView) mSexIconPopuView.findViewById(R.id.man_sex);
		TvGirl = (TextView) mSexIconPopuView.findViewById(R.id.girl_sex);
		mDatePopuView = mInflater.inflate(R.layout.popup_window_time_picker_layout, null);
		BtDateComfirm = (Button) mDatePopuView.findViewById(R.id.date_comfirm);
		BtDateCancel =  (Button) mDatePopuView.findViewById(R.id.date_cancel);
		timePicker = (TimePicker) mDatePopuView.findViewById(R.id.time_picker);
		mGraduateSchoolPopuView = mInflater.inflate(R.layout.popoup_graduate_school_layout, null);
		BtGraduateComfirm = (Button) mGraduateSchoolPopuView.findViewById(R.id.confirm_graduate);
		BtGraduateCancel =  (Button) mGraduateSchoolPopuView.findViewById(R.id.cancel_graduate);
		mGraduatePicker = (GraduateSchoolPicker) mGraduateSchoolPopuView.findViewById(R.id.graduateSchool);
		mPerofessionPopuView = mInflater.inflate(R.layout.popoup_profession_school_layout, null);
		BtPerfessionComfirm = (Button) mPerofessionPopuView.findViewById(R.id.confirm_profession);
		BtPerfessionCancel =  (Button) mPerofessionPopuView.findViewById(R.id.cancel_profession);
		mPerfessionPicker = (ProfessionPicker)mPerofessionPopuView.findViewById(R.id.profession);
		personIconLayout = (RelativeLayout) findViewById(R.id.person_icon_layout);
		IvPersonPhoto = (CircleImageView) findViewById(R.id.person_photo);
	}

	@Override
	public void initView() {

	}
	/**
	 * Fetches the profile for the stored member id. The reply is handled in handleGetSuccess
	 * through the GET_PERSON_INFO type.
	 */
	private void initData(){
		responseHandler.setType(GET_PERSON_INFO);
		String userId =PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", userId);
		httpRequestUtils.getPersonInfo(requestParams, responseHandler);
	}
	@Override
	public void initMemberData() {
		// Must run before findView, which inflates the popup layouts with this inflater.
		mInflater = LayoutInflater.from(this);
		responseHandler = new ResponseHandler(this);
		httpRequestUtils = new HttpRequestUtils(this);
		mTakePhotoUtil = new TakePhotoUtil(this, false);
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		personNameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		graduateSchoolLayout.setOnClickListener(this);
		graduateDateLayout.setOnClickListener(this);
		professionLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		mailLayout.setOnClickListener(this);
		BtSava.setOnClickListener(this);
		TvMan.setOnClickListener(this);
		TvGirl.setOnClickListener(this);
		xueliLayout.setOnClickListener(this);
		BtGraduateComfirm.setOnClickListener(this);
		BtGraduateCancel.setOnClickListener(this);
		BtPerfessionComfirm.setOnClickListener(this);
		BtPerfessionCancel.setOnClickListener(this);
		BtDateComfirm.setOnClickListener(this);
		BtDateCancel.setOnClickListener(this);
		personIconLayout.setOnClickListener(this);
		// Registers this activity to receive the chosen picture file in result().
		mTakePhotoUtil.setTakeListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each row that opens CommonInputActivity uses the same number as both inputType and
		// request code. onActivityResult uses that code to choose which row receives the returned
		// text. For example, the name row sends 7, and code 7 writes back into TvNameValue.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			savaPersonInfo();
			break;
		case R.id.phone_layout:
			intent = new Intent(this,CommonInputActivity.class);
			intent.putExtra("setValue", TvPhoneValue.getText().toString());
			intent.putExtra("inputType", 8);
			startActivityForResult(intent, 8);
			break;
		case R.id.person_icon_layout:
			// The camera and gallery results come back through onActivityResult with codes 0 and
			// 1, which are handed back to mTakePhotoUtil.
			mTakePhotoUtil.showSelectDialog("");
			break;
		case R.id.person_name_layout:
			intent = new Intent(this,CommonInputActivity.class);
			intent.putExtra("setValue", TvNameValue.getText().toString());
			intent.putExtra("inputType", 7);
			startActivityForResult(intent, 7);
			break;
		case R.id.sex_layout:
			showPopuWindow(R.id.sex_layout);
			break;
		case R.id.address_layout:
			intent = new Intent(this,CommonInputActivity.class);
			intent.putExtra("setValue", TvAddressValue.getText().toString());
			intent.putExtra("inputType", 6);
			startActivityForResult(intent, 6);
			break;
		case R.id.graduate_school_layout:
			intent = new Intent(this,CommonInputActivity.class);
			intent.putExtra("setValue", TvGraduateSchoolValue.getText().toString());
			intent.putExtra("inputType", 30001);
			startActivityForResult(intent, 30001);
			break;
		case R.id.graduate_date_layout:
			showPopuWindow(R.id.graduate_date_layout);
			break;
		case R.id.profession_layout:
			intent = new Intent(this,CommonInputActivity.class);
			intent.putExtra("setValue", TvProfessionValue.getText().toString());
			intent.putExtra("inputType", 30002);
			startActivityForResult(intent, 30002);
			break;
		case R.id.xueli_layout:
			intent = new Intent(this,CommonInputActivity.class);
			intent.putExtra("setValue", TvXueliValue.getText().toString());
			intent.putExtra("inputType", 30008);
			startActivityForResult(intent, 30008);
			break;
		case R.id.mail_layout:
			intent = new Intent(this,CommonInputActivity.class);
			intent.putExtra("setValue", TvMailValue.getText().toString());
			intent.putExtra("inputType", 9);
			startActivityForResult(intent, 9);
			break;
		case R.id.confirm_graduate:
			// The picker's text replaces the school row. The province is not updated here and
			// keeps the value from the server.
			String graduateSchool = mGraduatePicker.getGraduateShool();
			TvGraduateSchoolValue.setText(graduateSchool);
			// Confirm and cancel buttons exist only inside a popup that showPopuWindow has
			// created, so mPopupWindow is set whenever these cases run.
			mPopupWindow.dismiss();
			break;
		case R.id.cancel_graduate:
			mPopupWindow.dismiss();
			break;
		case R.id.confirm_profession:
			String profession = mPerfessionPicker.getProfession();
			TvProfessionValue.setText(profession);
			mPopupWindow.dismiss();
			break;
		case R.id.cancel_profession:
			mPopupWindow.dismiss();
			break;
		case R.id.man_sex:
			// This literal is the form that convertSexToInt reads back when the profile is saved.
			TvSexValue.setText("男");
			mPopupWindow.dismiss();
			break;
		case R.id.girl_sex:
			TvSexValue.setText("女");
			mPopupWindow.dismiss();
			break;
		case R.id.date_comfirm:
			String time = timePicker.getTime();
			TvDateTimeValue.setText(time);
			mPopupWindow.dismiss();
			break;
		case R.id.date_cancel:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Picks the content for the given row. Any other id leaves the view null.
	 */
	private void showPopuWindow(int viewId){
		View view = null;
		switch (viewId) {
		case R.id.sex_layout:
			view = mSexIconPopuView;
			break;
		case R.id.graduate_school_layout:
			view = mGraduateSchoolPopuView;
			break;
		case R.id.graduate_date_layout:
			 view = mDatePopuView;
			break;
		case R.id.profession_layout:
			view = mPerofessionPopuView;
			break;

		default:
			break;
		}
		// One PopupWindow is created lazily and reused for every picker. It is full width,
		// anchored to the bottom of mainLayout and slides in with the AnimBottom style.
		if(mPopupWindow == null){
			mPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A background drawable, together with focusable and outside-touchable, lets a tap
			// outside the popup or the back key close it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
			mPopupWindow.setContentView(view);
			mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// The dismiss listener is empty; closing a popup without confirming leaves the row
			// unchanged.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss() {
				}
			});
		}else{
			// Calling this while the popup is visible only closes it and does not switch content.
			// A later call then swaps the view in and shows it again.
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else{
				mPopupWindow.setContentView(view);
				mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}
	/**
	 * Text results are applied whenever an Intent comes back, without checking resultCode. A
	 * canceled screen that returns no data changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			// Photo results do not use this value. For input screens a missing extra yields null,
			// which is then set on the row.
			String value = data.getStringExtra("inputValue");
			switch (requestCode) {
			case 0:
			case 1:
				// Codes 0 and 1 belong to the camera and gallery flow. The data and the size
				// argument are passed on, and the picture arrives later in result().
				mTakePhotoUtil.activityResult(requestCode, resultCode, data, 1024);
				break;
			case 6:
				TvAddressValue.setText(value);
				break;
			case 7:
				TvNameValue.setText(value);
				break;
			case 8:
				TvPhoneValue.setText(value);
				break;
			case 9:
				TvMailValue.setText(value);
				break;
			case 30001:
				TvGraduateSchoolValue.setText(value);
				break;
			case 30002:
				TvProfessionValue.setText(value);
				break;
			case 30008:
				TvXueliValue.setText(value);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * A non-static inner class, so its callbacks can reach the activity's dialog, fields and parse
	 * helpers directly. start and finish bracket every request with the loading dialog.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler{
		private int type;
		public void setType(int type) {
			this.type = type;
		}
		public ResponseHandler(Context context) {
			super(context);
		}

		/**
		 * A failed request is only logged, with no message shown to the user.
		 */
		@Override
		public void fail(Throwable throwable) {
			Logger.v(throwable.getMessage());
		}

		@Override
		public void finish() {
			mLoadingDialog.dismissDialog();
		}

		@Override
		public void start() {
			mLoadingDialog.showDialog();
		}

		/**
		 * Closes the dialog here as well as in finish(), then routes the JSON object by the type
		 * set before the request. A type matching neither constant is ignored.
		 */
		@Override
		public void success(JSONObject response) {
			mLoadingDialog.dismissDialog();
			if(type == EDIT_PERSON_INFO){
				handleEditSuccess(response);
			}else if(type == GET_PERSON_INFO){
				handleGetSuccess(response);
			}
		}

		@Override
		public void successAfter() {

		}

		/**
		 * A reply that is a JSON array is not parsed, only announced with a toast.
		 */
		@Override
		public void success(JSONArray array) {
			showToast("success  JSONArray");
		}
		
	}
	/**
	 * The reply is mapped onto CommonResponse, and status 200 counts as success.
	 */
	private void handleEditSuccess(JSONObject response){
		Gson gson = new Gson();
		CommonResponse editResponse = gson.fromJson(response.toString(), new TypeToken<CommonResponse>() {}.getType());
		if(200 == editResponse.getStatus()){
			// On success this screen is closed through AppManager and ResumeActivity is opened.
			// Any other status shows the server message and keeps the edits on screen.
			AppManager.getAppManager().finishActivity(this);
			startActivity(new Intent(this,ResumeActivity.class));
		}else{
			showToast(editResponse.getMessage());
		}
	}
	/**
	 * Fills every row from the fetched bean. A non-200 status leaves the rows empty, with no
	 * message.
	 */
	private void handleGetSuccess(JSONObject response){
		Gson gson = new Gson();
		PersonInfoResponse personInfoResponse = gson.fromJson(response.toString(), new TypeToken<PersonInfoResponse>() {}.getType());
		if(200 == personInfoResponse.getStatus()){
			PersonInfoBean personInfo = personInfoResponse.getPersonInfoBean();
			TvNameValue.setText(personInfo.getName());
			// The server sends sex as an integer, which is converted to the displayed text that
			// getRequestParams converts back.
			TvSexValue.setText(CommonUtils.convertSexToString(personInfo.getSex()));
			TvAddressValue.setText(personInfo.getAddress());
			TvGraduateSchoolValue.setText(personInfo.getSchoolsName());
			// Kept in a field rather than a row, because getRequestParams must send it back
			// unchanged.
			mSchoolsProvince = personInfo.getSchoolsProvince();
			TvGraduateDateValue.setText(personInfo.getGraduationTime());
			TvProfessionValue.setText(personInfo.getMajorName());
			TvPhoneValue.setText(personInfo.getContactPhone());
			TvMailValue.setText(personInfo.getEmail());
			TvXueliValue.setText(personInfo.getXueli());
			PhotoImageLoader.disPlayImg(this, personInfo.getPicture(), IvPersonPhoto);
		}
	}
	
	@Override
	public void result(File picFile) {
		try {
			String photoUrl = "file://"+picFile.getAbsolutePath();
			BitmapFactory.decodeFile(picFile.getAbsolutePath());
			// personIcon is sent as pic only when the profile is saved. Any exception while
			// decoding or converting is printed, and the earlier avatar value is kept.
			personIcon = CommonUtils.convertBitmapToString(CommonUtils.decodeSampledBitmapFromResource(picFile.getAbsolutePath(), 100, 100));
			PhotoImageLoader.disPlayImg(this, photoUrl, IvPersonPhoto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
