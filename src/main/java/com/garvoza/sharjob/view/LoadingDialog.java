/*
 * A loading overlay that starts hidden and is shown or hidden by toggling its visibility, with its
 * message forwarded to the inner LoadingView. The inner layout is added in onFinishInflate, so
 * setDialogMesssage needs the view to have been inflated from XML, where mLoadingView gets
 * assigned.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvoza.sharjob.R;

public class LoadingDialog extends RelativeLayout{
	
	private LayoutInflater mInflater;
	private Context mContext;
	private LoadingView mLoadingView;
	
	public LoadingDialog(Context context) {
		super(context);
		initParams(context);
	}

	public LoadingDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParams(context);
	}

	public LoadingDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initParams(context);
	}

	private void initParams(Context context){
		mInflater = LayoutInflater.from(context);
		mContext = context;
		
		new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setGravity(Gravity.CENTER);
		// Starts GONE, so it takes no space in the parent until showDialog is called.
		setVisibility(View.GONE);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mInflater.inflate(R.layout.dialog_layout, this);
		mLoadingView = (LoadingView) findViewById(R.id.loading_view);
	}
	
	public void showDialog(){
		setVisibility(View.VISIBLE);
	}
	
	public void dismissDialog(){
		setVisibility(View.GONE);
	}
	
	/**
	 * INVISIBLE counts as not showing; only VISIBLE returns true.
	 */
	public boolean isShowing(){
		int visibility = getVisibility();
		return visibility == View.VISIBLE ? true : false;
	}
	
	public void setDialogMesssage(String TextMessage){
		mLoadingView.setTextMessage(TextMessage);
	}

}
