/*
 * Supplies carousel pages from a list of carousel beans, reduced to picture URLs by setCarousels
 * and loaded through the application's shared ImageLoader. getCount reports Integer.MAX_VALUE so
 * the carousel keeps scrolling, and getView maps any position back onto the URL array by
 * remainder.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.ShareJobApplication;
import com.garvoza.sharjob.bean.HomeCarouselBean;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private String[] mCarousels;
	private Context mContext;
	private LayoutInflater mInflater;
	private onViewFlowItemClickListener mListener = null;
	private ImageLoader imageLoader;

	public ImageAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		imageLoader = ShareJobApplication.getImageLoader();
	}
	
	public void setmListener(onViewFlowItemClickListener mListener) {
		this.mListener = mListener;
	}

	public void setCarousels(ArrayList<HomeCarouselBean> carousels) {
		// A null list is ignored and keeps the previous URLs; nothing is refreshed here.
		if (null != carousels){
			mCarousels = new String[carousels.size()];
			for (int i = 0; i < mCarousels.length; i++) {
				HomeCarouselBean homeCarouselBean = carousels.get(i);
				mCarousels[i] = homeCarouselBean.getPictureUrl();
			}		
		}
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The position itself stands in for the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_pager_image_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
		// Example: with three URLs, position 7 loads mCarousels[1]. With no URLs the page comes
		// back without a new image, so a reused view keeps its old one.
		if (mCarousels != null && mCarousels.length != 0) {
			imageLoader.displayImage(mCarousels[position % mCarousels.length], iv);
		}

		return convertView;
	}
	public void setItemClickListener(onViewFlowItemClickListener listener){
		this.mListener = listener;
	}
	public interface onViewFlowItemClickListener{
		public void onViewFlowItemClick(View v, int position);
	}
	
}
