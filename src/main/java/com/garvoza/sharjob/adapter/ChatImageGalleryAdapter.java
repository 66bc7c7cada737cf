/*
 * Supplies full-size, zoomable images to a Gallery from an array of picture URLs. For each
 * position it reuses the recycled ZoomImageView when one is given and sizes it to fill the
 * gallery. It then loads that position's URL through PhotoImageLoader.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.view.ZoomImageView;

public class ChatImageGalleryAdapter extends BaseAdapter {

	private Context context;
	private String[] picUrlList;
	private ImageView imageView;

	public ChatImageGalleryAdapter(Context context, String[] picUrlList) {
		this.context = context;
		this.picUrlList = picUrlList;
		imageView = new ImageView(this.context);
		
	}

	@Override
	public int getCount() {
		return picUrlList != null ? picUrlList.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the URL string at that position.
		return picUrlList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZoomImageView view = null;
		if (convertView == null) {
			view = new ZoomImageView(context);
		} else {
			view = (ZoomImageView) convertView;
		}
		// Set on every call so that new and reused views both fill the gallery cell.
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		PhotoImageLoader.disPlayImg(context, picUrlList[position], view);
		return view;
	}
}
