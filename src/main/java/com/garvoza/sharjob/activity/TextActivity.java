/*
 * Shows a bundled HTML page in a WebView, chosen by the int "type" extra: USER_PROTOCAL loads the
 * user agreement and ABOUT_US loads the about page, each with its own heading.
 */
package com.garvoza.sharjob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvoza.sharjob.R;

public class TextActivity extends Activity{
	
	/**
	 * Passed as the "type" extra by SystemSettingActivity.
	 */
	public static final int USER_PROTOCAL = 1;
	public static final int ABOUT_US = 2;
	
	private TextView TvBack;
	private TextView TvHeadContent;
	private WebView webview;
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_text);
	    findView();
	    initView();
	}
	private void findView(){
		TvBack = (TextView) findViewById(R.id.back);
		TvHeadContent = (TextView)findViewById(R.id.head_text_content);
		webview = (WebView) findViewById(R.id.webview);
		TvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView(){
		// The default 0 matches neither constant, leaving the WebView empty and the heading as in
		// the layout.
		type = getIntent().getIntExtra("type", 0);
		webview.setVerticalScrollBarEnabled(false);
		if(type == USER_PROTOCAL){
			webview.loadUrl("file:///android_asset/user_protocal.html");
			TvHeadContent.setText("用户协议");
		}else if(type == ABOUT_US){
		    webview.loadUrl("file:///android_asset/about_us.html");
		    TvHeadContent.setText("关于我们");
		}
	}
}
