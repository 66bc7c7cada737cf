/*
 * Screen for adding friends. It reads the user's current friend list from the parcelable list
 * extra "myFriends" and passes that list on to the local-contacts screen. It can also open a
 * one-key share of an app invitation to WeChat or QQ. onCreate reads the intent first, then finds
 * views and registers listeners. When the root layout gets shorter, as happens when the soft
 * keyboard opens, the text typed in the search box is sent to the friend-search screen.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.FriendBean;
import com.garvoza.sharjob.view.ResizeLayout;

import java.util.ArrayList;

public class AddFriendActivity extends BaseActivity implements ResizeLayout.OnResizeListener,View.OnClickListener,View.OnFocusChangeListener,TextWatcher{
	private ResizeLayout resizeLayout;
	private TextView TvBack,TvSearchPrompt;
	private EditText EtSearch;
	private RelativeLayout addLocalFriendLayout,addQQFriendLayout,addWechatFriendLayout;
	/**
	 * Friends passed in by the caller. This is null if the intent has no "myFriends" extra, and it
	 * is forwarded unchanged to the local-contacts screen.
	 */
	private ArrayList<FriendBean> friendBeans;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		handleIntent();
		initMemberData();
		findView();
		initView();
		// Must run after findView, because it calls methods on the views that findView assigns.
		setListener();
	}



	@Override
	public void findView() {
		resizeLayout = (ResizeLayout) findViewById(R.id.parent_layout);
		TvBack=(TextView)findViewById(R.id.back);
		TvSearchPrompt=(TextView)findViewById(R.id.search_prompt);
		EtSearch=(EditText)findViewById(R.id.edit_search);
		addLocalFriendLayout=(RelativeLayout)findViewById(R.id.add_loacal_friend_layout);
		addQQFriendLayout=(RelativeLayout)findViewById(R.id.add_qq_friend_layout);
		addWechatFriendLayout=(RelativeLayout)findViewById(R.id.add_wechat_friend_layout);
	}
	private void handleIntent() {
		Intent intent=this.getIntent();
		friendBeans=intent.getParcelableArrayListExtra("myFriends");
		
		
	}


	@Override
	public void initView() {
		
		
	}
	@Override
	public void initMemberData() {
		
		
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		addLocalFriendLayout.setOnClickListener(this);
		addQQFriendLayout.setOnClickListener(this);
		addWechatFriendLayout.setOnClickListener(this);
		EtSearch.addTextChangedListener(this);
		EtSearch.setOnFocusChangeListener(this);
		resizeLayout.setOnResizeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
		break;
		case R.id.add_loacal_friend_layout:
			Intent localContactIntent=new Intent(this,LocalContactActivity.class);
			localContactIntent.putParcelableArrayListExtra("myFriends", friendBeans);
			startActivity(localContactIntent);
			break;
		case R.id.add_wechat_friend_layout:
			showShare("Wechat");
			break;
		case R.id.add_qq_friend_layout:
			showShare("QQ");
			break;
		}
		
	}
	/**
	 * Builds an invitation share with a fixed title, text and links and sends it straight to the
	 * named platform. setSilent skips the edit screen. The platform string must match a ShareSDK
	 * platform name, as "Wechat" and "QQ" do here.
	 */
	private void showShare(String platform) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle("享求职");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.app-site.example/");
		// text是分享文本
		oks.setText("我们一起到享求职去寻找求职的快乐吧！");
		// url是分享的链接
		oks.setUrl("http://www.app-site.example/");
		// comment是我对这条分享的评论
		oks.setComment("我们一起到享求职去寻找求职的快乐吧！");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.app-site.example/");

		oks.setShareFromQQAuthSupport(false);
		//一键分享界面直接分享
		oks.setSilent(true);

		// 启动分享
		oks.setPlatform(platform);
		oks.show(this);
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
				
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}


	@Override
	public void afterTextChanged(Editable s) {
		
		
	}



	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Hides the prompt as soon as the search box gets focus or loses it, because hasFocus is
		// never checked, so the prompt stays hidden after focus leaves.
		if(v.getId()==R.id.edit_search){
			TvSearchPrompt.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Requires some view to hold focus, since the result of getCurrentFocus is used without a null
	 * check.
	 */
	private void hiddenKeyboard(){
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}



	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// Posting to the main looper runs the navigation after the layout pass that reported the
		// resize.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable(){

			@Override
			public void run() {
				// A positive change means the layout got shorter: a height going from 1200 to 700
				// gives 500, as when the keyboard opens. Growing or unchanged heights are ignored.
				// Each shrink opens another search screen with the current text, even when it is
				// empty.
				int change = oldh - h;
				if(change>0){
					String searchContent=EtSearch.getText().toString();
					Intent searchFriendIntent=new Intent(AddFriendActivity.this,SearchFriendActivity.class);
					searchFriendIntent.putExtra("searchContent", searchContent);
					startActivity(searchFriendIntent);
				}
			}
			
		});
		
	}



	

	
}
