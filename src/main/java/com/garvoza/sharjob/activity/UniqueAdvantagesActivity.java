/*
 * Shows a fixed set of sixteen highlight labels in a grid, and the user can toggle them on and off
 * up to a limit of eight. Selection state lives on each UniqueAdvantageBean and is redrawn through
 * notifyDataSetChanged. Save joins the selected names with commas and returns them as the
 * "inputValue" extra with RESULT_OK, then closes.
 */
package com.garvoza.sharjob.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.UniqueAdvantageAdapter;
import com.garvoza.sharjob.bean.UniqueAdvantageBean;

import java.util.ArrayList;

/**
 * 
 * 我的亮点
 * 
 */
public class UniqueAdvantagesActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	
	private TextView TvBack;
	private GridView advantageGrid;
	private Button BtSaveAdvantage;
	private UniqueAdvantageAdapter uniqueAdvantageAdapter;
	private ArrayList<UniqueAdvantageBean> uniqueAdvantageBeans;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unique_advantage);
		// Must precede initView, which attaches the adapter built here.
		initMemberData();
		findView();
		initView();
		setListener();
	}
    
	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		advantageGrid = (GridView) findViewById(R.id.unique_advantage_grid_view);
		// Hides the grid's default press highlight.
		advantageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		BtSaveAdvantage = (Button) findViewById(R.id.save_advantage_bt);
		
	}

	@Override
	public void initView() {
		advantageGrid.setAdapter(uniqueAdvantageAdapter);
	}

	/**
	 * Array order fixes grid positions, and onItemClick indexes the bean list by that position.
	 */
	private String[] advantages = {"股票期权","带薪休假","年度旅游","不打卡","年度分红","免费零食","美女如云",
			               "扁平管理","地铁周边","领导Nice","移动互联网","移动广告","电子商务","互联网金融","智能硬件","公司气氛好"};
	private void productUniqueAdvantage(){
		for (int i = 0; i < advantages.length; i++) {
			UniqueAdvantageBean uniqueAdvantageBean = new UniqueAdvantageBean();
			uniqueAdvantageBean.setAdvantageName(advantages[i]);
			uniqueAdvantageBeans.add(uniqueAdvantageBean);
		}
	}
	@Override
	public void initMemberData() {
		uniqueAdvantageBeans = new ArrayList<UniqueAdvantageBean>();
		// Needs the list created on the line above, since it appends to it.
		productUniqueAdvantage();
		uniqueAdvantageAdapter = new UniqueAdvantageAdapter(this);
		uniqueAdvantageAdapter.setUniqueAdvantageData(uniqueAdvantageBeans);
	}

	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		BtSaveAdvantage.setOnClickListener(this);
		advantageGrid.setOnItemClickListener(this);
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save_advantage_bt:
			String advantages = getAdvantage();
			Intent intent = new Intent(UniqueAdvantagesActivity.this, UniqueAdvantagesActivity.class);
			intent.putExtra("inputValue",advantages);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Joins the selected names in grid order. Example: with the first two selected the result is
	 * "股票期权,带薪休假"; with none selected it is "".
	 */
	private String getAdvantage(){
		 UniqueAdvantageBean uniqueAdvantageBean;
		 StringBuffer buffer = new StringBuffer();
		    int selectedSize = 0;
		 for (int i = 0; i < uniqueAdvantageBeans.size(); i++) {
			uniqueAdvantageBean = uniqueAdvantageBeans.get(i);
			// An empty buffer means no name is written yet, so the first name gets no leading
			// comma.
			String value = buffer.toString();
			if(uniqueAdvantageBean.isSelected()){
				if(TextUtils.isEmpty(value)){
					buffer.append(uniqueAdvantageBean.getAdvantageName());
				}else{
					buffer.append(",").append(uniqueAdvantageBean.getAdvantageName());
				}
			}
			selectedSize++;
		}
		return buffer.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	     UniqueAdvantageBean uniqueAdvantageBean = uniqueAdvantageBeans.get(position);
	     // Counts the current selections before toggling, so the limit applies to the state before
	     // this tap.
	     int selectedCount = 0;
	     for (int i = 0; i < uniqueAdvantageBeans.size(); i++) {
	    	 UniqueAdvantageBean advantageBean = uniqueAdvantageBeans.get(i);
	    	 if(advantageBean.isSelected()){
	    		 selectedCount ++;
	    	 }
		}
	     // With 7 selected, an unselected tap makes 8. With 8 selected, tapping a selected item
	     // clears it, and tapping an unselected one only shows the toast.
	     if(selectedCount < 8){
	    	 uniqueAdvantageBean.setSelected(!uniqueAdvantageBean.isSelected());
	    	 uniqueAdvantageAdapter.notifyDataSetChanged();
	     }else{
	    	 if(uniqueAdvantageBean.isSelected()){
	    		 uniqueAdvantageBean.setSelected(!uniqueAdvantageBean.isSelected());
		    	 uniqueAdvantageAdapter.notifyDataSetChanged();
	    	 }else{
	    		showToast("亲，最多只能选择8个哦"); 
	    	 }
	     }
	     
	}
}
