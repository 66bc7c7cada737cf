/*
 * Shows another member's home page and lets the signed-in user follow or unfollow them, add them
 * as a friend, chat, and open their profile or dynamics. The member to show comes from the intent,
 * and every request sends that id as memberId2 with the current user's stored "userId" as
 * memberId1. Each request builds its own ResponseHandler tagged with a type constant; on success
 * the handler sends the JSON to the matching handle method. Those methods update the shared status
 * fields attentionStatus, friendSatus and isGree, and initView recomputes the two buttons from
 * them.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.ImageAdapter;
import com.garvoza.sharjob.bean.PersonHomeBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.PersonHomeInfoResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CircleFlowIndicator;
import com.garvoza.sharjob.view.CircleImageView;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.ViewFlow;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalHomePageActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout personIconLayout; // person icon layout key 
	
	private RelativeLayout personalDynamicsLayout;//dynamics layout key
	
	private ImageView IvMainAdd; // add button click
	
	private ImageView IvMainSearch; // search button click
	
	private TextView TvPersonName; // person name
	
	private CircleImageView personIcon; // person icon
	
	private TextView TvSignatureValue; // person signature Value
	
	private ImageView IvOne; // dynamics value one
	
	private ImageView IvTwo; // dynamics value TWO
	
	private ImageView IvThree; // dynamics value THREE
	
	private Button BtAttention; // attention button Click

	private Button BtMakeFriend; //make friend button click
	
	/**
	 * Stays null until the home info request succeeds; the icon and dynamics click paths check it
	 * before reading from it.
	 */
	private PersonHomeBean personHomeBean;
	
	private String personMemberId; // user memberId
	
	/**
	 * Status flags copied from the home info reply: attentionStatus 1 means the current user
	 * follows this member, and the friend actions unlock only when both friendSatus and isGree
	 * equal 1.
	 */
	private int attentionStatus, friendSatus, isGree;
	
	private HttpRequestUtils httpRequestUtils;
	
	/**
	 * The four type constants tell ResponseHandler.success which handle method receives a reply.
	 */
	private final static int GET_PEROSN_INFO = 1; // get person main info 
	
	private final static int CANCEL_ATTENTION = 2; // cancel attention person TA
	
	private final static int ADD_ATTENTION = 3; // add attention person TA
	
	private LoadingDialog mLoadingDialog; // loading dialog
	
	private ViewFlow viewFlow;
	
	private CircleFlowIndicator indic;

	private ImageAdapter imageAdapter;
	
	private final static int ADD_FRIEND = 4; // add friend TA
	
	private ImageView IvImageIcon;
	
	/**
	 * handIntent must run before getPersonMainInfo, because that request and initView both use
	 * personMemberId. findView must run before setListener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_home_page);
		handIntent();
		findView();
		initMemberData();
		setListener();
		getPersonMainInfo();
	}

	@Override
	public void findView() {
		personIconLayout = (RelativeLayout)findViewById(R.id.person_icon_layout);
		personalDynamicsLayout = (RelativeLayout)findViewById(R.id.personal_dynamics_layout);
		IvMainAdd = (ImageView)findViewById(R.id.main_add);
		IvMainSearch = (ImageView)findViewById(R.id.main_search);
		TvPersonName = (TextView)findViewById(R.id.person_name);
		personIcon = (CircleImageView)findViewById(R.id.person_icon);
		TvSignatureValue = (TextView)findViewById(R.id.signature_value);
		IvOne = (ImageView)findViewById(R.id.dynamics_value_one);
		IvTwo = (ImageView)findViewById(R.id.dynamics_value_two);
		IvThree = (ImageView)findViewById(R.id.dynamics_value_three);
		BtAttention = (Button)findViewById(R.id.attention_button);
		BtMakeFriend = (Button)findViewById(R.id.make_friend_button);
		IvImageIcon = (ImageView)findViewById(R.id.image_icon);
		mLoadingDialog = (LoadingDialog)findViewById(R.id.dialog);
	}

	@Override
	public void initView() {
		String memberId = PreferenceUtils.getPrefString(PersonalHomePageActivity.this, "userId", "");
		if(!personMemberId.equals(memberId)){
			if(friendSatus == 1 && isGree == 1){
				BtMakeFriend.setVisibility(View.VISIBLE);
				BtMakeFriend.setText("发消息");
				if(attentionStatus == 0){
					BtAttention.setText("悄悄地关注");
				}else{
					BtAttention.setText("取消关注");
				}
			}else{
				BtMakeFriend.setVisibility(View.VISIBLE);
				BtMakeFriend.setText("大方做朋友");
				if(attentionStatus == 0){
					BtAttention.setText("悄悄地关注");
				}else{
					BtAttention.setText("取消关注");
				}
			}
		}else{
			BtAttention.setVisibility(View.INVISIBLE);
			BtMakeFriend.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public void initMemberData() {
		httpRequestUtils = new HttpRequestUtils(PersonalHomePageActivity.this);
	}

	@Override
	public void setListener() {
		personIconLayout.setOnClickListener(this);
		personalDynamicsLayout.setOnClickListener(this);
		IvMainAdd.setOnClickListener(this);
		IvMainSearch.setOnClickListener(this);
		BtAttention.setOnClickListener(this);
		BtMakeFriend.setOnClickListener(this);
	}
	
	/*
	 * use to handle the intent which start this activity
	 */
	private void handIntent(){
		// Reads the member id under the extra key "personMemeberId"; everything else on this
		// screen is keyed by this value.
		personMemberId = getIntent().getStringExtra("personMemeberId");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attention_button:
			// The current attentionStatus chooses the request, so one button toggles between
			// following and unfollowing.
			if(attentionStatus == 1){
				// cancel attention 
				cancelAttention();
			}else{
				// add attention 
				addAttention();
			}
			break;
		case R.id.person_icon_layout:
			String memberId = PreferenceUtils.getPrefString(PersonalHomePageActivity.this, "userId", "");
			// The friend check comes first, so a friend who has agreed opens FriendInfoActivity.
			// Failing that, your own page opens MyInfoActivity, and any other member gets a toast
			// asking you to add them as a friend first.
			if(friendSatus == 1 && isGree == 1 && personHomeBean != null){
				Intent intent = new Intent(PersonalHomePageActivity.this,FriendInfoActivity.class);
				intent.putExtra("friendName", personHomeBean.getName());
				intent.putExtra("friendMemberId", personHomeBean.getMemberId());
				startActivity(intent);
			}else{
				if(personMemberId.equals(memberId)){
					Intent intent = new Intent(PersonalHomePageActivity.this,MyInfoActivity.class);
					startActivity(intent);
				}else{
					showToast("添加TA为好友，查看TA的资料吧");
				}
			}
			break;
		case R.id.main_search:
			Intent searchIntent = new Intent(PersonalHomePageActivity.this,SearchUserActivity.class);
			startActivity(searchIntent);
			break;
		case R.id.personal_dynamics_layout:
			// 主页信息尚未加载时不打开
			if (null == personHomeBean) {
				break;
			}
			// Passes the loaded member's name, photo, id and background so the dynamics screen can
			// show them.
			Intent intent = new Intent(PersonalHomePageActivity.this,DynamiscActivity.class);
			intent.putExtra("userName", personHomeBean.getName());
			intent.putExtra("userPhotoUrl", personHomeBean.getMemberPicture());
			intent.putExtra("memberId", personHomeBean.getMemberId());
			intent.putExtra("userBg", personHomeBean.getBg());
			startActivity(intent);
			break;
		case R.id.make_friend_button:
			// When friendSatus and isGree are both 1 this button opens a chat with the viewed
			// member; otherwise it sends a friend request.
			if(friendSatus == 1 && isGree == 1){
				Intent chatIntent = new Intent(PersonalHomePageActivity.this,ChatActivity.class);
				chatIntent.putExtra("otherMemberId", personMemberId);
				startActivity(chatIntent);
			}else{
				addFriend();
			}
			break;
		default:
			break;
		}
	}

	
	/*
	 * use to handle add friend method
	 */
	private void addFriend(){
		String memberId = PreferenceUtils.getPrefString(PersonalHomePageActivity.this, "userId", "");
		RequestParams requestParams = new RequestParams();
		// memberId2 is the member being viewed and memberId1 is the current user; the attention
		// and home info requests use the same pairing.
		requestParams.put("memberId2", personMemberId);
		requestParams.put("memberId1", memberId);
		ResponseHandler responseHandler = new ResponseHandler(PersonalHomePageActivity.this);
		responseHandler.setType(ADD_FRIEND);
		httpRequestUtils.addFriend(requestParams, responseHandler);
	}
	
	/*
	 * use to handle add friend response data
	 */
	private void handleAddFriend(JSONObject response){
		CommonResponse commonResponse = new Gson().fromJson(response.toString(),
				new TypeToken<CommonResponse>(){}.getType());
		// Only friendSatus is set to 1 on success; isGree keeps its loaded value, so initView
		// shows the send-message label only if isGree was already 1.
		if(commonResponse != null && 200 == commonResponse.getStatus()){
			friendSatus = 1;
			// this person is your friend now
			initView();
		}
	}
	
	/*
	 * use to handle the attention 
	 */
	private void addAttention(){
		String memberId = PreferenceUtils.getPrefString(PersonalHomePageActivity.this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId2", personMemberId);
		requestParams.put("memberId1", memberId);
		ResponseHandler responseHandler = new ResponseHandler(PersonalHomePageActivity.this);
		responseHandler.setType(ADD_ATTENTION);
		httpRequestUtils.attentionUser(requestParams, responseHandler);
	}
	
	/*
	 * use to handle attention user response data
	 */
	private void handleAttentionUser(JSONObject response){
		CommonResponse commonResponse = new Gson().fromJson(response.toString(),
				new TypeToken<CommonResponse>(){}.getType());
		// On status 200 the flag becomes 1, and initView switches the attention button to the
		// unfollow label; other statuses leave everything unchanged.
		if(commonResponse != null && 200 == commonResponse.getStatus()){
			// attention success show the attention text
			attentionStatus = 1;
			initView();
		}
	}
	
	/*
	 * use to handle the cancel attention
	 */
	private void cancelAttention(){
		String memberId = PreferenceUtils.getPrefString(PersonalHomePageActivity.this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId2", personMemberId);
		requestParams.put("memberId1", memberId);
		ResponseHandler responseHandler = new ResponseHandler(PersonalHomePageActivity.this);
		responseHandler.setType(CANCEL_ATTENTION);
		httpRequestUtils.cancelAttentedUser(requestParams, responseHandler);
	}
	
	/*
	 * use to handle cancel user response data
	 */
	private void handleCancelUser(JSONObject response){
		CommonResponse commonResponse = new Gson().fromJson(response.toString(),
				new TypeToken<CommonResponse>(){}.getType());
		// On status 200 the flag returns to 0, so the next click on the attention button sends a
		// follow request again.
		if(commonResponse != null && 200 == commonResponse.getStatus()){
			// delete success show the add attention icon
			attentionStatus = 0;
			initView();
		}
	}
	
	/*
	 * use to get the person main info
	 */
	private void getPersonMainInfo(){
		String memberId = PreferenceUtils.getPrefString(PersonalHomePageActivity.this, "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId2", personMemberId);
		requestParams.put("memberId1", memberId);
		ResponseHandler responseHandler = new ResponseHandler(PersonalHomePageActivity.this);
		responseHandler.setType(GET_PEROSN_INFO);
		httpRequestUtils.getPersonMainInfo(requestParams, responseHandler);
	}
	
	/*
	 * use handle person main info
	 */
	private void handlePersonMainInfo(JSONObject response){
		PersonHomeInfoResponse personHomeInfoResponse = new Gson().fromJson(response.toString(),
				new TypeToken<PersonHomeInfoResponse>(){}.getType());
		// Nothing on screen changes unless the reply has status 200 and carries a PersonHomeBean.
		if(personHomeInfoResponse != null && 200 == personHomeInfoResponse.getStatus()){
			personHomeBean = personHomeInfoResponse.getPersonHomeBean();
			if(personHomeBean != null){
				// this is the person info
				TvPersonName.setText(personHomeBean.getName());
				PhotoImageLoader.disPlayImg(PersonalHomePageActivity.this, personHomeBean.getMemberPicture(), personIcon);
				TvSignatureValue.setText(personHomeBean.getPersonSign());
				// An empty or missing background URL falls back to a bundled drawable; otherwise
				// the URL is loaded into the header image.
				if(TextUtils.isEmpty(personHomeBean.getBg())){
					IvImageIcon.setImageDrawable(getResources().getDrawable(R.drawable.hehe));
				}else{
					PhotoImageLoader.disPlayImg(PersonalHomePageActivity.this, personHomeBean.getBg(), IvImageIcon);
				}
				// The three flags are copied before initView runs, because initView builds both
				// button labels from them.
				attentionStatus = personHomeBean.getIsAtt();
				friendSatus = personHomeBean.getIsFriend();
				isGree = personHomeBean.getIsAgree();
				initView();
				String pictures = personHomeBean.getPicture();
				if(!TextUtils.isEmpty(pictures)){
					// The picture field is one comma-separated string; for "a,b,c,d" the array has
					// four entries, but only the first three are shown.
					String[] pictureArr = pictures.split(",");
					initImage(pictureArr);
				}
			}
		}
	}
	
	private void initImage(String[] pictureArr){
		// Entry 0 goes to IvOne, 1 to IvTwo and 2 to IvThree; later entries are skipped. With a
		// single URL only IvOne is updated, and the other two keep their layout images.
		for(int i = 0; i < pictureArr.length; i ++){
			if(i == 0){
				PhotoImageLoader.disPlayImg(PersonalHomePageActivity.this, pictureArr[i], IvOne);
			}else if(i == 1){
				PhotoImageLoader.disPlayImg(PersonalHomePageActivity.this, pictureArr[i], IvTwo);
			}else if(i == 2){
				PhotoImageLoader.disPlayImg(PersonalHomePageActivity.this, pictureArr[i], IvThree);
			}
		}
	}
	
	/*
	 * use to handle the use data response data
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler{
		/**
		 * Set by the caller before the request is sent; left at its default 0, it matches no
		 * constant and success discards the reply.
		 */
		private int type ;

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
			// The loading dialog appears when a request starts and is dismissed in fail, finish
			// and success, so it closes whichever callback runs.
			mLoadingDialog.showDialog();
		}

		@Override
		public void success(JSONObject response) {
			mLoadingDialog.dismissDialog();
			// A null reply is ignored; otherwise type selects exactly one of the four handle
			// methods.
			if(response != null){
				if(GET_PEROSN_INFO == type){
					handlePersonMainInfo(response);
				}else if(ADD_ATTENTION == type){
					handleAttentionUser(response);
				}else if(CANCEL_ATTENTION == type){
					handleCancelUser(response);
				}else if(ADD_FRIEND == type){
					handleAddFriend(response);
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
