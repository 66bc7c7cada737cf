/*
 * Confirm/cancel dialog whose title, message and button labels are set through setters after
 * construction. Both buttons dismiss it, and only the confirm button then calls the registered
 * OnConfirmExitListener.
 */
package com.garvoza.sharjob.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvoza.sharjob.R;

/**
 * 通用确认对话框：标题、提示内容、确定和取消
 */
public class CommonAlertDialog extends Dialog implements View.OnClickListener {

	private TextView TvTitle;
	private View titleLine;
	private TextView TvMessage;
	private Button BtConfirm;
	private Button BtCancel;
	private OnConfirmExitListener onConfirmExitListener;

	public interface OnConfirmExitListener {
		void confirm();
	}

	public CommonAlertDialog(Context context) {
		super(context);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 构造时就加载布局，show()之后调用的set方法才能拿到控件
		setContentView(R.layout.dialog_common_alert);
		TvTitle = (TextView) findViewById(R.id.titleview);
		titleLine = findViewById(R.id.view_line_below_title);
		TvMessage = (TextView) findViewById(R.id.message);
		BtConfirm = (Button) findViewById(R.id.okBtn);
		BtCancel = (Button) findViewById(R.id.cancelBtn);
		BtConfirm.setOnClickListener(this);
		BtCancel.setOnClickListener(this);
	}

	public void setOnConfirmExitListener(OnConfirmExitListener onConfirmExitListener) {
		this.onConfirmExitListener = onConfirmExitListener;
	}

	public void setTitleVisibityGone() {
		TvTitle.setVisibility(View.GONE);
		titleLine.setVisibility(View.GONE);
	}

	public void setMessage(int resId) {
		TvMessage.setText(resId);
	}

	public void setComfirmText(int resId) {
		BtConfirm.setText(resId);
	}

	public void setCancelText(int resId) {
		BtCancel.setText(resId);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before calling confirm(), so the callback runs with the dialog already
		// closing; the cancel path notifies no one.
		switch (v.getId()) {
		case R.id.okBtn:
			dismiss();
			onConfirmExitListener.confirm();
			break;
		case R.id.cancelBtn:
			dismiss();
			break;
		}
	}
}
