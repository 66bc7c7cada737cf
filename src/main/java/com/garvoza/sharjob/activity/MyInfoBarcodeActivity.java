/*
 * Shows a QR-code image full screen: a black RelativeLayout built in code holds an ImageView,
 * centered, that loads the URL passed under WXTICKET. Tapping anywhere on the screen closes the
 * activity.
 */
package com.garvoza.sharjob.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.DensityUtil;
import com.garvoza.sharjob.util.PhotoImageLoader;

/**
 * ClassName:MyInfoBarcodeActivity <br/>
 * Function: 显示二维码. <br/>
 * 
 */
public class MyInfoBarcodeActivity extends BaseActivity {

	private String wxTicketUrl;
	/**
	 * Intent extra key; MyInfoActivity puts the profile's QR value under it.
	 */
	public static final String WXTICKET = "WxTicket";
	private static final String TAG = MyInfoBarcodeActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		RelativeLayout mRelativeLayout = new RelativeLayout(this);
		mRelativeLayout.setBackgroundColor(getResources().getColor(R.color.black));
		LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mRelativeLayout.setLayoutParams(mLayoutParams);
		wxTicketUrl = getIntent().getStringExtra(WXTICKET);

		int imageWidth = 2 * DensityUtil.getInstance(this).getWindowWidth() / 3;

		LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView imageView = new ImageView(this);
		// The URL comes straight from the intent; the view is wrap-content, so it takes the loaded
		// image's own size.
		PhotoImageLoader.disPlayImg(this, wxTicketUrl, imageView);
		mRelativeLayout.addView(imageView, imageLayoutParams);
		setContentView(mRelativeLayout);
		// The listener is on the full-screen layout, so a tap anywhere returns to the previous
		// screen.
		mRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {
	
		super.onPause();
	}

	/**
	 * The BaseActivity setup hooks stay empty because onCreate builds the whole layout itself.
	 */
	@Override
	public void findView() {

	}

	@Override
	public void initMemberData() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void initView() {

	}

}
