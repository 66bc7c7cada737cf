/*
 * Lets the user pick up to six professions from a two-level expandable list and hands the choice
 * back to the calling activity. onCreate runs findView, initMemberData, initView and setListener
 * in that order, so the adapter exists before this activity is registered as its check listener.
 * Each check change from the adapter arrives in onChecked, which edits checkedProfessionList, the
 * shared selection state, and redraws the chips in seletedLayout through refleshCheckProfession.
 * Confirm joins the selection into one string, sets it as the result and finishes.
 */
package com.garvoza.sharjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.ProfessionExpandListAdapter;
import com.garvoza.sharjob.view.CustomerCheckBox;
import com.garvoza.sharjob.view.TextImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多选的可展开listview的用法
 */
public class ProfessionActivity extends BaseActivity implements View.OnClickListener,CustomerCheckBox.OnCheckedListener {

	private LayoutInflater mInflater; // 加载xml文件
	private ExpandableListView expandableListView; // 要使用的控件
	private List<String> professionGroups; // 组列表
	private List<List<String>> professionChildren; // 子列表
	private ProfessionExpandListAdapter expandableAdapter; // 适配器
	/**
	 * Selected professions in the order they were checked; onChecked keeps it at 6 entries or
	 * fewer, and entry i is shown by chip i of seletedLayout.
	 */
	private ArrayList<String> checkedProfessionList;
	private TextView TvComfirm;
	private TextView TvSelectedNum;
	private LinearLayout selectedProfessionLayout;
	private TextView TvBack;
	/**
	 * Holds the chips for selected items; every child is cast to TextImageView, so each must be
	 * one.
	 */
	private RelativeLayout seletedLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professions_layout);
		findView();
		initMemberData();
		initView();
		setListener();
	}
	
	@Override
	public void findView() {
		expandableListView = (ExpandableListView) findViewById(R.id.expandable_ListView);
		TvComfirm = (TextView) findViewById(R.id.comfirm);
		TvSelectedNum = (TextView) findViewById(R.id.selected_num);
		selectedProfessionLayout = (LinearLayout) findViewById(R.id.selected_profession);
		TvBack = (TextView) findViewById(R.id.back);
		seletedLayout = (RelativeLayout) findViewById(R.id.profession_items_layout);
	}

	@Override
	public void initView() {
	}
	
	/**
	 * Hides every chip, then shows and labels the first N chips for the N selected items, so chip
	 * i always matches list entry i. It needs at least as many children as the list can hold,
	 * which is 6.
	 */
	private void refleshCheckProfession() {
		for (int i = 0; i < seletedLayout.getChildCount(); i++) {
			((TextImageView)seletedLayout.getChildAt(i)).setVisibility(View.GONE);
		}
		for(int i = 0; i < checkedProfessionList.size(); i ++) {
			TextImageView child = ((TextImageView)seletedLayout.getChildAt(i));
			child.setVisibility(View.VISIBLE);
			// The value rather than the index is captured, so a later click still removes the
			// right entry after earlier removals shift the indices.
			final String checkString  = checkedProfessionList.get(i);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedProfessionList.remove(checkString);
					refleshCheckProfession();
				}
			});
			child.setText(checkString);
		}
	}
	
	@Override
	public void initMemberData() {
		mInflater = LayoutInflater.from(this);
		// Must exist before setListener gives this activity to the adapter, because onChecked and
		// getCheckedSize read it.
		checkedProfessionList = new ArrayList<String>();
		// 初始化列表信息的代码
		initData();
		// 初始化适配器
		expandableAdapter = new ProfessionExpandListAdapter(this, professionGroups, professionChildren);
		expandableListView.setAdapter(expandableAdapter); 
	}
	
	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		TvComfirm.setOnClickListener(this);
		expandableAdapter.setOnCheckedListener(this);
	}

	/**
	 * Fills the group and child lists in step, so group g's children are
	 * professionChildren.get(g); names may repeat within a group.
	 */
	private void initData() {
		professionGroups = new ArrayList<String>();
		professionChildren = new ArrayList<List<String>>();
		addInfo("IT通信/电子/互联网", new String[] { "互联网/电子商务", "计算机软件", "计算机硬件",
				"电子技术/半导体/集成电路", "计算机软件" });
		addInfo("金融业", new String[] { "基金/期货/投资", "保险", "银行", "基金/期货/投资", "保险", "银行" });
	}

	/**
	 * 添加数组内容到列表中
	 * 
	 * @param group
	 * @param children
	 */
	private void addInfo(String group, String[] children) {
		professionGroups.add(group);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < children.length; i++) {
			list.add(children[i]);
		}
		professionChildren.add(list);
	}
	
	/**
	 * Appends '&' after every item, so [保险, 银行] gives "保险&银行&" and an empty selection gives "".
	 */
	public String getSelectedVocation() {
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < checkedProfessionList.size(); i ++) {
			buffer.append(checkedProfessionList.get(i) + "&");
		}
		return buffer.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// setResult passes the joined selection back to the starting activity under
		// personVocationValue with RESULT_OK.
		case R.id.comfirm:
			Intent comfirmIntent = new Intent(this, SearchEnterpriseActivity.class);
			comfirmIntent.putExtra("personVocationValue", getSelectedVocation());
			setResult(RESULT_OK, comfirmIntent);
			finish();
			break;
		}
	}

	@Override
	public void onChecked(String checkValue,boolean isChecked) {
		if(isChecked) {//勾选了
			// A seventh check is ignored and the chips are not redrawn.
			if(checkedProfessionList.size() == 6) {//最多选6个
				return;
			}
			checkedProfessionList.add(checkValue);
		} else {//取消勾选
			// With nothing selected there is nothing to remove; otherwise remove drops only the
			// first equal string.
			if(checkedProfessionList.size() == 0) {//已经没有选中的，不能再减
				return ;
			}
			checkedProfessionList.remove(checkValue);
		}
		refleshCheckProfession();
	}

	@Override
	public int getCheckedSize() {
		return checkedProfessionList.size();
	}
}
