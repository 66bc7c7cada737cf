/*
 * Three linked wheels for year, month and day that start on today's date and produce a yyyy-MM-dd
 * string. Years run from 1950 to ten years past the current one. Whenever the year or month wheel
 * settles, updateDays rebuilds the day list for that month and clamps the selected day into it.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garvoza.sharjob.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期选择(年、月、日三个滚轮)
 */
public class TimePicker extends LinearLayout {
	private static final int START_YEAR = 1950;
	private WheelView mYearWheel;
	private WheelView mMonthWheel;
	private WheelView mDayWheel;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.time_picker, this);
		mYearWheel = (WheelView) findViewById(R.id.year);
		mMonthWheel = (WheelView) findViewById(R.id.month);
		mDayWheel = (WheelView) findViewById(R.id.day);

		// 默认今天
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to match the 01–12 labels.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		ArrayList<String> yearList = new ArrayList<String>();
		for (int i = START_YEAR; i <= year + 10; i++) {
			yearList.add(String.valueOf(i));
		}
		ArrayList<String> monthList = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			monthList.add(twoDigits(i));
		}
		mYearWheel.setData(yearList);
		// Each list starts at its first value, so the index is value minus start: 2024 gives 74,
		// March gives 2, the 7th gives 6.
		mYearWheel.setDefault(year - START_YEAR);
		mMonthWheel.setData(monthList);
		mMonthWheel.setDefault(month - 1);
		mDayWheel.setData(getDayList(year, month));
		mDayWheel.setDefault(day - 1);

		// 年、月变化时天数跟着变
		WheelView.OnSelectListener listener = new WheelView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				updateDays();
			}

			@Override
			public void selecting(int id, String text) {
			}
		};
		// The day wheel gets no listener, since changing the day never alters the other wheels.
		mYearWheel.setOnSelectListener(listener);
		mMonthWheel.setOnSelectListener(listener);
	}

	private void updateDays() {
		int year = Integer.parseInt(mYearWheel.getSelectedText());
		int month = Integer.parseInt(mMonthWheel.getSelectedText());
		ArrayList<String> dayList = getDayList(year, month);
		// Same length means the current day index still fits; e.g. moving between two 31-day
		// months leaves the day wheel untouched.
		if (dayList.size() == mDayWheel.getListSize()) return;
		int dayIndex = Integer.parseInt(mDayWheel.getSelectedText()) - 1;
		// Clamps a day past the new month's end: 31 March switched to February 2023 gives index
		// 30, clamped to 27, i.e. the 28th.
		if (dayIndex > dayList.size() - 1) dayIndex = dayList.size() - 1;
		mDayWheel.setData(dayList);
		mDayWheel.setDefault(dayIndex);
	}

	private ArrayList<String> getDayList(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, and day 1 avoids a lenient rollover into the next
		// month, so February yields 28, or 29 in a leap year.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		ArrayList<String> dayList = new ArrayList<String>();
		for (int i = 1; i <= maxDay; i++) {
			dayList.add(twoDigits(i));
		}
		return dayList;
	}

	private String twoDigits(int value) {
		// Pads 1–9 with a leading zero, e.g. 7 becomes "07", so labels parse back to ints and
		// getTime gets fixed-width fields.
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** 选中的日期，格式 yyyy-MM-dd */
	public String getTime() {
		return mYearWheel.getSelectedText() + "-" + mMonthWheel.getSelectedText() + "-" + mDayWheel.getSelectedText();
	}
}
