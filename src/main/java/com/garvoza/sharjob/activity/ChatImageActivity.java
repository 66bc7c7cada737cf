/*
 * Shows the image addresses passed in the intent as a full-screen, title-less gallery, opened at
 * the requested index. onCreate reads the extras first, then builds the adapter and gesture
 * detector, then finds and sets up the views. That order matters because initView hands the
 * already-built adapter to the gallery. Every touch passes through dispatchTouchEvent before
 * normal delivery, so a confirmed single tap closes the screen and a fling is forwarded to the
 * gallery to turn the page.
 */
package com.garvoza.sharjob.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Gallery;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.ChatImageGalleryAdapter;

/**
 * 全屏查看图片，单击图片或返回键关闭
 */
@SuppressWarnings("deprecation")
public class ChatImageActivity extends BaseActivity {

	private Gallery picGallery;
	private ChatImageGalleryAdapter galleryAdapter;
	// 单击检测（图片控件自己处理触摸，所以在分发时检测）
	private GestureDetector mGestureDetector;
	// 图片地址
	private String[] picUrls;
	// 当前显示第几张
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_chat_image);
		handleIntent();
		initMemberData();
		findView();
		initView();
		setListener();
	}

	private void handleIntent() {
		picUrls = getIntent().getStringArrayExtra("picUrls");
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	public void findView() {
		picGallery = (Gallery) findViewById(R.id.pic_gallery);
	}

	@Override
	public void initView() {
		picGallery.setAdapter(galleryAdapter);
		// An out-of-range position, such as 5 with 3 images or a negative value, leaves the
		// gallery on its default first item.
		if (position >= 0 && position < galleryAdapter.getCount()) {
			picGallery.setSelection(position);
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initMemberData() {
		galleryAdapter = new ChatImageGalleryAdapter(this, picUrls);
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				finish();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 图片自己处理触摸，左右滑动交给 Gallery 翻页
				return picGallery.onFling(e1, e2, velocityX, velocityY);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event but its result is ignored, and super still delivers the
		// event, so the gallery keeps its normal handling.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
