/*
 * Feeds a ListView of chat messages, choosing one of two bubble layouts by who sent each message.
 * getItemViewType maps sendPerson 0 to SELF, shown with the right-hand layout, and any other value
 * to OTHER, shown with the left-hand one. getView inflates the matching layout and fills text,
 * time and avatar through bindChat. setData keeps the caller's list by reference.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.ChatMessage;
import com.garvoza.sharjob.util.PhotoImageLoader;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<ChatMessage> chatMessages;

	/**
	 * SELF doubles as the sendPerson value meaning the local user; for example, sendPerson 3 maps
	 * to OTHER.
	 */
	private static final int SELF = 0;
	private static final int OTHER = 1;

	public ChatAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<ChatMessage> chatMessages) {
		this.chatMessages = chatMessages;
	}

	@Override
	public int getCount() {
		return null != chatMessages ? chatMessages.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the ChatMessage, so callers must read the message from their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessage chatMessage = chatMessages.get(position);
		// 根据发送端判断是否是自己
		return chatMessage.getSendPerson() == SELF ? SELF : OTHER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		ChatMessage chatMessage = chatMessages.get(position);
		// A new holder and view are built when there is no recycled view or the recycled view has
		// no tag under the key R.drawable.ic_launcher + type; that resource id serves only as a
		// tag key.
		if (convertView == null || convertView.getTag(R.drawable.ic_launcher + type) == null) {
			holder = new ViewHolder();
			switch (type) {
			case SELF:
				convertView = mLayoutInflater.inflate(
						R.layout.textchat_item_right, null);
				holder.tv_msg = (TextView) convertView
						.findViewById(R.id.tv_msg);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_datetime);
				holder.image_avatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				break;
			case OTHER:
				convertView = mLayoutInflater.inflate(
						R.layout.textchat_item_left, null);
				holder.tv_msg = (TextView) convertView
						.findViewById(R.id.tv_msg);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_datetime);
				holder.image_avatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				break;
			}
		}
		bindChat(holder, chatMessage);
		return convertView;
	}

	private void bindChat(ViewHolder holder, ChatMessage chatMessage) {
		holder.tv_msg.setText(chatMessage.getContent());
		holder.tv_date.setText(chatMessage.getTime());
		// Loads the sender's picture into the avatar through PhotoImageLoader's small-logo call.
		PhotoImageLoader.displaySmallLogo(mContext, chatMessage.getPicture(), holder.image_avatar);
	}

	/**
	 * Holds the three child views found once per inflation so that binding needs no findViewById
	 * calls.
	 */
	public static class ViewHolder {
		public TextView tv_msg;
		public TextView tv_date;
		public ImageView image_avatar;
	}
}
