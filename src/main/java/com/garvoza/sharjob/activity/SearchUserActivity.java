/*
 * Searches other users by name plus an optional work address, graduate school and major, then
 * opens a result screen. The work address is picked in a bottom popup that holds a CityPicker.
 * School and major are typed in CommonInputActivity and come back through onActivityResult,
 * matched by request codes 10 and 11. The search button builds request parameters from the key
 * field and the three value fields and sends them with a new ResponseHandler. On a status-200
 * reply with at least one user, the raw JSON reply goes to SearchUserResultActivity, which parses
 * it again.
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
import com.garvoza.sharjob.bean.NearUserBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.UserBeanResponse;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CityPicker;
import com.garvoza.sharjob.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 搜索用户
 * 
 * 
 */
public class SearchUserActivity extends BaseActivity implements View.OnClickListener {
	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow;
	private View mPopuView;
	private TextView TvWorkAddress, TvGraduateSchool, TvLearnProfession,
			TvWorkAddressValue, TvGraduateSchoolValue, TvLearnProfessionValue,
			TvBack;
	private Button BtSearchUser, BtCancel, BtConfirm;
	private RelativeLayout mainLayout;
	private CityPicker cityPicker;
	private EditText EtSearchKey;
	private HttpRequestUtils httpRequestUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user_layout);
		// initMemberData must run before findView, which inflates the popup layout with the
		// LayoutInflater created there.
		initMemberData();
		findView();
		initView();
		setListener();
	}

	@Override
	public void findView() {
		TvWorkAddress = (TextView) findViewById(R.id.work_address_title);
		TvGraduateSchool = (TextView) findViewById(R.id.graduate_school_title);
		TvLearnProfession = (TextView) findViewById(R.id.learn_professional_title);
		BtSearchUser = (Button) findViewById(R.id.search_button);
		EtSearchKey = (EditText) findViewById(R.id.search_key_edit);
		TvWorkAddressValue = (TextView) findViewById(R.id.work_address_value);
		TvGraduateSchoolValue = (TextView) findViewById(R.id.graduate_school_value);
		TvLearnProfessionValue = (TextView) findViewById(R.id.learn_professional_value);
		mainLayout = (RelativeLayout) findViewById(R.id.main_search_layout);
		// The popup content is inflated once here with no parent, so its buttons and city picker
		// can be wired up before any popup window exists.
		mPopuView = mInflater.inflate(R.layout.popoup_window_layout, null);
		BtCancel = (Button) mPopuView.findViewById(R.id.cancel);
		BtConfirm = (Button) mPopuView.findViewById(R.id.confirm);
		cityPicker = (CityPicker) mPopuView.findViewById(R.id.citypicker);
		TvBack = (TextView) findViewById(R.id.back);
		// This loading dialog is the one the response handler shows when a request starts and
		// dismisses on every outcome.
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
	}

	@Override
	public void initView() {
	}

	/**
	 * 搜索用户
	 */
	private void searchUser() {
		// With no stored user id, the member id is sent as an empty string.
		String memberId = PreferenceUtils.getPrefString(this,
				"userId", "");
		RequestParams params = new RequestParams();
		String name = EtSearchKey.getText().toString();
		CommonUtils.setParams(params, "name", name);
		// 工作地点、毕业院校、所学专业 (未选时不传)
		CommonUtils.setParams(params, "workAddress", TvWorkAddressValue.getText().toString());
		CommonUtils.setParams(params, "schools", TvGraduateSchoolValue.getText().toString());
		CommonUtils.setParams(params, "majorName", TvLearnProfessionValue.getText().toString());
		params.put("memberId", memberId);
		// Asks for page 1 with a page size of 200; no later page is ever requested.
		params.put("page", "1");
		params.put("pageSize", "200");
		ResponseHandler responseHandler = new ResponseHandler(this);
		httpRequestUtils.searchUser(params, responseHandler);
	}

	@Override
	public void initMemberData() {
		mInflater = LayoutInflater.from(this);
		httpRequestUtils = new HttpRequestUtils(this);
	}

	@Override
	public void setListener() {
		TvWorkAddress.setOnClickListener(this);
		TvWorkAddressValue.setOnClickListener(this);
		TvGraduateSchool.setOnClickListener(this);
		TvLearnProfession.setOnClickListener(this);
		TvGraduateSchoolValue.setOnClickListener(this);
		TvLearnProfessionValue.setOnClickListener(this);
		TvBack.setOnClickListener(this);
		BtCancel.setOnClickListener(this);
		BtConfirm.setOnClickListener(this);
		BtSearchUser.setOnClickListener(this);
	}

	/**
	 * The first call builds the popup window and shows it at the bottom of the main layout; every
	 * later call toggles it, dismissing it if it is showing and showing it again otherwise.
	 */
	private void showPopuWindow() {
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mPopuView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable, together with focusable and outside-touchable, lets a tap
			// outside the popup dismiss it.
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
		} else {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
		case R.id.graduate_school_title:
		case R.id.graduate_school_value:
			Intent graduateIntent = new Intent(this,
					CommonInputActivity.class);
			// The extra tells CommonInputActivity what is being entered, and request code 10 sends
			// the typed value back to the school field in onActivityResult.
			graduateIntent.putExtra("inputType", 10);
			startActivityForResult(graduateIntent, 10);
			break;
		case R.id.search_button:
			searchUser();
			break;
		case R.id.learn_professional_title:
		case R.id.learn_professional_value:
			Intent professionIntent = new Intent(this,
					CommonInputActivity.class);
			professionIntent.putExtra("inputType", 11);
			startActivityForResult(professionIntent, 11);
			break;
		// Cancel and confirm are the popup's own buttons, so the popup window already exists
		// whenever either one is tapped.
		case R.id.cancel:
			mPopupWindow.dismiss();
			break;
		case R.id.confirm:
			// Copies the picked city into the work address field, which searchUser later sends as
			// workAddress.
			String address = cityPicker.getCity();
			TvWorkAddressValue.setText(address);
			mPopupWindow.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when the input screen returns without data, leaves both fields as they
		// were.
		if (data != null) {
			String value = data.getStringExtra("inputValue");
			if (requestCode == 10) {
				TvGraduateSchoolValue.setText(value);
			} else if (requestCode == 11) {
				TvLearnProfessionValue.setText(value);
			}
		}
	}

	/**
	 * Handles the search reply; start shows the loading dialog, and fail, finish and success
	 * dismiss it.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
		private int type;

		public void setType(int type) {
			this.type = type;
		}

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void fail(Throwable error) {
			Logger.v(error.getMessage());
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
		public void success(JSONObject object) {
			mLoadingDialog.dismissDialog();
			UserBeanResponse nearUserBeanResponse = new Gson().fromJson(
					object.toString(), new TypeToken<UserBeanResponse>() {
					}.getType());
			// A non-200 status falls through silently, with no toast and no new screen.
			if (nearUserBeanResponse != null) {
				if (200 == nearUserBeanResponse.getStatus()) {
					ArrayList<NearUserBean> nearUserBeans = nearUserBeanResponse
							.getNearUserBeans();
					// Only a non-empty user list opens the result screen, which gets the whole
					// reply string so it can rebuild the list; an empty or absent list shows a
					// not-found toast instead.
					if (nearUserBeans != null && nearUserBeans.size() > 0) {
						Intent intent = new Intent(SearchUserActivity.this,
								SearchUserResultActivity.class);
						intent.putExtra("searchEnterpriseResult",
								object.toString());
						startActivity(intent);
					} else {
						showToast("没有找到您需要搜索的用户");
					}
				}

			}
		}

		@Override
		public void success(JSONArray response) {

		}

		@Override
		public void successAfter() {
		}
	}

}
