/*
 * Two linked wheels let the user pick a province and then one of its cities, with each choice
 * mirrored into a text label. The constructor loads the province list from AreaDataUtil.
 * onFinishInflate then inflates the layout, fills both wheels, starts each at index 1 and wires
 * listeners so that settling the province wheel reloads the city wheel. getCity joins the two
 * labels with a comma and needs onFinishInflate to have run first, because the labels are looked
 * up there.
 */
package com.garvoza.sharjob.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.AreaDataUtil;

import java.util.ArrayList;

public class CityPicker extends RelativeLayout{
	private Activity activity;
	private static final int REFRESH_VIEW = 0x01;
	private WheelView mProvincePicker;
	private WheelView mCityPicker;	
	/**
	 * Last province index handled by endSelect. It starts at -1, so the first settle at any index,
	 * including the initial 1, reloads the cities.
	 */
	private int mCurrProvinceIndex = -1;
	private int mTemCityIndex = -1;
	private String defalutCity = "";
	private TextView selectedProvice;
	private TextView selectedCity;
	private ArrayList<String> mProvinceList = new ArrayList<String>();
	private AreaDataUtil mAreaDataUtil;
	
	
	public CityPicker(Context context) {
		this(context, null);
	}
	
	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or this cast throws ClassCastException. The activity is
		// kept to post label updates through runOnUiThread.
		activity = (Activity)context;
		getAreaInfo();
	}
	
	
	private void getAreaInfo() {
		mAreaDataUtil = new AreaDataUtil();
		mProvinceList = mAreaDataUtil.getProvinces();	
	}
	
	public String getCity() {
		return selectedProvice.getText().toString() + "," + selectedCity.getText().toString();
	}
	
	
	@Override
	protected void onFinishInflate() {	
		super.onFinishInflate();	
		LayoutInflater.from(getContext()).inflate(	R.layout.city_picker, this);	
		mProvincePicker = (WheelView)findViewById(R.id.province);
		mCityPicker = (WheelView)findViewById(R.id.city);
		selectedProvice = (TextView)findViewById(R.id.provice_text);
		selectedCity = (TextView)findViewById(R.id.city_text);
		
		//创建省份数据
		mProvincePicker.setData(mProvinceList);
		// Starting at index 1 needs at least two provinces, as do mProvinceList.get(1) below and
		// index 1 of that province's city list.
		mProvincePicker.setDefault(1);		
		selectedProvice.setText(mProvincePicker.getItemText(1));
		
		//创建城市数据	
		String defaultProvince = mProvinceList.get(1);
		mCityPicker.setData(mAreaDataUtil.getCitysByProvince(defaultProvince));
		mCityPicker.setDefault(1);
		selectedCity.setText(mCityPicker.getItemText(1));
		
		mProvincePicker.setOnSelectListener(new WheelView.OnSelectListener() {					
			@Override
			public void endSelect(int id, final String text) {
				if (text == null || text.equals("")) return;		
				if (mCurrProvinceIndex == id) return;
				else {
					mCurrProvinceIndex = id;
					final String selectProvince = mProvincePicker.getSelectedText();
					if (selectProvince == null || selectProvince.equals("")) return;	
					activity.runOnUiThread(new Runnable() {				
						@Override
						public void run() {
							selectedProvice.setText(selectProvince);
						}
					});					
					// The wheel id indexes mProvinceList directly, so id 3 loads the cities of
					// mProvinceList.get(3). An empty result leaves the previous city list and
					// label in place.
					ArrayList<String> citys = mAreaDataUtil.getCitysByProvince(mProvinceList.get(id));														
					if(citys.size() != 0) {
						mCityPicker.setData(citys);
						// A list of two or more cities starts on its second entry, and a single
						// city starts on entry 0.
						if (citys.size() > 1) {
							mCityPicker.setDefault(1);	
							defalutCity = mCityPicker.getItemText(1);
						}
						else {
							mCityPicker.setDefault(0);
							defalutCity = mCityPicker.getItemText(0);	
						}
						activity.runOnUiThread(new Runnable() {				
							@Override
							public void run() {
								selectedCity.setText(defalutCity);
							}
						});						
					}					
				}				
			}		
			@Override
			public void selecting(int id, String text) {
			}
		});
		
		mCityPicker.setOnSelectListener(new WheelView.OnSelectListener() {		
			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals("")) return;		
				if (mTemCityIndex == id) return;
				else {
					mTemCityIndex = id;
					final String selectCity = mCityPicker.getSelectedText();
					if (selectCity == null || selectCity.equals("")) return;						
					activity.runOnUiThread(new Runnable() {				
						@Override
						public void run() {
							selectedCity.setText(selectCity);
						}
					});						
					// Example: with 4 cities and id 5, the wheel is reset to index 3, the last
					// entry.
					int lastIndex = Integer.valueOf(mCityPicker.getListSize());
					if (id > lastIndex) mCityPicker.setDefault(lastIndex - 1);					
				}
			}	
			@Override
			public void selecting(int id, String text) {	
			}
		});
	}
}
