/*
 * Shows a friend's profile and lets the user remove that friend. The intent supplies friendName
 * for the title and friendMemberId, which getPersonInfo uses to load a PersonInfoBean;
 * fillPersonInfo then copies that bean into the head image and text fields. Tapping delete opens a
 * CommonAlertDialog whose confirm callback sends the delete request. Both requests use the
 * ResponseHandler class, told apart by the type set before sending. A successful delete closes
 * this screen and the friend's home page through AppManager, and the barcode row opens
 * MyInfoBarcodeActivity once the profile has loaded.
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
import android.widget.ImageView;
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
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.util.TakePhotoUtil;
import com.garvoza.sharjob.view.CommonAlertDialog;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.TimePicker;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendInfoActivity extends BaseActivity implements View.OnClickListener,
		TakePhotoUtil.TakeListener,CommonAlertDialog.OnConfirmExitListener{
	private Button BtDeleteFriend;	
	private String friendName;
	private TextView  TvFriendName;
	private TextView TvUserName;
	private TakePhotoUtil mTakePhotoUtil;
	/**
	 * Request codes for the sign and nickname input screens; onActivityResult forwards codes 0 and
	 * 1 to TakePhotoUtil instead.
	 */
	private static final int REQUEST_CODE = 3;
	private static final int REQUEST_NICK_CODE = 4;
	private TextView TvBack;
	private String friendMemberId;
	private HttpRequestUtils httpRequestUtils;
	private ImageView IvHeadImage;
	private PersonInfoBean personInfoBean;
	/**
	 * Holds the picture from result(), encoded as a string from a bitmap sampled to 100x100.
	 */
	private String personIcon;
	private Gson mGson;
	private CommonAlertDialog mCommonAlertDialog;
	private RelativeLayout erweimaLayout;
	private static final int DELETE_FRIEND = 0x02;
	private static final int GET_USER_INFO = 0x01;
	private RelativeLayout signLayout;
	private TextView TvNickName;
	private TextView TvSex;
	private TextView TvBirthday;
	private TextView TvSign;
	/**
	 * Created on the first call to showPopupWindow and then reused with whichever content view is
	 * passed in.
	 */
	private PopupWindow mPopupWindow;
	private RelativeLayout mainLayout;
	private View mDatePopuView;
	private TimePicker mTimePicker;
	private TextView TvDateCancel;
	private TextView TvDateConfirm;
	private View mSexIconPopuView;
	private TextView TvSexMan;
	private TextView TvSexGril;
	private TextView TvSexCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initMemberData must run before setListener, which registers on mTakePhotoUtil;
		// handleIntent must run before getPersonInfo and initView, which read friendMemberId and
		// friendName.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendinfo_layout);
		initMemberData();
		handleIntent();
		findView();
		setListener();
		getPersonInfo();
		initView();
	}

	@Override
	public void findView() {
		BtDeleteFriend=(Button)findViewById(R.id.btn_delete);
		TvFriendName =(TextView)findViewById(R.id.myinfo_content);		
		TvUserName =(TextView)findViewById(R.id.username_value);	
		TvBack = (TextView) findViewById(R.id.back);	
		IvHeadImage = (ImageView) findViewById(R.id.head_image);
		TvNickName = (TextView) findViewById(R.id.mynick_value);
		TvSex = (TextView) findViewById(R.id.mysex_value);
		TvBirthday = (TextView) findViewById(R.id.mybirthday_value);
		TvSign = (TextView) findViewById(R.id.mysign_value);
		signLayout = (RelativeLayout) findViewById(R.id.mysign_layout);
		mLoadingDialog = (LoadingDialog)findViewById(R.id.dialog);
		erweimaLayout = (RelativeLayout) findViewById(R.id.erweima_layout);
		mainLayout = (RelativeLayout) findViewById(R.id.myinfo_main_layout);
		
		// Both popup contents are inflated with no parent and are attached only when
		// showPopupWindow sets one as the window's content.
		mDatePopuView = LayoutInflater.from(this).inflate(R.layout.popup_window_time_picker_layout, null);
		mTimePicker = (TimePicker) mDatePopuView.findViewById(R.id.time_picker);
		TvDateCancel = (TextView) mDatePopuView.findViewById(R.id.date_cancel);
		TvDateConfirm = (TextView) mDatePopuView.findViewById(R.id.date_comfirm);
		
		mSexIconPopuView =  LayoutInflater.from(this).inflate(R.layout.popoup_sex_icon_layout, null);
		TvSexMan = (TextView) mSexIconPopuView.findViewById(R.id.man_sex);
		TvSexGril = (TextView) mSexIconPopuView.findViewById(R.id.girl_sex);
		TvSexCancel = (TextView) mSexIconPopuView.findViewById(R.id.cancel);
		
	}

	@Override
	public void initView() {
		// A missing friendName extra is concatenated as the text null.
		TvFriendName.setText(friendName+"的资料");
	}

	private void handleIntent(){
		friendName = getIntent().getStringExtra("friendName");
		friendMemberId = getIntent().getStringExtra("friendMemberId");
	}
	@Override
	public void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(this);
		mTakePhotoUtil = new TakePhotoUtil(this, false);
		mGson = new Gson();
	}

	@Override
	public void setListener() {
		// Many views share this listener, but onClick acts only on the delete button, back and the
		// barcode row; taps on the other views do nothing here.
		BtDeleteFriend.setOnClickListener(this);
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
		// Returns early when the sign screen comes back without data, because that case reads an
		// extra from data.
		if (REQUEST_CODE == requestCode && data == null)
			return;
		switch (requestCode) {
		case 0:
		case 1:
			// Codes 0 and 1 are forwarded unchanged to TakePhotoUtil.
			mTakePhotoUtil.activityResult(requestCode, resultCode, data,
					1024);
			break;
	    case REQUEST_CODE: // 个人签名
			String value = data.getStringExtra("inputValue");
			TvSign.setText(value);
			break;
		case REQUEST_NICK_CODE: // 昵称
			String nickName= data.getStringExtra("inputValue");
			TvNickName.setText(nickName);
			break;
		default:
			break;
		}
	}
	
	
	private void deleteFriend() {		
		// memberId1 is the signed-in user, or an empty string when no userId is stored; memberId2
		// is the friend.
		String userId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams params = new RequestParams();
		params.put("memberId1", userId);
		params.put("memberId2", friendMemberId);
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(DELETE_FRIEND);
		httpRequestUtils.deleteFriend(params, responseHandler);		
	}
	private void getPersonInfo() {
		// A fresh handler per request keeps the GET_USER_INFO tag separate from any delete
		// request.
		ResponseHandler responseHandler = new ResponseHandler(this);		
		responseHandler.setType(GET_USER_INFO);
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", friendMemberId);
		httpRequestUtils.getPersonInfo(requestParams, responseHandler);
	}
	private void fillPersonInfo() {
		// With no bean loaded, the fields keep their layout defaults; CommonUtils turns the sex
		// value into display text.
		if (personInfoBean != null) {
			PhotoImageLoader.disPlayImg(FriendInfoActivity.this,
					personInfoBean.getPicture(), IvHeadImage);
			TvNickName.setText(personInfoBean.getName());
			TvSex.setText(CommonUtils.convertSexToString(personInfoBean.getSex()));
			TvBirthday.setText(personInfoBean.getBirthday());
			TvSign.setText(personInfoBean.getPersonSign());
			TvUserName.setText(personInfoBean.getZhanghao());
		}
	}
	private void handleGetSuccess(JSONObject response) {
		PersonInfoResponse personInfoResponse = new Gson().fromJson(response.toString(),
				new TypeToken<PersonInfoResponse>() {}.getType());
		// Status 200 stores the bean, which also enables the barcode row, and then fills the
		// views; any other status shows a failure toast.
		if (200 == personInfoResponse.getStatus()) {
			personInfoBean = personInfoResponse.getPersonInfoBean();
			fillPersonInfo();	
		} else {
			showToast("获取个人信息失败");
		}
	}
	private void handleDeleteFriend(JSONObject response) {
		CommonResponse commonResponse = new Gson().fromJson(response.toString(),
				new TypeToken<CommonResponse>() {}.getType());
		if (200 == commonResponse.getStatus()) {
			// On success, both the friend's home page and this screen are closed, so going back
			// does not return to either one.
			AppManager.getAppManager().finishActivity(PersonalHomePageActivity.class);
			AppManager.getAppManager().finishActivity(FriendInfoActivity.class);						
		} else {
			showToast("删除好友失败");
		}
		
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
		public void fail(Throwable throwable) {
		    // Errors are shown as a toast of the throwable's message; start and finish do nothing,
		    // so this screen shows no loading state.
		    showToast(throwable.getMessage());
		}

		@Override
		public void finish() {

		}

		@Override
		public void start() {
		    
		}

		@Override
		public void success(JSONObject response) {
		    // Routes the reply by the tag set before sending; a handler never tagged matches
		    // neither branch.
		    if(type ==GET_USER_INFO){
		        handleGetSuccess(response);
		    }else if(type == DELETE_FRIEND){
		        handleDeleteFriend(response);
		    }
		}

		@Override
		public void success(JSONArray array) {

		}

		@Override
		public void successAfter() {

		}

	}
	@Override
	public void result(File picFile) {
		try {
			String photoUrl = "file://" + picFile.getAbsolutePath();
			BitmapFactory.decodeFile(picFile.getAbsolutePath());
			personIcon = CommonUtils.convertBitmapToString(CommonUtils.decodeSampledBitmapFromResource(
					picFile.getAbsolutePath(), 100, 100));
			PhotoImageLoader.disPlayImg(this, photoUrl, IvHeadImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		 if(v.getId()==R.id.btn_delete){
             // A new dialog is built on every tap, and its confirm button reaches confirm()
             // through the listener set here.
             mCommonAlertDialog = new CommonAlertDialog(FriendInfoActivity.this);
             mCommonAlertDialog.setOnConfirmExitListener(this);
             mCommonAlertDialog.show();
             mCommonAlertDialog.setTitleVisibityGone();
             mCommonAlertDialog.setMessage(R.string.delete_friend);
             mCommonAlertDialog.setComfirmText(R.string.txt_ok);
             mCommonAlertDialog.setCancelText(R.string.txt_cancel);
		 }else if(v.getId()==R.id.back){
			 finish();
		 }else if(v.getId()==R.id.erweima_layout){
				// 个人信息尚未加载时不打开
				if (null == personInfoBean) {
					return;
				}
				Intent mIntent = new Intent(this, MyInfoBarcodeActivity.class);
				// The barcode value goes out under the key WxTicket.
				mIntent.putExtra("WxTicket", personInfoBean.getErweima());
				startActivity(mIntent);
			 
		 }
	}
	private void showPopupWindow(View view) {
		// The first call creates, configures and shows the window at the bottom of mainLayout; the
		// background drawable lets outside touches dismiss it.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			//点back按钮可以退出
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
			mPopupWindow.setContentView(view);
			mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});
		} else {
			// Later calls toggle: a showing window is dismissed and the passed view is ignored;
			// otherwise the window is shown again with the new content.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.setContentView(view);
				mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}
	
	@Override
	public void confirm() {
	  // Runs only after the user confirms the dialog opened from the delete button.
	  deleteFriend();
		
	}

}
