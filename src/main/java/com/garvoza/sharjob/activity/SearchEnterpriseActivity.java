/*
 * Collects enterprise search criteria, runs the search, and opens the result list when anything
 * matches. The work address comes from a CityPicker inside a bottom popup. The position and
 * vocation types come back from CommonInputActivity through onActivityResult under request codes
 * 16 and 15. The keyword comes from the edit box. searchEnterprise sends these with a fixed first
 * page, and the inner ResponseHandler shows and hides the loading dialog around the request. On a
 * non-empty list the raw JSON text is handed to SearchEnterpriseResultActivity, which parses it
 * again.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.EnterpriseBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.EnterpriseListResponse;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.view.CityPicker;
import com.garvoza.sharjob.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchEnterpriseActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView TvWorkAddress;
	private TextView TvPositionType;
	private TextView TvVocationType;
	private TextView TvWorkAddressValue;
	private TextView TvPositionTypeValue;
	private TextView TvVocationTypeValue;
	private EditText EtSearchKey;
	private CityPicker cityPicker;
	private Button BtCancel;
	private Button BtConfirm;
	private Button BtSearchResult;
	private RelativeLayout mainLayout;
	private TextView TvBack;
	
	private HttpRequestUtils httpRequestUtils;
	private ResponseHandler responseHandler;
	
	private LayoutInflater mInflater;
	private View mPopuView;
	private PopupWindow mPopupWindow;
	private Gson mGson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_enterprise_layout);
		// Must run before findView, because findView inflates the popup layout with the mInflater
		// created here; in the reverse order the inflater would be null.
		initMemberData();
		findView();
		initView();
		setListener();
	}
	@Override
	public void findView() {
		TvWorkAddress = (TextView)findViewById(R.id.work_address_title);
		TvPositionType = (TextView)findViewById(R.id.position_type_title);
		TvVocationType = (TextView)findViewById(R.id.vocation_type_title);
		TvWorkAddressValue = (TextView)findViewById(R.id.work_address_value);
		TvPositionTypeValue = (TextView)findViewById(R.id.position_type_value);
		TvVocationTypeValue = (TextView)findViewById(R.id.vocation_type_value);
		BtSearchResult = (Button)findViewById(R.id.search_button);
		EtSearchKey = (EditText)findViewById(R.id.search_key_edit);
		mainLayout = (RelativeLayout)findViewById(R.id.main_search_layout);
		// The popup content is inflated once here, so its buttons and CityPicker can be bound and
		// given listeners before any PopupWindow exists.
		mPopuView = mInflater.inflate(R.layout.popoup_window_layout, null);
		BtCancel = (Button)mPopuView.findViewById(R.id.cancel);
		BtConfirm = (Button)mPopuView.findViewById(R.id.confirm);
		cityPicker = (CityPicker)mPopuView.findViewById(R.id.citypicker);
		TvBack = (TextView)findViewById(R.id.back);
		// Binds the loading dialog that ResponseHandler shows in start and dismisses in finish,
		// fail and success.
		mLoadingDialog = (LoadingDialog)findViewById(R.id.dialog);
	}
	
	@Override
	public void initView() {
		
	}
	@Override
	public void initMemberData() {
		mInflater = LayoutInflater.from(this);
		httpRequestUtils = new HttpRequestUtils(this);
		responseHandler = new ResponseHandler(this);
		mGson = new Gson();
	}
	@Override
	public void setListener() {
		TvWorkAddress.setOnClickListener(this);
		TvPositionType.setOnClickListener(this);
		TvVocationType.setOnClickListener(this);
		TvWorkAddressValue.setOnClickListener(this);
		TvPositionTypeValue.setOnClickListener(this);
		TvVocationTypeValue.setOnClickListener(this);
		TvBack.setOnClickListener(this);
		BtCancel.setOnClickListener(this);
		BtConfirm.setOnClickListener(this);
		BtSearchResult.setOnClickListener(this);
	}
	
	/**
	 * Works as a toggle. The first call builds the popup and shows it at the bottom of mainLayout;
	 * later calls dismiss it if it is showing and show it again otherwise.
	 */
	private void showPopuWindow() {
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mPopuView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable together with outside-touchable lets a touch outside the popup
			// dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
			mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				
				}
			});
		} else if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			String value = data.getStringExtra("inputValue");
			
			// 15: vocation type, 16: position type
			if((requestCode == 15)){
				TvVocationTypeValue.setText(value);
			}else if((requestCode == 16)){
				TvPositionTypeValue.setText(value);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.work_address_title:
		case R.id.work_address_value:
			showPopuWindow();
			break;
		case R.id.position_type_title:
		case R.id.position_type_value:
			// The same CommonInputActivity serves both type pickers. The inputType extra and the
			// request code carry the same number, and onActivityResult uses the request code to
			// decide which field to fill.
			Intent positionIntent = new Intent(this,CommonInputActivity.class);
			positionIntent.putExtra("inputType", 16);
			startActivityForResult(positionIntent, 16);
			break;
		case R.id.vocation_type_title:
		case R.id.vocation_type_value:
			Intent vocationIntent = new Intent(this,CommonInputActivity.class);
			vocationIntent.putExtra("inputType", 15);
			startActivityForResult(vocationIntent, 15);
			break;
		case R.id.search_button:
			searchEnterprise();
			break;
		case R.id.cancel:
			// Cancel and confirm exist only inside the popup view, and showPopuWindow creates
			// mPopupWindow before that view is first shown, so it is not null when they are
			// clicked.
			mPopupWindow.dismiss();
			break;
		case R.id.confirm:
			// Only confirm copies the picker's city into the address field; cancel leaves the
			// previous value in place.
			String address = cityPicker.getCity();
			TvWorkAddressValue.setText(address);
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Always asks for page "1" with pageSize "200"; no later page is requested anywhere on this
	 * screen. The keyword is sent untrimmed.
	 */
	private void searchEnterprise() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("page", "1");
		requestParams.put("pageSize", "200");
		
		String name = EtSearchKey.getText().toString();
		CommonUtils.setParams(requestParams,"name", name);
		// 工作地点、职位类别、行业类别 (未选时不传)
		CommonUtils.setParams(requestParams,"address", TvWorkAddressValue.getText().toString());
		CommonUtils.setParams(requestParams,"zhiwei", TvPositionTypeValue.getText().toString());
		CommonUtils.setParams(requestParams,"type", TvVocationTypeValue.getText().toString());
		httpRequestUtils.searchEnterpriseList(requestParams,responseHandler);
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
		public void success(JSONObject response) {
			mLoadingDialog.dismissDialog();
			if(response != null){
				// The list is parsed here only to decide whether to navigate; the result screen
				// receives the unparsed JSON text and parses it itself.
				EnterpriseListResponse enterpriseListResponse = mGson.fromJson(response.toString(), new TypeToken<EnterpriseListResponse>(){}.getType());
				ArrayList<EnterpriseBean> enterpriseBeans = enterpriseListResponse.getEnterpriseBeans();
				// A null list, or one with 0 entries, shows the "nothing found, be the first to
				// create one" toast instead of opening the result screen.
				if(enterpriseBeans != null && enterpriseBeans.size() > 0){
					Intent intent = new Intent(SearchEnterpriseActivity.this, SearchEnterpriseResultActivity.class);
					intent.putExtra("searchEnterpriseResult", response.toString());
					startActivity(intent);
				}else{
					showToast("没有搜到相关内容，你来做第一个建立者吧！");
				}
				
			}
			
		}

		@Override
		public void success(JSONArray arg0) {
			
		}

		@Override
		public void successAfter() {

		}
	}
	

}
