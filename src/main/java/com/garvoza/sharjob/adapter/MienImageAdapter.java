package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.garvoza.sharjob.util.PhotoImageLoader;

/**
 * 我们的风采图片适配器，数据为图片地址
 */
public class MienImageAdapter<T> extends SimpleAdapter<T> {

	private Context mContext;

	public MienImageAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		PhotoImageLoader.disPlayImg(mContext, String.valueOf(getItem(position)), imageView);
		return imageView;
	}
}
