/*
 * Single-wheel picker listing a fixed set of majors; it preselects the first entry and returns the
 * wheel's current text on request.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garvoza.sharjob.R;

import java.util.ArrayList;

/**
 * 所学专业选择滚轮
 */
public class ProfessionPicker extends LinearLayout {
	private static final String[] PROFESSIONS = {"计算机科学与技术", "软件工程", "电子信息工程", "通信工程",
			"机械工程", "土木工程", "工商管理", "市场营销", "会计学", "金融学", "法学", "英语",
			"汉语言文学", "新闻学", "临床医学", "其他"};
	private WheelView mProfessionWheel;

	public ProfessionPicker(Context context) {
		this(context, null);
	}

	public ProfessionPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.single_wheel_layout, this);
		// Reuses the shared single-wheel layout, whose wheel id is salary_wheel for every picker
		// built on it.
		mProfessionWheel = (WheelView) findViewById(R.id.salary_wheel);
		ArrayList<String> professionList = new ArrayList<String>();
		for (String profession : PROFESSIONS) {
			professionList.add(profession);
		}
		mProfessionWheel.setData(professionList);
		mProfessionWheel.setDefault(0);
	}

	public String getProfession() {
		return mProfessionWheel.getSelectedText();
	}
}
