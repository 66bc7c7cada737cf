/*
 * Pages through a fixed list of prebuilt views. Each page's view is added to the container when it
 * is shown and removed when it is destroyed, and nothing is inflated or recycled here.
 */
package com.garvoza.sharjob.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 关注页面（公司/用户）的ViewPager适配器
 */
public class AttentionPageAdapter extends PagerAdapter {

	private ArrayList<View> viewContainter;

	public AttentionPageAdapter(ArrayList<View> viewContainter) {
		this.viewContainter = viewContainter;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of throwing.
		return viewContainter != null ? viewContainter.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for each page is the view itself, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewContainter.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
