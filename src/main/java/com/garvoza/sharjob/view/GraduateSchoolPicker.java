/*
 * Two linked wheels pick a province and then a school listed under it, and each choice is mirrored
 * into a text label. Province data is loaded in the constructor so it is ready when
 * onFinishInflate fills the wheels. When a selection ends on the province wheel, the school wheel
 * is reloaded from AreaDataUtil and a default school is picked. getGraduateShool joins the two
 * labels.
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

public class GraduateSchoolPicker extends RelativeLayout{

	private static final int REFRESH_VIEW = 0x01;
	/**
	 * 省市数据源解析工具
	 */
	private AreaDataUtil mAreaDataUtil;
	/**
	 * 省份、学校选择器
	 */
	private WheelView mProvincePicker,mSchoolPicker;
	
	private TextView selectedProvice , selectedCity;
	/**
	 * Both indexes start at -1, so the first finished selection always differs and is processed;
	 * after that, stopping on the same index again is skipped.
	 */
	private int mCurrProvinceIndex = -1;
	private int mTemCityIndex = -1;
	
	private String defalutCity = "";
	/**
	 * 所有省
     */
    private ArrayList<String> mProvinceList = new ArrayList<String>();
    
    private Activity activity;
    
	public GraduateSchoolPicker(Context context) {
		this(context, null);
	}
	
	public GraduateSchoolPicker (Context context, AttributeSet attrs){
		super(context, attrs);
		// The context must be an Activity, because its runOnUiThread is used to post label
		// updates.
		activity = (Activity) context;
		getAreaInfo();
	}
    private void getAreaInfo() {
        mAreaDataUtil = new AreaDataUtil();
        mProvinceList = mAreaDataUtil.getProvinces();
    }
    
    public String getGraduateShool(){
    	// Joins the province and school labels with an ampersand; for example, labels A and B give
    	// A&B.
    	return selectedProvice.getText().toString()+"&"+selectedCity.getText().toString();
    }
    
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		mProvincePicker = (WheelView) findViewById(R.id.province);
		mSchoolPicker = (WheelView) findViewById(R.id.city);
		selectedProvice = (TextView) findViewById(R.id.provice_text);
		selectedCity = (TextView) findViewById(R.id.city_text);
		// Index 1 is used as the initial province and school, so the province list, and the school
		// list for that province, need at least two entries or get(1) throws.
		mProvincePicker.setData(mProvinceList);
		mProvincePicker.setDefault(1);
		selectedProvice.setText(mProvincePicker.getItemText(1));
		final String defaultProvince = mProvinceList.get(1);
		mSchoolPicker.setData(mAreaDataUtil.getCitysByProvince(defaultProvince));
		mSchoolPicker.setDefault(1);
		selectedCity.setText(mSchoolPicker.getItemText(1));
		mProvincePicker.setOnSelectListener(new com.garvoza.sharjob.view.WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				
				if (text.equals("")||text == null)
					return;
				
				if (mCurrProvinceIndex != id) {
					mCurrProvinceIndex = id;
					
					final  String selectProvince = mProvincePicker.getSelectedText();
					if (selectProvince == null||selectProvince.equals(""))
						return;
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							selectedProvice.setText(selectProvince);
						}
					});
					// 获取省份对应市级
					ArrayList<String> citys = mAreaDataUtil.getCitysByProvince(mProvinceList.get(id));
					// An empty school list leaves the previous schools on the wheel and the school
					// label unchanged.
					if (citys.size() ==0){
						return;
					}
					mSchoolPicker.setData(citys);
					// Defaults to the second school when there are several; a province with one
					// school uses index 0.
					if (citys.size() > 1) {
						mSchoolPicker.setDefault(1);
						defalutCity = mSchoolPicker.getItemText(1);
					}else{
						mSchoolPicker.setDefault(0);
						defalutCity = mSchoolPicker.getItemText(0);
					}
					// defalutCity is read when the runnable runs, and runOnUiThread runs it at
					// once when already on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							selectedCity.setText(defalutCity);
						}
					});
				}
			}
		});
		
		mSchoolPicker.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("")||text == null)
					return;
				
				if (mTemCityIndex != id) {
					mTemCityIndex = id;
					final String selectCity = mSchoolPicker.getSelectedText();
					if (selectCity == null||selectCity.equals(""))
						return;
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							selectedCity.setText(selectCity);
						}
					});
					int lastIndex = Integer.valueOf(mSchoolPicker.getListSize());
					if (id>lastIndex) {
						mSchoolPicker.setDefault(lastIndex-1);
					}
				}
			}
		});
	}
}
