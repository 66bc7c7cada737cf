/*
 * A two-level wheel picker shows a parent wheel and a child wheel whose entries depend on the
 * chosen parent, each mirrored into a label. onFinishInflate loads the parent list and the
 * parent-to-children map from AreaDataUtil, inflates the layout and starts both wheels at index 1.
 * It also wires listeners so that settling the parent wheel reloads the children. getDoubleContent
 * joins the two labels with an ampersand.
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
import java.util.HashMap;
import java.util.List;

/**
 *下拉选择区域自定义组件
 **/
public class DoublePicker extends RelativeLayout{
	private Activity activity;
	private static final int REFRESH_VIEW = 0x01;
	private WheelView mParentPicker;
	private WheelView mChildPicker;	
	private int mCurrParentIndex = -1;
	private int mTemChildIndex = -1;
	private String defalutValue = "";
	private TextView selectedParent;
	private TextView selectedChild;
	private ArrayList<String> mParentList = new ArrayList<String>();
	/**
	 * Maps each parent entry to its child entries, so every parent shown on the wheel must be a
	 * key here.
	 */
	private HashMap<String,List<String>> ChildMap;
	
	
	public DoublePicker(Context context) {
		this(context, null);
	}
	
	public DoublePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or the cast throws ClassCastException.
		activity = (Activity)context;
	}
	
	/**
	 * onFinishInflate overwrites this list and ChildMap, so values set before inflation are
	 * replaced. Values set afterwards are the ones later parent selections index into.
	 */
	public void setmParentList(ArrayList<String> mParentList) {
		this.mParentList = mParentList;
	}
	
	public void setChildMap(HashMap<String, List<String>> childMap) {
		ChildMap = childMap;
	}
	
	public String getDoubleContent() {
		return selectedParent.getText().toString() + "&" + selectedChild.getText().toString();
	}
	
	/**
	 * Copies the mapped list into a new ArrayList, so the wheel does not share the map's list. A
	 * key absent from ChildMap gives null, and the loop then throws NullPointerException.
	 */
	public ArrayList<String> getChildsByParent(String provinceStr) {
		List<String> list = ChildMap.get(provinceStr);
		ArrayList<String> arrList = new ArrayList<String>();
		for (String citys : list) {
			arrList.add(citys);		
		}		
		return arrList;
	}
	
	
	@Override
	protected void onFinishInflate() {	
		super.onFinishInflate();	
		
		//上一级数据list
		mParentList = new AreaDataUtil().getProvinces();	
		//区域数据
		ChildMap = new AreaDataUtil().getAllCityMap();
		LayoutInflater.from(getContext()).inflate(	R.layout.double_picker_layout, this);	
		mParentPicker = (WheelView)findViewById(R.id.parent);
		mChildPicker = (WheelView)findViewById(R.id.child);
		selectedParent = (TextView)findViewById(R.id.parent_text);
		selectedChild = (TextView)findViewById(R.id.child_text);
		
		//创建上一级分组数据(第一个)
		mParentPicker.setData(mParentList);
		// Index 1 needs at least two parents and at least two children for the second parent, or
		// get(1) throws.
		mParentPicker.setDefault(1);		
		selectedParent.setText(mParentPicker.getItemText(1));
		
		//创建下一级数据(根据上一级分组)	
		String defaultProvince = mParentList.get(1);
		mChildPicker.setData(getChildsByParent(defaultProvince));
		mChildPicker.setDefault(1);
		selectedChild.setText(mChildPicker.getItemText(1));
		
		mParentPicker.setOnSelectListener(new WheelView.OnSelectListener() {					
			@Override
			public void endSelect(int id, final String text) {
				if (text == null || text.equals("")) return;		
				// mCurrParentIndex starts at -1, so the first settle at any index, the initial 1
				// included, reloads the children. A repeat settle on the same index is ignored.
				if (mCurrParentIndex == id) return;
				else {
					mCurrParentIndex = id;
					final String selectProvince = mParentPicker.getSelectedText();
					if (selectProvince == null || selectProvince.equals("")) return;	
					activity.runOnUiThread(new Runnable() {				
						@Override
						public void run() {
							selectedParent.setText(selectProvince);
						}
					});					
					ArrayList<String> citys = getChildsByParent(mParentList.get(id));														
					if(citys.size() != 0) {
						mChildPicker.setData(citys);
						// Two or more children start on the second entry and a single child on
						// entry 0. An empty list leaves the child wheel and its label unchanged.
						if (citys.size() > 1) {
							mChildPicker.setDefault(1);	
							defalutValue = mChildPicker.getItemText(1);
						}
						else {
							mChildPicker.setDefault(0);
							defalutValue = mChildPicker.getItemText(0);	
						}
						// The runnable reads the field defalutValue when it runs, not when it is
						// posted.
						activity.runOnUiThread(new Runnable() {				
							@Override
							public void run() {
								selectedChild.setText(defalutValue);
							}
						});						
					}					
				}				
			}		
			@Override
			public void selecting(int id, String text) {
			}
		});
		
		mChildPicker.setOnSelectListener(new WheelView.OnSelectListener() {		
			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals("")) return;		
				if (mTemChildIndex == id) return;
				else {
					mTemChildIndex = id;
					final String selectCity = mChildPicker.getSelectedText();
					if (selectCity == null || selectCity.equals("")) return;						
					activity.runOnUiThread(new Runnable() {				
						@Override
						public void run() {
							selectedChild.setText(selectCity);
						}
					});						
					// Example: with 3 children and id 4, the wheel is reset to index 2, the last
					// entry.
					int lastIndex = Integer.valueOf(mChildPicker.getListSize());
					if (id > lastIndex) mChildPicker.setDefault(lastIndex - 1);					
				}
			}	
			@Override
			public void selecting(int id, String text) {	
			}
		});
	}
}
