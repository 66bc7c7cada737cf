/*
 * Grid adapter that inflates one image cell per item and caches the cell's ImageView in a tag
 * holder. It then loads the item's toString() address into that ImageView through
 * PhotoImageLoader.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.PhotoImageLoader;

/**
 * 互动详情里的图片网格适配器，数据为图片地址
 */
public class InteractImageAdapater<T> extends SimpleAdapter<T> {

	private Context mContext;

	public InteractImageAdapater(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled cell already carries its holder in its tag, so inflation and lookup happen
		// only for new cells.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.interact_image_item, null);
			viewHolder.publicImage = (ImageView) convertView.findViewById(R.id.public_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		T photoUrl = getItem(position);
		// toString() is used because T is generic, so every item must be non-null.
		PhotoImageLoader.disPlayImg(mContext, photoUrl.toString(), viewHolder.publicImage);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView publicImage;
	}
}
