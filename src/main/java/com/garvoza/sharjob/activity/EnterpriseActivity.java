/*
 * Shows one company's profile page. The company id comes from the launching intent. Details are
 * requested once in onCreate, the latest comments on every onResume, and each is rendered when its
 * JSON reply arrives. All replies pass through ResponseHandler, whose integer type picks the Gson
 * parse path in success. The shared responseHandler field serves the detail and follow requests,
 * while comment, cancel and background-edit requests each build their own handler.
 * mEnterpriseDetailBean, stored by fillData, holds the follow state and like count that the follow
 * toggle reads and the reply handlers change. A new background is picked through TakePhotoUtil,
 * which calls result with the chosen file.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.EnterpriseDetailBean;
import com.garvoza.sharjob.bean.NewEnterpriseCommentBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.EnterpriseDetailResponse;
import com.garvoza.sharjob.response.NewEnterpriseCommentResponse;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.util.TakePhotoUtil;
import com.garvoza.sharjob.view.CircleImageView;
import com.garvoza.sharjob.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseActivity extends BaseActivity implements
		View.OnClickListener, TakePhotoUtil.TakeListener {
	private TextView TvBack;
	private ImageView IvSearchIcon;
	/** 评论按钮 **/
	private Button BtComment;
	/** 推荐按钮 **/
	private Button BtRecommend;
	/** 关注数目 **/
	private TextView TvAttention;
	/** 评论数目 **/
	private TextView TvComment;
	/** 评级 **/
	private TextView TvGrade;
	/**企业背景图**/
	private ImageView IvEnterprisePic;
	/**企业头像**/
	private CircleImageView enterprisePhoto;
	private TextView TvEnterpriseName;
	private TextView TvEnterpriseAddress;
	private TextView TvEnterpriseIntroduce;
	/**关注按钮**/
	private Button BtAttention;
	/**最热评论**/
	private TextView TvHotComment;
	/**回显热点评论**/
	private LinearLayout hotCommentLayout;
	
	/**
	 * Inflates one hot_comment_item_layout row per comment shown in initHotComment.
	 */
	private LayoutInflater mLayoutInflater;
	
	private Gson mGson;
	
	private HttpRequestUtils httpRequestUtils;
	
	/**
	 * Request kinds stored in ResponseHandler.type: success branches on them, and start skips the
	 * loading dialog only for GET_ENTERPRISE_COMMENT.
	 */
	private static final int GET_ENTERPRISE_INFO = 1;
	private static final int ADD_ENTERPRISE_ATTENTION = 2;
	private static final int GET_ENTERPRISE_COMMENT = 3;
	private static final int EDIT_COMPANY = 4;
	private static final int CANCEL_ATTENTION_COMPANY = 5;
	
	/**
	 * Shared by getEnterpriseInfo and attentEnterprise, each of which sets its type just before
	 * sending; success reads whatever type is current when a reply arrives.
	 */
	private ResponseHandler responseHandler;
	
	/**
	 * Read from the "companyId" extra; sent as companyId, comId or qiyeId depending on the
	 * endpoint.
	 */
	private String companyId;
	
	/**
	 * Copied from the detail reply by fillData so the introduce screen can be opened with them;
	 * null until that reply has been handled.
	 */
	private String enterpriseIntroduce;
	private String enterpriseName;
	
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Null until the detail reply parses; the follow and background clicks check it first, and the
	 * follow reply handlers flip its isAtt and adjust its like count.
	 */
	private EnterpriseDetailBean mEnterpriseDetailBean;
	
	private ArrayList<NewEnterpriseCommentBean> enterpriseCommentBeans;
	
	private TakePhotoUtil mTakePhotoUtil;
	
	/**
	 * Uses the same placeholder drawable while loading, for an empty URI and on failure, caches in
	 * memory and on disk, and fades in over 0 ms.
	 */
	private static DisplayImageOptions newPhotoOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.hehe)
	.showImageForEmptyUri(R.drawable.hehe)
	.showImageOnFail(R.drawable.hehe).cacheInMemory(true).cacheOnDisk(true)
	.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(0)).build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_layout);
		// handleIntent must run before getEnterpriseInfo so companyId is set, and initMemberData
		// before setListener and getEnterpriseInfo, which use mTakePhotoUtil, httpRequestUtils and
		// responseHandler.
		handleIntent();
		findView();
		initMemberData();
		initView();
		setListener();
		// Details are fetched only here, while comments are fetched in onResume and so are
		// reloaded each time the user returns from another screen.
		getEnterpriseInfo();
	}

	private void handleIntent(){
		companyId = getIntent().getStringExtra("companyId");
	}
	
	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		BtRecommend = (Button) findViewById(R.id.recommend_button);
		BtComment = (Button) findViewById(R.id.comment_button);
		IvSearchIcon = (ImageView)findViewById(R.id.search_icon);
		TvAttention = (TextView)findViewById(R.id.attention_text);
		TvComment = (TextView)findViewById(R.id.comment_text);
		TvGrade = (TextView)findViewById(R.id.grade_text);
		IvEnterprisePic = (ImageView)findViewById(R.id.enterprise_background_pic);
		enterprisePhoto = (CircleImageView)findViewById(R.id.enterprise_photo);
		TvEnterpriseName = (TextView)findViewById(R.id.enterprise_name);
		TvEnterpriseAddress = (TextView)findViewById(R.id.enterprise_address_text);
		TvEnterpriseIntroduce = (TextView)findViewById(R.id.enterprise_introduce_text);
		BtAttention = (Button)findViewById(R.id.attention_button);
		TvHotComment = (TextView)findViewById(R.id.hot_comment_text);
		hotCommentLayout = (LinearLayout)findViewById(R.id.hot_comment_layout);
		mLoadingDialog = (LoadingDialog)findViewById(R.id.dialog);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initMemberData() {
		// The picker helper, built with the arguments true, 2560 and 1200 as given; its
		// showSelectDialog opens the chooser and its picked file comes back through
		// onActivityResult and result.
		mTakePhotoUtil = new TakePhotoUtil(this,
				true, 2560, 1200);
		httpRequestUtils = new HttpRequestUtils(this);
		responseHandler = new ResponseHandler(this);
		mLayoutInflater = LayoutInflater.from(this);
		mGson = new Gson();
	}

	private void getEnterpriseInfo(){
		String userId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("companyId", companyId);
		requestParams.put("memberId", userId);
		// Sets the shared handler's type before sending so success routes the reply to
		// handleEnterpriseInfo.
		responseHandler.setType(GET_ENTERPRISE_INFO);
		httpRequestUtils.getEnterpriseInfo(requestParams, responseHandler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getCommentList();
	}
	
	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		BtRecommend.setOnClickListener(this);
		BtComment.setOnClickListener(this);
		IvSearchIcon.setOnClickListener(this);
		TvEnterpriseIntroduce.setOnClickListener(this);
		BtAttention.setOnClickListener(this);
		TvHotComment.setOnClickListener(this);
		hotCommentLayout.setOnClickListener(this);
		TvAttention.setOnClickListener(this);
		TvComment.setOnClickListener(this);
		TvGrade.setOnClickListener(this);
		IvEnterprisePic.setOnClickListener(this);
		// Registers this activity so TakePhotoUtil delivers the picked file to result.
		mTakePhotoUtil.setTakeListener(this);
	}

	/**
	 * Uploads the new background as a base64 string under its own handler; for EDIT_COMPANY,
	 * success does nothing beyond dismissing the dialog, so the view is updated locally in result
	 * instead.
	 */
	private void editEnterpriseBg(String base64){
		RequestParams params = new RequestParams();
		params.put("bg", base64);
		params.put("companyId", companyId);
		ResponseHandler editCompanyHandler = new ResponseHandler(this);
		editCompanyHandler.setType(EDIT_COMPANY);
		httpRequestUtils.editCompany(params, editCompanyHandler);
	}
	
	private void cancelAttention(){
		String memberId  = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", memberId);
		requestParams.put("comId", companyId);
		// A separate handler leaves the shared responseHandler's type untouched.
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(CANCEL_ATTENTION_COMPANY);
		httpRequestUtils.cancelAttentedCompany(requestParams, responseHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results with request codes 0, 1 or 2 are forwarded, with 1024 passed on
		// as given; TakePhotoUtil then calls result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
			case 1:
			case 2:
				mTakePhotoUtil.activityResult(requestCode, resultCode,
						data, 1024);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void result(File file) {
		if (file != null) {
			String headPicPath = "file://" + file.getAbsolutePath();
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			// Decodes a sampled copy using 200 and 140, base64-encodes that copy for the upload
			// and shows the same bitmap at once, without waiting for the server reply.
			Bitmap bitmap2 = CommonUtils.decodeSampledBitmapFromResource(file.getAbsolutePath(), 200, 140);
			String base64 = CommonUtils.convertBitmapToString(bitmap2);
			editEnterpriseBg(base64);
			IvEnterprisePic.setImageBitmap(bitmap2);
		} else {
			// A null file shows an upload-failed toast and sends nothing.
			showToast("上传失败");
		}
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.search_icon://搜索企业
			Intent searchIntent = new Intent(this, SearchEnterpriseActivity.class);
			startActivity(searchIntent);
			break;
		case R.id.enterprise_background_pic:
			// Background editing opens only after details have loaded and isQiye is 1; any other
			// value, 0 included, does nothing.
			if(mEnterpriseDetailBean != null){
				if(mEnterpriseDetailBean.getIsQiye() != 0){
					if(mEnterpriseDetailBean.getIsQiye() == 1){
						mTakePhotoUtil.showSelectDialog("shopLogoPic.jpg");
					}
				}
			}
			break;
		case R.id.grade_text:
			// Tapping the grade opens the same comment screen as the comment button.
			Intent newCommentIntent = new Intent(this, CommentEnterpriseActivity.class);
			newCommentIntent.putExtra("companyId", companyId);
			startActivity(newCommentIntent);
			break;
		case R.id.comment_text:
			// Tapping the comment count opens the same hot comment list as the hot comment area.
			Intent newHotCommentIntent = new Intent(this, NewEnterpirseHotCommentActivity.class);
			newHotCommentIntent.putExtra("companyId", companyId);
			startActivity(newHotCommentIntent);
			break;
		case R.id.attention_text:
			// Taps before the details arrive are ignored. isAtt 0 sends a follow request and 1 a
			// cancel. The bean and button change only when the reply succeeds.
			if(mEnterpriseDetailBean == null){
				break;
			}
			if(mEnterpriseDetailBean.getIsAtt() == 0){
				attentEnterprise();
			}else if(mEnterpriseDetailBean.getIsAtt() == 1){
				cancelAttention();
			}
			break;
		case R.id.enterprise_introduce_text:
			Intent enterpriseIntroIntent = new Intent(this, EnterpriseIntroduceActivity.class);
			// Both extras are null if details have not loaded yet.
			enterpriseIntroIntent.putExtra("enterpriseIntroduce", enterpriseIntroduce);
			enterpriseIntroIntent.putExtra("enterpriseName", enterpriseName);
			startActivity(enterpriseIntroIntent);
			break;
		case R.id.hot_comment_text:
		case R.id.hot_comment_layout:
			Intent hotCommmetnIntent = new Intent(this, NewEnterpirseHotCommentActivity.class);
			hotCommmetnIntent.putExtra("companyId", companyId);
			startActivity(hotCommmetnIntent);
			break;
		case R.id.comment_button:
			/**直接跳转某个企业的评论页面，将企业id传递过去**/
			Intent commentIntent = new Intent(this, CommentEnterpriseActivity.class);
			commentIntent.putExtra("companyId", companyId);
			startActivity(commentIntent);
			break;
		case R.id.attention_button:
			// Same follow toggle as tapping the follow count.
			if(mEnterpriseDetailBean == null){
				break;
			}
			if(mEnterpriseDetailBean.getIsAtt() == 0){
				attentEnterprise();
			}else if(mEnterpriseDetailBean.getIsAtt() == 1){
				cancelAttention();
			}
			break;
		case R.id.recommend_button:
			showShare();
			break;

		default:
			break;
		}
	}

	/**
	 * Stores the bean for later clicks, then writes the counts, the grade with the 分 suffix, logo,
	 * background, name and address. A null bean leaves the screen and stored fields unchanged.
	 */
	private void fillData(EnterpriseDetailBean enterpriseDetailBean){
		if(enterpriseDetailBean != null){
			mEnterpriseDetailBean = enterpriseDetailBean;
			TvAttention.setText(String.valueOf(enterpriseDetailBean.getEnterpriseLikeNum()));
			TvComment.setText(String.valueOf(enterpriseDetailBean.getEnterpriseCommentNum()));
			TvGrade.setText(String.valueOf(enterpriseDetailBean.getEnterpriseGrade()).concat("分"));
			String logoUrl = enterpriseDetailBean.getEnterpriseLogo();
			String enterpriseBg = enterpriseDetailBean.getEnterpriseBg();
			// An empty logo or background URL falls back to a local drawable, so a stale image is
			// not left in place.
			if(!TextUtils.isEmpty(logoUrl)){
				PhotoImageLoader.disPlayImg(this, logoUrl, enterprisePhoto);
			}else{
				enterprisePhoto.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));
			}
			
			if(!TextUtils.isEmpty(enterpriseBg)){
				PhotoImageLoader.disPlayImg(this, enterpriseBg, IvEnterprisePic);
			}else{
				IvEnterprisePic.setImageDrawable(getResources().getDrawable(R.drawable.hehe));
			}
			
			TvEnterpriseName.setText(String.valueOf(enterpriseDetailBean.getEnterpriseName()));
			TvEnterpriseAddress.setText(enterpriseDetailBean.getEnterpriseAddress());
			enterpriseIntroduce = enterpriseDetailBean.getEnterpriseIntroduce();
			enterpriseName = enterpriseDetailBean.getEnterpriseName();
			// isAtt 0 labels the button to follow and 1 to unfollow; any other value keeps the
			// current label.
			if(enterpriseDetailBean.getIsAtt() == 0){
				BtAttention.setText("关注");
			}else if(enterpriseDetailBean.getIsAtt() == 1){
				BtAttention.setText("取消关注");
			}
		}
	}
	
	/**
	 * Clears the rows first, so repeated onResume refreshes do not stack them. A null list leaves
	 * the layout empty with its visibility unchanged; an empty list hides it.
	 */
	private void initHotComment(ArrayList<NewEnterpriseCommentBean> enterpriseCommentBeans){
		hotCommentLayout.removeAllViews();
		if(enterpriseCommentBeans != null){
			if(enterpriseCommentBeans.size() > 0){
				hotCommentLayout.setVisibility(View.VISIBLE);
			}else{
				hotCommentLayout.setVisibility(View.GONE);
			}
			for(int i = 0; i < enterpriseCommentBeans.size(); i++){
				// At most three rows are added: with five comments, rows for indices 0, 1 and 2
				// are added and the loop stops at i = 3.
				if(i > 2){
					break;
				}
				NewEnterpriseCommentBean enterpriseCommentBean = enterpriseCommentBeans.get(i);
				RelativeLayout commonItemLayout  = (RelativeLayout)mLayoutInflater.inflate(R.layout.hot_comment_item_layout, null);
				if(enterpriseCommentBean != null){
					TextView commentDate = (TextView)commonItemLayout.findViewById(R.id.comment_text_date);
					TextView commentText = (TextView)commonItemLayout.findViewById(R.id.comment_text);
					CircleImageView commentIcon = (CircleImageView)commonItemLayout.findViewById(R.id.person_photo);
					commentDate.setText(enterpriseCommentBean.getTime());
					commentText.setText(enterpriseCommentBean.getCommentContent());
					String commentIconUrl = enterpriseCommentBean.getMemberPicture();
					if(!TextUtils.isEmpty(commentIconUrl)){
						PhotoImageLoader.displaySmallLogo(this, commentIconUrl, commentIcon);
					}
					hotCommentLayout.addView(commonItemLayout);
				}else{
					// A null entry hides the whole layout, but rows for later entries are still
					// added to it.
					hotCommentLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	private void handleEnterpriseInfo(JSONObject response){
		EnterpriseDetailResponse enterpriseDetailResponse = 
				mGson.fromJson(response.toString(), new TypeToken<EnterpriseDetailResponse>(){}.getType());
		if(enterpriseDetailResponse != null){
			EnterpriseDetailBean enterpriseDetailBean = enterpriseDetailResponse.getEnterpriseDetailBean();
			fillData(enterpriseDetailBean);
		}
	}
	
	/**
	 * Asks for page 1 with pageSize 2, keyed by qiyeId; start shows no loading dialog for this
	 * type, so the refresh on resume stays quiet.
	 */
	private void getCommentList(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("qiyeId", companyId);
		requestParams.put("page", "1");
		requestParams.put("pageSize", "2");
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(GET_ENTERPRISE_COMMENT);
		httpRequestUtils.getHotCommentList(requestParams, responseHandler);
	}
	
	private void handleCommentList(JSONObject response){
		NewEnterpriseCommentResponse enterpriseCommentResponse = 
				mGson.fromJson(response.toString(), new TypeToken<NewEnterpriseCommentResponse>(){}.getType());
		// Only status 200 replaces enterpriseCommentBeans and redraws the rows; any other status
		// toasts the server message.
		if(enterpriseCommentResponse != null && 
				200 == enterpriseCommentResponse.getStatus()){
			enterpriseCommentBeans = 
					enterpriseCommentResponse.getNewEnterpriseCommentBeans();
			initHotComment(enterpriseCommentBeans);
		}else{
			showToast(enterpriseCommentResponse.getMessage());
		}
	}
	
	/**
	 * 对企业进行关注操作
	 */
	private void attentEnterprise() {
		String userId = PreferenceUtils.getPrefString(this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", userId);
		requestParams.put("comId", companyId);
		// Switches the shared handler's type from GET_ENTERPRISE_INFO to ADD_ENTERPRISE_ATTENTION
		// before sending.
		responseHandler.setType(ADD_ENTERPRISE_ATTENTION);
		httpRequestUtils.attentionEnterprise(requestParams, responseHandler);
	}
	
	/**
	 * On status 200 marks the bean followed, relabels the button and parses the string like count
	 * to add one, so "12" becomes "13". The bean was already checked non-null by the click that
	 * sent the request.
	 */
	private void handleAttention(JSONObject response){
		CommonResponse commonResponse = mGson.fromJson(response.toString(),
				new TypeToken<CommonResponse>() {}.getType());
		if (commonResponse != null && 200 == commonResponse.getStatus()) {
			mEnterpriseDetailBean.setIsAtt(1);
			BtAttention.setText("取消关注");
			mEnterpriseDetailBean.setEnterpriseLikeNum(String.valueOf(Integer.parseInt(mEnterpriseDetailBean.getEnterpriseLikeNum()) + 1));
			TvAttention.setText(mEnterpriseDetailBean.getEnterpriseLikeNum());
		}else{
			showToast(commonResponse.getMessage());
		}
	}
	
	/**
	 * Mirrors handleAttention: on status 200 marks the bean unfollowed and lowers the count, so
	 * "12" becomes "11".
	 */
	private void handleCancelAttention(JSONObject response){
		CommonResponse commonResponse = mGson.fromJson(response.toString(),
				new TypeToken<CommonResponse>() {}.getType());
		if (commonResponse != null && 200 == commonResponse.getStatus()) {
			mEnterpriseDetailBean.setIsAtt(0);
			BtAttention.setText("关注");
			mEnterpriseDetailBean.setEnterpriseLikeNum(String.valueOf(Integer.parseInt(mEnterpriseDetailBean.getEnterpriseLikeNum()) - 1));
			TvAttention.setText(mEnterpriseDetailBean.getEnterpriseLikeNum());
		}else{
			showToast(commonResponse.getMessage());
		}
	}
	
	/**
	 * One handler class for every request from this screen, with type set before sending. start
	 * shows the loading dialog except for comment fetches, and success, fail and finish all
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
		public void success(JSONObject response) {
			mLoadingDialog.dismissDialog();
			if (GET_ENTERPRISE_INFO == type) {//获取公司信息
				handleEnterpriseInfo(response);
			}else if(ADD_ENTERPRISE_ATTENTION == type){//添加公司到关注中
				handleAttention(response);
			}else if(GET_ENTERPRISE_COMMENT == type){
				handleCommentList(response);
			}else if(EDIT_COMPANY == type){
				
			}else if(CANCEL_ATTENTION_COMPANY == type){
				handleCancelAttention(response);
			}
		}

		@Override
		public void success(JSONArray response) {
			
		}

		@Override
		public void fail(Throwable error) {
			// Failures are only logged and the dialog dismissed; the user sees no message.
			Logger.v(error.getMessage());
			mLoadingDialog.dismissDialog();
		}

		@Override
		public void start() {
			if(GET_ENTERPRISE_COMMENT != type){
				mLoadingDialog.showDialog();
			}
		}

		@Override
		public void finish() {
			mLoadingDialog.dismissDialog();
		}

		@Override
		public void successAfter() {
			
		}
	}
	
	/**
	 * 显示第三方分享，并提供界面
	 */
	private void showShare() {
		// ShareSDK is initialised on every tap, just before the share dialog is built.
		ShareSDK.initSDK(this);
		// Builds a fixed share carrying the app name, a set slogan and the site link; nothing
		// about the shown company is included.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("享求职");
		// titleUrl跳转链接
		oks.setTitleUrl("http://www.careerapp.example/");
		// text是分享文本
		oks.setText("我们一起到享求职去寻找求职的快乐吧！");
		// url链接
		oks.setUrl("http://www.careerapp.example/");
		// comment是我对这条分享的评论
		oks.setComment("我们一起到享求职去寻找求职的快乐吧！");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.careerapp.example/");
		oks.setShareFromQQAuthSupport(false);
		// 是否直接分享
		oks.setSilent(true);
		// 启动分享GUI
		oks.show(this);
	}
}
