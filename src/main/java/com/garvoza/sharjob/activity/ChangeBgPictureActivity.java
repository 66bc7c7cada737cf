/*
 * Screen that inflates a layout and looks up two text views, one for taking a picture with the
 * camera and one for picking from the gallery. onCreate runs setup in this order: member data,
 * layout, view lookup, view setup, then listeners.
 */
package com.garvoza.sharjob.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvoza.sharjob.R;

public class ChangeBgPictureActivity extends BaseActivity implements View.OnClickListener {

	private TextView TvFromCamera;
	private TextView TvFromGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMemberData();
		setContentView(R.layout.activity_attention_layout);
		findView();
		initView();
		setListener();
	}

	@Override
	public void findView() {
		// findViewById only finds these views because setContentView has already run in onCreate;
		// called earlier, both fields would be null.
		TvFromCamera = (TextView) findViewById(R.id.selected_from_camera);
		TvFromGallery = (TextView) findViewById(R.id.selected_from_gallery);

	}

	@Override
	public void initView() {
		

	}

	@Override
	public void initMemberData() {
	
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}
