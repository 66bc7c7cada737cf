/*
 * Grid adapter over the fixed SYSTEM_ICONS drawable array, from which count, item and image all
 * come by position. Each cell's ImageView is cached in a tag holder.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.constant.Constants;

/**
 * 系统头像选择网格的适配器
 */
public class UserIconAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	public UserIconAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count follows the array length, so adding a drawable to the array adds a cell
		// without changing this adapter.
		return Constants.SYSTEM_ICONS.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id boxed as an Integer.
		return Constants.SYSTEM_ICONS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.user_icon_item, null);
			viewHolder.IvIcon = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The image is set on every bind because a recycled cell would otherwise still show its
		// previous icon.
		viewHolder.IvIcon.setImageResource(Constants.SYSTEM_ICONS[position]);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView IvIcon;
	}
}
