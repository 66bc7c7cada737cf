/*
 * BaseAdapter that lists UniqueAdvantageBean names as tags. A bean marked selected gets the
 * selected background and the button_focus colour; any other bean gets the unselected background
 * and the button_unfocus colour. Row views are recycled, with a ViewHolder kept in each view's
 * tag.
 */
package com.garvoza.sharjob.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.UniqueAdvantageBean;

import java.util.ArrayList;

public class UniqueAdvantageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private Resources resources;
	private ArrayList<UniqueAdvantageBean> uniqueAdvantageBeans;

	public UniqueAdvantageAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = context.getResources();
	}
	public void setUniqueAdvantageData(
			ArrayList<UniqueAdvantageBean> uniqueAdvantageBeans) {
		// Only the reference is stored; notifyDataSetChanged is needed for the list to redraw.
		this.uniqueAdvantageBeans = uniqueAdvantageBeans;
	}
	@Override
	public int getCount() {
		return uniqueAdvantageBeans!=null?uniqueAdvantageBeans.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean, so callers look the bean up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A view is inflated only when there is none to recycle; a recycled view gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.advantage_item_layout,
					null);
			viewHolder.TvAdvantage = (TextView) convertView
					.findViewById(R.id.advantage_item);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
			UniqueAdvantageBean uniqueAdvantageBean=uniqueAdvantageBeans.get(position);
			viewHolder.TvAdvantage.setText(uniqueAdvantageBean.getAdvantageName());
			// Both branches set the background and the text colour, so a recycled view never keeps
			// the style of its previous item.
			if(uniqueAdvantageBean.isSelected()){
				setSelected(viewHolder);
			}else {
				setUnSelected(viewHolder);
			}
		return convertView;
	}

	@SuppressLint("NewApi")
	public void setSelected(ViewHolder viewHolder) {
		viewHolder.TvAdvantage
				.setBackgroundDrawable(resources
						.getDrawable(R.drawable.advantage_shape_selected));
		viewHolder.TvAdvantage.setTextColor(resources
				.getColor(R.color.button_focus));
	}

	@SuppressLint("NewApi")
	public void setUnSelected(ViewHolder viewHolder) {
		viewHolder.TvAdvantage
				.setBackgroundDrawable(resources
						.getDrawable(R.drawable.advantage_shape_unselect));
		viewHolder.TvAdvantage.setTextColor(resources
				.getColor(R.color.button_unfocus));
	}
	class ViewHolder {
		TextView TvAdvantage;
	}
}
