/*
 * Sidebar subtype that adds no behavior; drawing and indexing all come from Sidebar.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 本地通讯录的字母索引条
 */
public class ContactsSidebar extends Sidebar {

	public ContactsSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
