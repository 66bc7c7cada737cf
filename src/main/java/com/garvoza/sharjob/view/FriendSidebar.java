/*
 * Sidebar subtype that adds no behavior; drawing and indexing all come from Sidebar.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 我的好友列表的字母索引条
 */
public class FriendSidebar extends Sidebar {

	public FriendSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
