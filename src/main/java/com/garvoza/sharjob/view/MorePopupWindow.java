/*
 * Popup menu with three entries. Tapping an entry closes the popup and, for a recognized id,
 * starts the matching activity from the owning Activity.
 */
package com.garvoza.sharjob.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.AddFriendActivity;
import com.garvoza.sharjob.activity.NewCompanyActivity;
import com.garvoza.sharjob.activity.PublicTalkActivity;

/**
 * 首页和我们页右上角“+”弹出的菜单
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity mContext;
	private View mMenuView;

	public MorePopupWindow(Activity context) {
		super(context);
		this.mContext = context;
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_more, null);
		mMenuView.findViewById(R.id.update_status).setOnClickListener(this);
		mMenuView.findViewById(R.id.add_user).setOnClickListener(this);
		mMenuView.findViewById(R.id.new_enterprise).setOnClickListener(this);

		setContentView(mMenuView);
		// Wrap-content size lets the popup take the natural size of the inflated menu.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击外部消失
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background is what lets PopupWindow dismiss on outside touches, and a fully
		// transparent ColorDrawable keeps the menu's own look.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View v) {
		// Dismissed first so the popup closes whichever view was clicked; an unknown id leaves
		// intent null and starts nothing.
		dismiss();
		Intent intent = null;
		switch (v.getId()) {
		case R.id.update_status:// 发表动态
			intent = new Intent(mContext, PublicTalkActivity.class);
			intent.putExtra("activity", "dynamisc");
			break;
		case R.id.add_user:// 添加好友
			intent = new Intent(mContext, AddFriendActivity.class);
			break;
		case R.id.new_enterprise:// 添加/编辑我的企业
			intent = new Intent(mContext, NewCompanyActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			mContext.startActivity(intent);
		}
	}
}
