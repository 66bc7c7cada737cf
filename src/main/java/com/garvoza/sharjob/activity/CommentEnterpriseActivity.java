package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.util.TakePhotoUtil;
import com.garvoza.sharjob.view.CustomerCheckBox;
import com.garvoza.sharjob.view.GradeLayout;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.ReviewView;
import com.garvoza.sharjob.view.SalaryView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点评公司
 * 
 */
public class CommentEnterpriseActivity extends BaseActivity implements
		View.OnClickListener,TakePhotoUtil.TakeListener, TakePhotoAdapter.AddPhotoListener{

	// 返回
	private TextView TvBack;
	// 提交
	private Button BtSubmit;
	// 吐槽一下
	private EditText EtSayValue;
	/**
	 * Grid of chosen photos plus an add tile, backed by takePhotoAdapter.
	 */
	private GridView enterprisePhotoGrid;
	private String companyId;
	/**
	 * Comma-separated string encodings of every chosen photo, sent as the "picture" parameter.
	 */
	private StringBuffer photoBuffer;
	
	// 面试环节
	private RelativeLayout interviewLayout;
	private int childCount;
	// 公司文化
	private LinearLayout vocationLayout;
	// 薪酬福利
	private RelativeLayout salaryLayout;
	// 第一印象
	private ReviewView firstSeeView;
	private ReviewView miansiView;
	private ReviewView hrView;
	// 薪酬
	private SalaryView salaryView;
	//点评总等级
	private GradeLayout gradeLayout;
	private int currentGrade;

	/**
	 * These three arrays become the options of the matching ReviewView in initView; the checked
	 * option texts are what gets submitted.
	 */
	private String[] firstSee = { "高大上", "不咋地", "很山寨" };
	private String[] miansi = { "很轻松", "有压力", "不舒服" };
	private String[] hr = { "很友善", "没存在感", "太恶劣" };
	//回调请求
	private HttpRequestUtils httpRequestUtils;
	/**
	 * One handler is created in initMemberData and reused for every submit.
	 */
	private ResponseHandler responseHandler;
	
	private Gson mGson;
	
	//拍照工具
	private TakePhotoUtil mTakePhotoUtil;
	private TakePhotoAdapter<String> takePhotoAdapter;
	/**
	 * Always ends with the "defaultUrl" placeholder; real photo URLs are inserted in front of it.
	 */
	private ArrayList<String> photoUrlList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initMemberData must run before setListener, which uses mTakePhotoUtil and
		// takePhotoAdapter, and before initView, which binds that adapter to the grid.
		handleIntent();
		initMemberData();
		setContentView(R.layout.activity_comment_enterprise);
		findView();
		setListener();
		initView();
	}
	
	private void handleIntent(){
		companyId = getIntent().getStringExtra("companyId");
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		BtSubmit = (Button) findViewById(R.id.submit);
		EtSayValue = (EditText) findViewById(R.id.edit_value);
		// Assigned to the inherited mLoadingDialog, which ResponseHandler shows and dismisses
		// around the request.
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
		//面试环节
		interviewLayout = (RelativeLayout) findViewById(R.id.interview_checkable_items_layout);
		//公司文化
		vocationLayout = (LinearLayout) findViewById(R.id.vocation_checkable_items_layout);
		//薪酬福利
		salaryLayout = (RelativeLayout) findViewById(R.id.salary_checkable_items_layout);
		//第一印象
		firstSeeView = (ReviewView) findViewById(R.id.fist_see_view);
		miansiView = (ReviewView) findViewById(R.id.miansi_fenwei_view);
		hrView = (ReviewView) findViewById(R.id.hr_taidu_view);
		//薪酬
		salaryView = (SalaryView) findViewById(R.id.salary_view);
		//上传图片
		enterprisePhotoGrid =(GridView) findViewById(R.id.grid_photo);
		//点评等级
		gradeLayout = (GradeLayout) findViewById(R.id.gradelayout);
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		BtSubmit.setOnClickListener(this);
		mTakePhotoUtil.setTakeListener(this);
		takePhotoAdapter.setAddPhotoListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			submit();
			break;

		default:
			break;
		}
	}

	private String getCheckInterview() {
		StringBuffer stringBuffer = new StringBuffer();
		int childCount = interviewLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child is cast to CustomerCheckBox, so any other view type in this layout
			// throws ClassCastException.
			CustomerCheckBox CustomerCheckBox = (CustomerCheckBox) interviewLayout.getChildAt(i);
			if (CustomerCheckBox.isChecked()) {
				stringBuffer.append(CustomerCheckBox.getCheckText() + ";");
			}

		}
		return stringBuffer.toString();
	}
	/**
	 * Ends each checked text with ";". For example, checking only "高大上" gives "高大上;", and nothing
	 * checked gives "".
	 */
	private String getFirsetSee(){
		StringBuffer stringBuffer = new StringBuffer();
		RelativeLayout parentLayout = firstSeeView.getParentLayout();
		int childCount = parentLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CustomerCheckBox CustomerCheckBox = (CustomerCheckBox) parentLayout.getChildAt(i);
			if (CustomerCheckBox.isChecked()) {
				stringBuffer.append(CustomerCheckBox.getCheckText() + ";");
			}

		}
		return stringBuffer.toString();
	}
	/**
	 * Joins the checked texts with no separator. For example, "很轻松" and "有压力" both checked give
	 * "很轻松有压力"; nothing checked gives "".
	 */
	private String getMiansi(){
		StringBuffer stringBuffer = new StringBuffer();
		RelativeLayout parentLayout = miansiView.getParentLayout();
		int childCount = parentLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CustomerCheckBox CustomerCheckBox = (CustomerCheckBox) parentLayout.getChildAt(i);
			if (CustomerCheckBox.isChecked()) {
				stringBuffer.append(CustomerCheckBox.getCheckText());
			}

		}
		return stringBuffer.toString();
	}
	private String getHr(){
		StringBuffer stringBuffer = new StringBuffer();
		RelativeLayout parentLayout = hrView.getParentLayout();
		int childCount = parentLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CustomerCheckBox CustomerCheckBox = (CustomerCheckBox) parentLayout.getChildAt(i);
			if (CustomerCheckBox.isChecked()) {
				stringBuffer.append(CustomerCheckBox.getCheckText());
			}

		}
		return stringBuffer.toString();
	}
	
	/**
	 * Like getMiansi, joins the checked salary texts without a separator.
	 */
	private String getCheckSalary() {
		StringBuffer stringBuffer = new StringBuffer();
		RelativeLayout parentLayout = salaryView.getParentLayout();
		int childCount = parentLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CustomerCheckBox CustomerCheckBox = (CustomerCheckBox) parentLayout.getChildAt(i);
			if (CustomerCheckBox.isChecked()) {
				stringBuffer.append(CustomerCheckBox.getCheckText());
			}

		}
		return stringBuffer.toString();
	}

	/**
	 * Same walk as getCheckInterview over the culture group, with each text followed by ";".
	 */
	private String getCheckVocation() {
		StringBuffer stringBuffer = new StringBuffer();
		int childCount = vocationLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CustomerCheckBox CustomerCheckBox = (CustomerCheckBox) vocationLayout.getChildAt(i);
			if (CustomerCheckBox.isChecked()) {
				stringBuffer.append(CustomerCheckBox.getCheckText() + ";");
			}

		}
		return stringBuffer.toString();
	}

	@Override
	public void initView() {
		firstSeeView.setCheckTab(firstSee);
		miansiView.setCheckTab(miansi);
		hrView.setCheckTab(hr);
		enterprisePhotoGrid.setAdapter(takePhotoAdapter);
		
	}

	
	

	@Override
	public void initMemberData() {
		photoUrlList = new ArrayList<String>();
		// Placeholder kept as the last element; result() inserts each new URL at size - 1 so it
		// stays last.
		photoUrlList.add("defaultUrl");
		mTakePhotoUtil = new TakePhotoUtil(this, false);
		takePhotoAdapter = new TakePhotoAdapter<String>(this);
		takePhotoAdapter.setDataList(photoUrlList);
        takePhotoAdapter.setPhotoSize(3);
		httpRequestUtils = new HttpRequestUtils(this);
		responseHandler = new ResponseHandler(this);
		mGson = new Gson();
		photoBuffer = new StringBuffer();
	}

	/**
	 * 点评提交
	 */
	private void submit() {
		// Interview atmosphere from getMiansi goes out as "interview", and the first impression as
		// "companyOneLook".
		String mianshi = getMiansi();
		String firstSee = getFirsetSee();
		String hrTaidu = getHr();
		String salary = getCheckSalary();
		String vocation = getCheckVocation();
		String say = EtSayValue.getText().toString();
		String userId = PreferenceUtils.getPrefString(CommentEnterpriseActivity.this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", userId);
		requestParams.put("comId", companyId);
		// Optional fields go through CommonUtils.setParams, while memberId and comId are put
		// directly.
		CommonUtils.setParams(requestParams, "companyOneLook", firstSee);
		CommonUtils.setParams(requestParams, "interview", mianshi);
		CommonUtils.setParams(requestParams, "HRAttitude", hrTaidu);
		CommonUtils.setParams(requestParams, "develop", vocation);
		CommonUtils.setParams(requestParams, "salary", salary);
		CommonUtils.setParams(requestParams, "tucao", say);
		CommonUtils.setParams(requestParams, "picture", photoBuffer.toString());
		// The int grade is turned into a string by concatenating it with "".
		CommonUtils.setParams(requestParams, "grade", gradeLayout.getGrade()+"");
		// Nothing is checked locally, so the request is sent even when no option is selected and
		// the text is empty.
		httpRequestUtils.commentEnterprise(requestParams,responseHandler);
	}
	
	@Override
	public void addPhoto() {
		mTakePhotoUtil.showSelectDialog("");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results for request codes 0 and 1 are passed to TakePhotoUtil; all
		// others are dropped.
		if (resultCode == RESULT_OK){
            switch (requestCode){
                case 0:
                case 1:
                	mTakePhotoUtil.activityResult(requestCode, resultCode, data, 1024);
                    break;
            }

        }
	}
	
	@Override
	public void showDelete(int position) {
		
	}

	@Override
	public void result(File picFile) {
        String photoUrl = "file://" + picFile.getAbsolutePath();

        BitmapFactory.decodeFile(picFile.getAbsolutePath());
        // Downsampled with 400 and 150 before being converted, so each entry in photoBuffer is a
        // reduced copy of the picked file.
        String convertBitmapToString = CommonUtils.convertBitmapToString(CommonUtils.decodeSampledBitmapFromResource(picFile.getAbsolutePath(), 400,150));
        
        String photos = photoBuffer.toString();
		// No leading comma for the first photo. For example, photos A then B give "A" and then
		// "A,B".
		if (TextUtils.isEmpty(photos)) {
        	photoBuffer.append(convertBitmapToString);
        } else {
        	photoBuffer.append(",").append(convertBitmapToString);
        }
		
        // With ["defaultUrl"] the size is 1, so the URL goes to index 0, giving [url1,
        // "defaultUrl"]; the next one gives [url1, url2, "defaultUrl"].
        photoUrlList.add(photoUrlList.size() - 1, photoUrl);
        takePhotoAdapter.setDataList(photoUrlList);
        takePhotoAdapter.notifyDataSetChanged();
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
		public void successAfter() {

		}

		@Override
		public void success(JSONArray response) {

		}

		@Override
		public void success(JSONObject response) {
			// Dismissed before parsing so the dialog closes whatever the status.
			mLoadingDialog.dismissDialog();
			CommonResponse commonResponse = mGson.fromJson(response.toString(), new TypeToken<CommonResponse>(){}.getType());
			// Only status 200 shows success and closes the screen; otherwise the server's message
			// is toasted and the form stays open.
			if (commonResponse != null && 200 == commonResponse.getStatus()) {
				showToast("点评成功");
				CommentEnterpriseActivity.this.finish();
			} else {
				showToast(commonResponse.getMessage());
			}
		}

		@Override
		public void start() {
			// The dialog stays up from start until finish, fail or success dismisses it.
			mLoadingDialog.showDialog();
		}

		@Override
		public void finish() {
			mLoadingDialog.dismissDialog();
		}

		@Override
		public void fail(Throwable e) {
			Logger.v(e.getMessage());
			// Failures are only logged; the form keeps its input so the user can submit again.
			mLoadingDialog.dismissDialog();
		}
	}
}
