/*
 * RecyclerView adapter for choosing users to remind. It always shows twenty rows of the same type,
 * built from remind_user_item, and binds no data to them. Tapping a row's select icon toggles that
 * row in selecteIndexString, which all holders share, and swaps the icon between the checked and
 * unchecked drawables. The SectionIndexer methods look up sections and positions in two
 * SparseIntArray maps.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemindUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer{
	private static final int TYPE_ITEM = 0;
	/**
	 * Equals 1, but getItemViewType only ever returns TYPE_ITEM.
	 */
	private static final int TYPE_HEAD = TYPE_ITEM + 1;
	private Context ctx;
	private List<Object> list;
	private List<String> headerList;
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	private HashMap<String, Integer> alphaIndexer;
	private FrontOnClickListener mFrontOnClickListener;
	/**
	 * Selected rows stored as position strings, e.g. "3", in the order they were chosen.
	 */
	private ArrayList<String> selecteIndexString;
	private Resources res;
	public List<Object> getList() {
		return list;
	}
	public RemindUserAdapter(Context ctx) {
		super();
		this.ctx = ctx;
		selecteIndexString = new ArrayList<String>();
		res = ctx.getResources();
		
	}
	
	@Override
	public int getItemCount() {
		// The row count is fixed and does not depend on list.
		return 20;
	}
	@Override
	public int getItemViewType(int position) {
		return TYPE_ITEM;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
	}
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

			// Inflated with a null parent, so the layout params are set explicitly below.
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.remind_user_item, null);

			v.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new ItemViewHolder(v);
		
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	@Override
	public int getPositionForSection(int section) {
		return positionOfSection.get(section);
	}
	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}
	class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		CircleImageView  userIcon;
		TextView userName;
		TextView jobIntention;
		TextView graduateSchool;
		ImageView selectIcon;

		public ItemViewHolder(View view) {
			super(view);
			userIcon = (CircleImageView) view.findViewById(R.id.user_photo);
			userName = (TextView) view.findViewById(R.id.user_name);
			jobIntention = (TextView) view.findViewById(R.id.job_Intention);
			graduateSchool = (TextView) view.findViewById(R.id.graduate_school);
			selectIcon = (ImageView) view.findViewById(R.id.select_icon);
			selectIcon.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_icon:
				//选择@
				String position = getPosition()+"";
				if(selecteIndexString.contains(position)){
				 selecteIndexString.remove(position);
				 //设置取消图标
				 selectIcon.setImageDrawable(res.getDrawable(R.drawable.remind_uncheck));
				}else{
					selecteIndexString.add(position);
					//设置选中图标
					selectIcon.setImageDrawable(res.getDrawable(R.drawable.remind_check));
				}
				break;

			default:
				break;
		}

			
		}
	}
	
	
	class FrontOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}
}
