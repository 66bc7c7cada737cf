/*
 * Loads the member's job intention (work location, profession, salary and work status) from the
 * server into four text views, lets the user change each one, and posts the values back.
 * onCreate's call order matters: initMemberData creates the inflater that findView needs to
 * inflate the three popup views, and setListener then wires buttons inside those views. One
 * ResponseHandler serves both requests, and its type is set just before each send so a success
 * reply reaches handleGetSuccess or handleEditSuccess. The text views are the only store of the
 * edited values; getRequestParams reads them back when saving.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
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
import com.garvoza.sharjob.bean.JobIntentionBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.JobIntentionResponse;
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CityPicker;
import com.garvoza.sharjob.view.DoublePicker;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.SingleWheelView;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobIntentionActivity extends BaseActivity implements View.OnClickListener{

	private TextView TvBack;
	private Button BtSave;
	private RelativeLayout workAddressLayout;
	private RelativeLayout workProfessionLayout;
	private RelativeLayout workSalaryLayout;
	private RelativeLayout workStiuationLayout;
	private TextView TvWorkAddressValue;
	private TextView TvWorkProfessionValue;
	private TextView TvWorkSalaryValue;
	private TextView TvWorkSituationValue;
	
	private RelativeLayout mainLayout;
	private View mWorkAddressPopuView;

	private View mWorkProfessionPopuView;
	private View mWorkSalaryPopuView;
	private DoublePicker professionPicker;

	private Button BtCancel;
	private Button BtComfirm;
	private Button BtCancelProfession;
	private Button BtComfirmProfession;
	private Button BtCancelSalary;
	private Button BtComfirmSalary;
	
	private CityPicker cityPicker;
	private SingleWheelView singleWheel;
	
	private PopupWindow mPopupWindow;
	private LayoutInflater mInflater;
	
	private ResponseHandler responseHandler;
	private HttpRequestUtils httpRequestUtils;
	
	/**
	 * Values for ResponseHandler.type, which decide how a successful reply is handled.
	 */
	private final static int GET_INTENTION_INFO = 1;
	private final static int EDIT_INTENTION_INFO = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_intention);
		// Must run before findView, which calls mInflater.inflate; with the inflater still null
		// findView would throw.
		initMemberData();
		findView();
		initView();
		setListener();
		// Runs last because the reply writes into the text views that findView looks up.
		initData() ;
	}

	@Override
	public void findView() {
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
		TvBack = (TextView) findViewById(R.id.back);
		BtSave = (Button) findViewById(R.id.save);
		workAddressLayout = (RelativeLayout) findViewById(R.id.work_address_layout);
		workProfessionLayout = (RelativeLayout) findViewById(R.id.work_profession_layout);
		workSalaryLayout = (RelativeLayout) findViewById(R.id.work_salary_layout);
		workStiuationLayout = (RelativeLayout) findViewById(R.id.work_situation_layout);
		
		TvWorkAddressValue = (TextView) findViewById(R.id.work_address_value);
		TvWorkProfessionValue = (TextView) findViewById(R.id.work_profession_value);
		TvWorkSalaryValue = (TextView) findViewById(R.id.work_salary_value);
		TvWorkSituationValue = (TextView) findViewById(R.id.work_situation_value);
		mainLayout = (RelativeLayout) findViewById(R.id.jobintention_main_layout);
		
		// Each popup view is inflated once with no parent and kept; showPopuWindow swaps these
		// views in and out of a single PopupWindow.
		mWorkAddressPopuView = mInflater.inflate(R.layout.popoup_window_layout, null);
		cityPicker = (CityPicker) mWorkAddressPopuView.findViewById(R.id.citypicker);
		BtComfirm = (Button) mWorkAddressPopuView.findViewById(R.id.confirm);
		BtCancel = (Button) mWorkAddressPopuView.findViewById(R.id.cancel);
		
		mWorkProfessionPopuView = mInflater.inflate(R.layout.popoup_double_wheel_layout, null);
		professionPicker = (DoublePicker) mWorkProfessionPopuView.findViewById(R.id.double_picker);
		BtComfirmProfession = (Button) mWorkProfessionPopuView.findViewById(R.id.confirm_double);
		BtCancelProfession = (Button) mWorkProfessionPopuView.findViewById(R.id.cancel_double);
		
		mWorkSalaryPopuView = mInflater.inflate(R.layout.new_popup_window_salary_layout, null);
		singleWheel = (SingleWheelView) mWorkSalaryPopuView.findViewById(R.id.salary);
		BtComfirmSalary = (Button) mWorkSalaryPopuView.findViewById(R.id.confirm_salary);
		BtCancelSalary = (Button) mWorkSalaryPopuView.findViewById(R.id.cancel_salary);
	}

	@Override
	public void initView() {
	}
	
	@Override
	public void initMemberData() {
		mInflater=LayoutInflater.from(this);
		responseHandler = new ResponseHandler(this);
		httpRequestUtils = new HttpRequestUtils(this);
	}
	private void initData() {
		// Set before the request so that a success reply is routed to handleGetSuccess.
		responseHandler.setType(GET_INTENTION_INFO);
		// When no userId preference is stored, the default given here is sent as memberId and the
		// request still goes out.
		String userId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", userId);
		httpRequestUtils.getJobIntention(requestParams, responseHandler);
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		workAddressLayout.setOnClickListener(this);
		workProfessionLayout.setOnClickListener(this);
		workSalaryLayout.setOnClickListener(this);
		BtSave.setOnClickListener(this);
		workStiuationLayout.setOnClickListener(this);
		BtCancel.setOnClickListener(this);
		BtComfirm.setOnClickListener(this);
		BtComfirmSalary.setOnClickListener(this);
		BtCancelSalary.setOnClickListener(this);
		BtComfirmProfession.setOnClickListener(this);
		BtCancelProfession.setOnClickListener(this);
	}
	
	/**
	 * Maps a row id to its popup view; an id outside the three cases leaves view null. The first
	 * call builds the window, and later calls either close it or reuse it with new content.
	 */
	private void showPopuWindow(int id) {
		View view = null;
		switch (id) {
		case R.id.work_address_layout:
			view = mWorkAddressPopuView;
			break;
		case R.id.work_profession_layout:
			view = mWorkProfessionPopuView;
			break;
		case R.id.work_salary_layout:
			view = mWorkSalaryPopuView;
			break;
		}
		// The window is built lazily on the first call and kept for later popups, which only
		// change its content view.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// 设置popupwindow的背景
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置popupwindow可点击
			mPopupWindow.setFocusable(true);
			// 设置popupwindow能够被其他获取焦点的控件的事件抵消
			mPopupWindow.setOutsideTouchable(true);
			// 加载动画
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
			// 设置popupwindow要显示的layout
			mPopupWindow.setContentView(view);
			// 设置popupwindow相对于父窗体的显示位置
			mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			// The dismiss listener does nothing, so closing a popup changes no field.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
						}
					});
		} else {
			// When a popup is already open, this call only closes it, and the requested popup is
			// not shown until the next tap.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				// 如果不为空的情况下，直接设置新的view
				mPopupWindow.setContentView(view);
				mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}
		}
	}

	/**
	 * Confirm buttons copy the picker's selection into a text view, which is where
	 * getRequestParams later reads it; cancel buttons only close the popup.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		String cityValue;
		String professionValue;
		String salaryValue;
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.save:
			saveJobIntention();
			break;
		case R.id.work_address_layout:
			showPopuWindow(R.id.work_address_layout);
			break;
		case R.id.work_profession_layout:
			// The profession row opens a text input screen rather than a popup, sending the
			// current text as its starting value.
			Intent workIntent = new Intent(JobIntentionActivity.this,CommonInputActivity.class);
			workIntent.putExtra("setValue", TvWorkProfessionValue.getText());
			workIntent.putExtra("inputType", 30003);
			// Request code 30003 is the one onActivityResult checks to update the profession
			// field.
			startActivityForResult(workIntent, 30003);
			break;
		case R.id.work_salary_layout:
			showPopuWindow(R.id.work_salary_layout);
			break;
		case R.id.work_situation_layout:
			intent = new Intent(JobIntentionActivity.this,WorkSitutionActivity.class);
			String situtionValue = TvWorkSituationValue.getText().toString();
			intent.putExtra("situtionValue", situtionValue);
			// Request code 1 reaches the else branch of onActivityResult, which fills the
			// work-status field.
			startActivityForResult(intent, 1);
			break;
		// Cancel buttons close the popup and leave every field unchanged.
		case R.id.cancel:
			mPopupWindow.dismiss();
			break;
		case R.id.confirm_salary:
			salaryValue = singleWheel.getSelectedText();
			TvWorkSalaryValue.setText(salaryValue);
			mPopupWindow.dismiss();
			break;
		case R.id.cancel_salary:
			mPopupWindow.dismiss();
			break;
		case R.id.confirm_double:
			professionValue = professionPicker.getDoubleContent();
			TvWorkProfessionValue.setText(professionValue);
			mPopupWindow.dismiss();
			break;
		case R.id.cancel_double:
			mPopupWindow.dismiss();
			break;
		case R.id.confirm:
			cityValue = cityPicker.getCity();
			TvWorkAddressValue.setText(cityValue);
			mPopupWindow.dismiss();
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the child screen closes without setting a result, and in that case
		// nothing is updated.
		if(data != null){
			if(requestCode == 30003){
				String value = data.getStringExtra("inputValue");
				TvWorkProfessionValue.setText(value);
			}else{
				// Any request code other than 30003 is taken as the work-status screen.
				String workStituationValue = data.getStringExtra("workStituationValue");
				TvWorkSituationValue.setText(workStituationValue);
			}
		}
	}
	
	/**
	 * Builds the save request from the displayed text, so unconfirmed picker changes are not
	 * included.
	 */
	private RequestParams getRequestParams() {
		String userId = PreferenceUtils.getPrefString(this, "userId", "");
		// The address is split on a comma or a space, with limit -1 so empty pieces are kept. "A
		// B" gives ["A", "B"] (province A, city B), while "A" gives ["A"] and an empty city. "A
		// B" with two spaces gives ["A", "", "B"], so the city is empty. Split always returns at
		// least one element, so index 0 is safe.
		String[] workAddress = TvWorkAddressValue.getText().toString().split("[, ]", -1);
		String workProvince = workAddress[0];
		String workCity = workAddress.length > 1 ? workAddress[1] : "";
		String workZhiwei = TvWorkProfessionValue.getText().toString();
		// workZhiwei and workZhiweiName are both filled from the same profession text.
		String workZhiweiName = TvWorkProfessionValue.getText().toString();
		String wantSalary = TvWorkSalaryValue.getText().toString();
		String workStatus = TvWorkSituationValue.getText().toString();

		RequestParams requestParams = new RequestParams();
		// memberId is put directly, while the other fields go through CommonUtils.setParams.
		requestParams.put("memberId", userId);
		CommonUtils.setParams(requestParams, "workProvince", workProvince);
		CommonUtils.setParams(requestParams, "workCity", workCity);
		CommonUtils.setParams(requestParams, "workZhiwei", workZhiwei);
		CommonUtils.setParams(requestParams, "workZhiweiName", workZhiweiName);
		CommonUtils.setParams(requestParams, "wantSalary", wantSalary);
		CommonUtils.setParams(requestParams, "workStatus", workStatus);
		return requestParams;
	}
	
	/**
	 * An inner (non-static) class, so it can reach the activity's loading dialog and showToast.
	 * type starts at 0, which matches neither constant, so a success before setType has been
	 * called updates nothing.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler{
		
		private int type;
		
		public void setType(int type) {
			this.type = type;
		}

		public ResponseHandler(Context context) {
			super(context);
		}
		
		@Override
		public void fail(Throwable arg0) {
			// Appending "" turns a null message into the text "null", so showToast always gets a
			// string.
			showToast(arg0.getMessage()+"");
		}

		@Override
		public void start() {
			// start and finish show and hide the loading dialog around each request.
			mLoadingDialog.showDialog();
		}

		@Override
		public void finish() {
			mLoadingDialog.dismissDialog();
		}

		@Override
		public void success(JSONObject response) {
			if (type == GET_INTENTION_INFO) {
				handleGetSuccess(response);
			} else if (type == EDIT_INTENTION_INFO) {
				handleEditSuccess(response);
			}
			
		}

		@Override
		public void successAfter() {
		}

		@Override
		public void success(JSONArray response) {
			// A JSON array reply only shows a fixed toast and updates no field.
			showToast("success  JSONArray");
		}
		
	}

	/**
	 * Parses the save reply with Gson. On status 200 it closes this screen through AppManager and
	 * opens ResumeActivity; on any other status it shows the server's message.
	 */
	private void handleEditSuccess(JSONObject response) {
		CommonResponse commonResponse = new Gson().fromJson(response.toString(),
				new TypeToken<CommonResponse>() {
				}.getType());
		if (200 == commonResponse.getStatus()) {
			showToast("保存成功");
			// 回退到简历页面
			AppManager.getAppManager().finishActivity(this);
			startActivity(new Intent(this, ResumeActivity.class));
		} else {
			// 保存失败!
			showToast(commonResponse.getMessage());
		}
	}

	/**
	 * On status 200, fills all four fields from the returned bean. The address is written as
	 * province, a space, then city, which is the form getRequestParams splits again on save.
	 */
	private void handleGetSuccess(JSONObject response) {
		JobIntentionResponse jobIntentionResponse = new Gson().fromJson(response.toString(),
				new TypeToken<JobIntentionResponse>() {
				}.getType());
		if (200 == jobIntentionResponse.getStatus()) {
			JobIntentionBean jobIntentionBean = jobIntentionResponse.getJobIntentionBean();
			TvWorkAddressValue.setText(jobIntentionBean.getWorkProvince() + " "
					+ jobIntentionBean.getWorkCity());
			TvWorkProfessionValue.setText(jobIntentionBean.getWorkZiwei());
			TvWorkSalaryValue.setText(jobIntentionBean.getWantSalary());
			TvWorkSituationValue.setText(jobIntentionBean.getWorkStatus());
		} else {
			showToast(jobIntentionResponse.getMessage());
		}
	}
	
	/**
	 * The type is switched to EDIT before sending, so this request's success goes to
	 * handleEditSuccess.
	 */
	private void saveJobIntention() {
		RequestParams params = getRequestParams();
		responseHandler.setType(EDIT_INTENTION_INFO);
		httpRequestUtils.editPersonInfo(params, responseHandler);
	}
}
