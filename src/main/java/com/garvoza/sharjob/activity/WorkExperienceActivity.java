/*
 * Shows the signed-in member's work experience as a stack of ExperienceLayout rows inside
 * workExperienceItems. onCreate sets the layout, builds the HTTP helper, Gson and a shared
 * ResponseHandler, wires the clicks, then asks the server for the list using the member id stored
 * in preferences under "userId". The one ResponseHandler carries a type code that is set before
 * each request. Its success() uses that code to send the JSON either to handleGetWorkExperience,
 * which adds one filled row per returned bean, or to a status check that only toasts on a non-200
 * reply. Tapping the add area appends an empty row, and back closes the screen.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.WorkExperienceBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.WorkExperienceResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.ExperienceLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkExperienceActivity extends BaseActivity implements
		View.OnClickListener {
	/** 保存工作经历信息 **/
	private Button BtSave;
	/** 返回 **/
	private TextView TvBack;
	/** 添加工作经历 **/
	private RelativeLayout addExperienceLayout;
	/** 工作经历条目 **/
	private LinearLayout workExperienceItems;
	/** 访问网络请求的工具类 **/
	private HttpRequestUtils httpRequestUtils;
	/** 访问网络请求返回后的操作 **/
	private ResponseHandler responseHandler;
	/** json工具类 **/
	private Gson mGson;
	/** 获取到的新添加的工作经历 **/
	private ArrayList<WorkExperienceBean> addWorkExperienceBeans;
	/** 获取到的编辑过的工作经历 **/
	private ArrayList<WorkExperienceBean> editWorkExperienceBeans;
	/** 获取到的所有的工作经历 **/
	private ArrayList<WorkExperienceBean> getWorkExperienceBeans;
	/** 添加工作经历条目View **/
	private ArrayList<ExperienceLayout> addExperienceLayouts;
	/** 获取工作经历 **/
	private final int GET_WORK_EXPERIENCE = 1;
	/** 编辑工作经历 **/
	private final int EDIT_WORK_EXPERIENCE = 2;
	/** 添加工作经历 **/
	private final int ADD_WORK_EXPERIENCE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_experience);
		// Must run first: findView, setListener and getWorkExperience all rely on the helper,
		// handler and lists built here.
		initMemberData();
		findView();
		initView();
		setListener();
		// Runs last because the reply adds rows into workExperienceItems, which findView must
		// already have found.
		getWorkExperience();
	}

	@Override
	public void findView() {
		addExperienceLayout = (RelativeLayout) findViewById(R.id.add_experience_layout);
		BtSave = (Button) findViewById(R.id.save);
		TvBack = (TextView) findViewById(R.id.back);
		workExperienceItems = (LinearLayout) findViewById(R.id.work_experience_items);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(this);
		responseHandler = new ResponseHandler(this);
		mGson = new Gson();
		addExperienceLayouts = new ArrayList<ExperienceLayout>();
		addWorkExperienceBeans = new ArrayList<WorkExperienceBean>();
	}

	@Override
	public void setListener() {
		BtSave.setOnClickListener(this);
		TvBack.setOnClickListener(this);
		workExperienceItems.setOnClickListener(this);
		addExperienceLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes by view id; back closes the screen and the add area appends a row, while any
		// other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_experience_layout:
			// A blank row with no bean set, so it shows whatever empty state ExperienceLayout
			// starts with.
			ExperienceLayout experienceLayout = new ExperienceLayout(this);
			workExperienceItems.addView(experienceLayout);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a row filled from one server bean and appends it to the list container;
	 * handleGetWorkExperience calls it once per bean, in list order.
	 */
	private void addExperienceLayout(WorkExperienceBean workExperienceBean) {
		ExperienceLayout experienceLayout = new ExperienceLayout(this);
		experienceLayout.setWorkExperience(workExperienceBean);
		workExperienceItems.addView(experienceLayout);
	}

	/**
	 * Appends a blank row, records it in addExperienceLayouts and returns it to the caller.
	 */
	private ExperienceLayout addExperienceLayout() {
		ExperienceLayout experienceLayout = new ExperienceLayout(this);
		workExperienceItems.addView(experienceLayout);
		addExperienceLayouts.add(experienceLayout);
		return experienceLayout;
	}

	/********************************
	 * 功能描述： 网络请求 获取用户工作经历
	 ********************************/
	private void getWorkExperience() {
		// Falls back to an empty string when no id is stored, and the request is still sent with
		// that value.
		String memberId = PreferenceUtils.getPrefString(this,
				"userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", memberId);
		// Set before sending so success() parses the reply as a work-experience list.
		responseHandler.setType(GET_WORK_EXPERIENCE);
		httpRequestUtils.getWorkExperience(requestParams, responseHandler);
	}

	/********************************
	 * 功能描述： 处理网络请求返回的 获取工作经历
	 ********************************/
	private void handleGetWorkExperience(JSONObject response) {
		// Converts the org.json object to text and parses it with Gson into the response class.
		WorkExperienceResponse workExperienceResponse = mGson.fromJson(
				response.toString(),
				new TypeToken<WorkExperienceResponse>() {
				}.getType());
		// Only status 200 counts as success; any other value shows the server's message instead.
		if (200 == workExperienceResponse.getStatus()) {
			getWorkExperienceBeans = workExperienceResponse
					.getWorkExperienceBeans();
			// A null or empty list adds no rows and shows no message.
			if (getWorkExperienceBeans != null
					&& getWorkExperienceBeans.size() > 0) {
				for (int i = 0; i < getWorkExperienceBeans.size(); i++) {
					WorkExperienceBean workExperienceBean = getWorkExperienceBeans
							.get(i);
					addExperienceLayout(workExperienceBean);
				}
			}
		} else {
			showToast(workExperienceResponse.getMessage());
		}
	}

	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
		// 请求的类型
		private int type;

		public void setType(int type) {
			this.type = type;
		}

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void start() {

		}

		@Override
		public void fail(Throwable throwable) {
			// Logs and toasts the throwable's message for any failed request, whatever the type
			// code.
			Logger.v(throwable.getMessage());
			showToast(throwable.getMessage());
		}

		@Override
		public void success(JSONObject response) {
			// Replies for type codes other than GET and ADD reach no branch and are ignored.
			if (type == GET_WORK_EXPERIENCE) {
				handleGetWorkExperience(response);
			} else if (type == ADD_WORK_EXPERIENCE) {
				CommonResponse commonResponse = mGson.fromJson(
						response.toString(),
						new TypeToken<CommonResponse>() {
						}.getType());
				// A 200 status stays silent; other statuses toast the server's message.
				if (200 != commonResponse.getStatus()) {
					WorkExperienceActivity.this.showToast(commonResponse.getMessage());
				}
			}
		}

		@Override
		public void finish() {
		}

		@Override
		public void successAfter() {
		}

		@Override
		public void success(JSONArray jsonArray) {
			// An array reply is not parsed; it only shows a fixed toast.
			WorkExperienceActivity.this.showToast("success  JSONArray");
		}
	}

}
