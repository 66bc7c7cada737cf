package com.garvoza.sharjob.constant;

import com.garvoza.sharjob.R;

/**
 * 常量
 */
public class Constants {
	/**
	 * 系统头像
	 */
	public static final int[] SYSTEM_ICONS = { R.drawable.icon_01, R.drawable.icon_02, R.drawable.icon_03,
			R.drawable.icon_04, R.drawable.icon_05, R.drawable.icon_06, R.drawable.icon_07, R.drawable.icon_08,
			R.drawable.icon_09, R.drawable.icon_010, R.drawable.icon_011, R.drawable.icon_012, R.drawable.icon_013,
			R.drawable.icon_014, R.drawable.icon_015, R.drawable.icon_016 };
}
