package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.RecentMessageBean;
import com.garvoza.sharjob.util.DensityUtil;
import com.garvoza.sharjob.util.PhotoImageLoader;

import java.util.ArrayList;

/**
 * ListView adapter for the recent conversations. Row views are reused through a ViewHolder kept in
 * the view's tag.
 */
public class RecentMessageAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private ArrayList<RecentMessageBean> recentMessageBeans;

	public RecentMessageAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must do that after setting data.
	 */
	public void setData(ArrayList<RecentMessageBean> recentMessageBeans) {
		this.recentMessageBeans = recentMessageBeans;
	}

	@Override
	public int getCount() {
		return recentMessageBeans != null ? recentMessageBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recentMessageBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Passing the parent with attach=false keeps the XML layout params but lets ListView
			// add the view itself.
			convertView = mLayoutInflater.inflate(R.layout.layout_recent_msg_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// The name width is capped at half the window width. It is set only at inflation
			// because the cap is the same for every row.
			viewHolder.tv_name.setMaxWidth(DensityUtil.getInstance(mContext)
					.getWindowWidth() / 2);
			viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			viewHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			viewHolder.tv_unRead = (TextView) convertView.findViewById(R.id.tv_unread);
			viewHolder.image_avatar = (ImageView) convertView.findViewById(R.id.image_avatar);
			viewHolder.ll_unread = (LinearLayout) convertView.findViewById(R.id.ll_unread);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(viewHolder,position);
		return convertView;
	}

	private void bindData(ViewHolder viewHolder, int position) {
		RecentMessageBean recentMessageBean = recentMessageBeans.get(position);
		if (recentMessageBean != null) {
			viewHolder.tv_name.setText(recentMessageBean.getName());
			viewHolder.tv_data.setText(recentMessageBean.getTime());
			viewHolder.tv_msg.setText(recentMessageBean.getContent());
			// The unread badge is hidden at a count of zero and otherwise shows the count. Both
			// branches set visibility because views are reused.
			if (recentMessageBean.getNoReadNumber() == 0) {
				viewHolder.tv_unRead.setVisibility(View.GONE);
			} else {
				viewHolder.tv_unRead.setVisibility(View.VISIBLE);
				viewHolder.tv_unRead.setText(recentMessageBean.getNoReadNumber()+"");
			}
			PhotoImageLoader.disPlayImg(mContext,recentMessageBean.getPicture(), viewHolder.image_avatar);
		}

	}

	private static class ViewHolder {
		private TextView tv_name;
		private TextView tv_data;
		private TextView tv_msg;
		private TextView tv_unRead;
		private LinearLayout ll_unread;
		private ImageView image_avatar;
	}
}
