/*
 * Binds a feed of posts into a RecyclerView: position 0 is a profile header filled from the values
 * given to setUserInfo, and every later position is a post card bound from the InteractBean at the
 * same list index. setData inserts a blank placeholder bean at index 0 so that list indexes line
 * up with adapter positions. Each card's buttons pass praise, comment, forward and avatar taps to
 * an InteractOperatorListener; praise, comment and forward show a toast when no listener is set.
 * The adapter-wide fields currentOperator and inputPostId record which action and which post the
 * open input box belongs to, so recycled cards can restore it on rebind.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.ChatImageActivity;
import com.garvoza.sharjob.activity.PersonalHomePageActivity;
import com.garvoza.sharjob.bean.InteractBean;
import com.garvoza.sharjob.bean.InteractCommentBean;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InteractListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * This is the caller's own list, not a copy: setData inserts the header placeholder into it,
	 * so index 0 never holds a real post.
	 */
	private List<InteractBean> interactBeans;
	private Resources res;
	private LayoutInflater mInflater;
	private InteractOperatorListener mInteractOperatorListener;
	private Context ctx;
	// 当前操作哪个控件
	private int currentOperator;
	// 评论/转发输入框打开在哪条说说下
	private String inputPostId;
	private static final int INTERACT_NORMAL = 0;
	private static final int INTERACT_TRANSMIT = 1;
	/**
	 * COMMENT and TRANSMIT are the values stored in currentOperator, which starts at 0 and so
	 * matches neither; pressing send before choosing comment or forward only closes the input box.
	 */
	private static final int TRANSMIT = 2;
	private static final int COMMENT = 1;
	private String userName;
	private String userSign;
	private String userPhoto;
	private String userBg;

	/**
	 * Only stores the header values and does not notify the adapter, so the header shows them on
	 * its next bind of position 0.
	 */
	public void setUserInfo(String name,String sign,String photo,String bg){
		this.userName = name;
		this.userSign = sign;
		this.userPhoto = photo;
		this.userBg = bg;
	}

	public InteractListAdapter(Context ctx) {
		this.ctx = ctx;
		res = ctx.getResources();
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Inserting the placeholder shifts every post up by one, so a list of 3 posts becomes 4
	 * entries. Calling this twice with the same list inserts a second placeholder. The caller must
	 * notify the adapter after calling it.
	 */
	public void setData(List<InteractBean> interactBeans) {
		InteractBean interactBean = new InteractBean();
		this.interactBeans = interactBeans;
		// 第一项为头部占位
		this.interactBeans.add(0,interactBean);
	}

	public void setmInteractOperatorListener(
			InteractOperatorListener mInteractOperatorListener) {
		this.mInteractOperatorListener = mInteractOperatorListener;
	}

	/**
	 * 交互界面上的赞，评论，转发，点击头像的操作监听接口
	 * 
	 */
	public interface InteractOperatorListener {
		// 赞一下
		public void praiseInteract(InteractBean interactBean);

		// 评论
		public void commentInteract(InteractBean interactBean,
				String commentContent);

		// 进入朋友的朋友圈
		public void enterFriendCenter(InteractBean interactBean);

		// 转发
		public void transmitInteract(InteractBean interactBean,
				String transmitContent);

	}

	@Override
	public int getItemCount() {
		// The placeholder is counted too, so 3 posts give a count of 4; with no data set the list
		// shows nothing, not even the header.
		return interactBeans != null ? interactBeans.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks the header at position 0; every later position gets type 2, which
		// onCreateViewHolder turns into an ItemOneViewHolder.
		return position == 0 ? 1 : 2;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {

		// The header ignores the placeholder bean and uses the fields set by setUserInfo.
		if(holder instanceof HeadViewHolder){
			((HeadViewHolder)holder).personName.setText(userName);
			((HeadViewHolder)holder).personSign.setText(userSign);

			PhotoImageLoader.disPlayImg(ctx,userPhoto,((HeadViewHolder)holder).personIcon);
			((HeadViewHolder)holder).personSign.setText(userSign);

			// A null or empty background falls back to the bundled hehe drawable instead of going
			// to the image loader.
			if(TextUtils.isEmpty(userBg)){
				((HeadViewHolder)holder).interactBackground.setImageDrawable(ctx.getResources().getDrawable(R.drawable.hehe));
			}else{
				PhotoImageLoader.disPlayImg(ctx,userBg,((HeadViewHolder) holder).interactBackground);
			}


		}else if(holder instanceof ItemOneViewHolder){

			// Position is used directly as the list index, which is valid only because setData put
			// the placeholder at index 0.
			InteractBean interactBean = interactBeans.get(position);


			ItemOneViewHolder oneHolder = (ItemOneViewHolder)holder;

			// The holder's click listeners read this field when clicked, so rebinding retargets a
			// recycled card's buttons to the post now shown.
			oneHolder.setInteractBean(interactBean);
			oneHolder.fillData();


		}else if(holder instanceof ItemTwoViewHolder){

			InteractBean interactBean = interactBeans.get(position);
			ItemTwoViewHolder twoHolder = (ItemTwoViewHolder)holder;

			// This holder type binds only the comment list and a new image grid adapter built from
			// the context alone; its text fields keep whatever the layout inflated.
			addCommentItem(twoHolder.commentLayout,interactBean);

			InteractImageAdapater interactImageAdapater = new InteractImageAdapater(ctx);
			((ItemTwoViewHolder)holder).gridView.setAdapter(interactImageAdapater);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == 1) {
			// With a null parent the layout root's XML layout params are not applied, which is why
			// post cards receive explicit full-width, wrap-height params below.
			View view = mInflater.inflate(R.layout.interact_item_head, null);
			holder = new HeadViewHolder(view);
		} else {
			View view = mInflater.inflate(R.layout.interact_item_one, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ItemOneViewHolder(view);
		}
		return holder;
	}

	/**
	 * 添加评论内容 传入的参数是每个条目的评论布局，和该条目的数据对象
	 * 
	 * @param linearLayout
	 * @param interactBean
	 */
	private void addCommentItem(LinearLayout linearLayout,
			InteractBean interactBean) {
		// Cleared first because recycled holders keep the comment views from the post they showed
		// before.
		linearLayout.removeAllViews();
		ArrayList<InteractCommentBean> interactCommentBeans = interactBean
				.getInteractCommentBeans();
		// A post with a null comment list ends up with an empty comment area.
		if(interactCommentBeans == null){
			return;
		}
		for (int i = 0; i < interactCommentBeans.size(); i++) {
			final InteractCommentBean interactCommentBean = interactCommentBeans
					.get(i);
			LinearLayout commentItem = (LinearLayout) mInflater.inflate(
					R.layout.comment_item, null);
			TextView commentUserName = (TextView) commentItem
					.findViewById(R.id.comment_user_name);
			// Concatenating with an empty string always hands setText a String, and a null name
			// becomes the text null.
			commentUserName.setText(interactCommentBean.getMemberName() + "");
			commentUserName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each listener captures its own comment bean, so tapping a name opens the
					// home page of that commenter under the extra key personMemeberId.
					Intent intent = new Intent(ctx,PersonalHomePageActivity.class);
					intent.putExtra("personMemeberId", interactCommentBean.getMemeberId());
					ctx.startActivity(intent);
				}
			});
			TextView comment = (TextView) commentItem
					.findViewById(R.id.comment_content);
			comment.setText(interactCommentBean.getCommentContent() + "");
			linearLayout.addView(commentItem);
		}
	}

	/**
	 * 普通的与转发 交互项布局
	 * 
	 *
	 */
	class ItemOneViewHolder extends RecyclerView.ViewHolder {
		// 转发文本
		TextView TvTransmitText;
		// 点赞文本
		TextView praiseText;
		// 评论按钮布局
		RelativeLayout commentButtonLayout;
		// 点赞、取消赞布局
		RelativeLayout praiseButtonLayout;
		// 转发布局
		RelativeLayout transmitButtonLayout;
		// 各种评论布局
		LinearLayout commentLayout;
		// 说说图片展示布局
		LinearLayout imagesLayout;
		// 说说内容展示
		TextView sayContent;
		// 说说时间
		TextView time;
		// 发表该说说的人的姓名
		TextView personName;
		// 发表说说的人的头像
		CircleImageView personIcon;
		// 输入评论布局
		RelativeLayout inputCommentLayout;
		// 输入评论框
		EditText inputComment;
		// 发送评论
		TextView sendComment;
		// 当前条目对象
		InteractBean interactBean;
		// 条目对象的setter
		public void setInteractBean(InteractBean interactBean) {
			// Must be called before fillData, which does nothing while this is null.
			this.interactBean = interactBean;
		}

		public ItemOneViewHolder(View view) {
			super(view);
			TvTransmitText = (TextView) view.findViewById(R.id.transmit_content);
			praiseText = (TextView) view.findViewById(R.id.praise_text);

			commentButtonLayout = (RelativeLayout) view
					.findViewById(R.id.comment_button_layout);
			praiseButtonLayout = (RelativeLayout) view
					.findViewById(R.id.praise_button_layout);
			transmitButtonLayout = (RelativeLayout) view
					.findViewById(R.id.transmit_button_layout);
			commentLayout = (LinearLayout) view
					.findViewById(R.id.comment_layout);
			imagesLayout = (LinearLayout) view
					.findViewById(R.id.images_layout);
			sayContent = (TextView) view.findViewById(R.id.say_content);
			time = (TextView) view.findViewById(R.id.time);
			personName = (TextView) view.findViewById(R.id.person_name);
			personIcon = (CircleImageView) view.findViewById(R.id.person_photo);

			// 输入评论
			inputCommentLayout = (RelativeLayout) view
					.findViewById(R.id.input_comment_layout);
			inputComment = (EditText) view.findViewById(R.id.input_comment_edit);
			sendComment = (TextView) view.findViewById(R.id.send_comment);
			// Listeners are attached once per holder, not per bind; they act on the interactBean
			// current at click time.
			setListener();

		}

		/**
		 * 给各个按钮加上监听
		 */
		public void setListener() {
			// One listener instance serves all five views and tells them apart by view id.
			ViewClickListener viewClickListener = new ViewClickListener();
			commentButtonLayout.setOnClickListener(viewClickListener);
			praiseButtonLayout.setOnClickListener(viewClickListener);
			transmitButtonLayout.setOnClickListener(viewClickListener);
			sendComment.setOnClickListener(viewClickListener);
			personIcon.setOnClickListener(viewClickListener);
		}

		/**
		 * 给该条目每个控件加上数据
		 */
		public void fillData(){
			if(interactBean != null){
				// Only the exact strings N and Y change the label; any other status keeps the
				// label the recycled view already had.
				if (interactBean.getCollectStatus().equals("N")) {
					praiseText.setText("点赞");
				} else if (interactBean.getCollectStatus().equals("Y")) {
					praiseText.setText("已点赞");
				}
				// 重新绑定后输入框仍只在点了评论/转发的那条下
				inputCommentLayout.setVisibility(interactBean.getPostId().equals(inputPostId) ? View.VISIBLE : View.GONE);
				// Status 0 fills the card as a plain post and hides the forward line; status 1
				// fills it as a forward and shows that line; other values fill nothing.
				if (interactBean.getZhuanfaStatus() == 0) {// 如果是普通说说
					fillCommentData();
					TvTransmitText.setVisibility(View.GONE);
				} else if (interactBean.getZhuanfaStatus() == 1) {// 如果是转发
					fillTransmitData();
					TvTransmitText.setVisibility(View.VISIBLE);
				}
			}

		}


		/**
		 * 填充该条目的评论、转发、评论等数据的数据
		 */
		public void fillCommentData(){
			if(interactBean != null){
				// Images are rebuilt on every bind from the comma-separated picture string.
				successImage(interactBean.getInteractPicture());

				sayContent.setText(interactBean.getInteractContent());
				time.setText(interactBean.getInteractTime());
				personName.setText(interactBean.getMemberName());

				// 加载头像
				PhotoImageLoader.disPlayImg(ctx,interactBean.getMemberPicture(),personIcon);

					// Comments are re-rendered from the bean's list, which includes any comments
					// appended locally on send.
					addCommentItem(commentLayout, interactBean);
			}
		}

		/**
		 * 填充该条目转发相关的数据
		 */
		public void fillTransmitData(){
			if(interactBean != null){

				successImage(interactBean.getInteractPicture());

				sayContent.setText(interactBean.getInteractContent());
				time.setText(interactBean.getInteractTime());
				personName.setText(interactBean.getMemberName());

				// 加载头像
				PhotoImageLoader.disPlayImg(ctx,interactBean.getMemberPicture(),personIcon);


					addCommentItem(commentLayout, interactBean);

				// For a forward, the original author's name plus a colon is passed as the keyword
				// together with the full text and the blue text color, e.g. name Ann and text hi
				// give Ann: as keyword within Ann:hi.
				String publicUserName = interactBean.getZhuanfaName() + ":";
				String transmitText = interactBean.getZhuanfaSpeack();

				int textColor = ctx.getResources().getColor(R.color.blue_text_color);
				CommonUtils.changeKeyWordTextColor(ctx, TvTransmitText,textColor,publicUserName,publicUserName+transmitText);
			}
		}

		private InteractCommentBean createCommentBean(String comment) {
			// Sender id and name come from the stored userId and nickName preferences, each
			// defaulting to an empty string.
			String memeberId = PreferenceUtils.getPrefString(ctx,"userId","");
			String memberName = PreferenceUtils.getPrefString(ctx,"nickName","");
			InteractCommentBean interactCommentBean = new InteractCommentBean();
			interactCommentBean.setCommentContent(comment);
			interactCommentBean.setMemeberId(memeberId);
			interactCommentBean.setMemberName(memberName);
			return interactCommentBean;
		}




		/**
		 * 每个Holder中加入的监听类，监听每个按钮的点击事件
		 */
		public class ViewClickListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.comment_button_layout:
					
					// Records comment mode and this post's id in the adapter-wide fields so
					// fillData keeps the box open under this post after rebinding; focus is
					// requested before showing the keyboard so it targets this input.
					currentOperator = COMMENT;
					inputPostId = interactBean.getPostId();
					inputCommentLayout.setVisibility(View.VISIBLE);
					inputComment.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) inputComment
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(inputComment, 0);
					break;
				case R.id.praise_button_layout:
					if(mInteractOperatorListener != null){
						// Praise goes one way: the label flips to 已点赞 before the listener is told,
						// and a tap on an already praised label sends nothing.
						if(praiseText.getText().equals("点赞")){
							praiseText.setText("已点赞");
							mInteractOperatorListener.praiseInteract(interactBean);
						}
					}else{
						Toast.makeText(ctx, "点赞失败", Toast.LENGTH_SHORT).show();
					}

					break;
				case R.id.transmit_button_layout:

					// Same as comment mode, but send will route the text to transmitInteract.
					currentOperator = TRANSMIT;
					inputPostId = interactBean.getPostId();
					inputCommentLayout.setVisibility(View.VISIBLE);
					inputComment.requestFocus();
					InputMethodManager inputTransmitManager = (InputMethodManager) inputComment
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputTransmitManager.showSoftInput(inputComment, 0);
					break;
				case R.id.send_comment:

					// The text is sent as typed; an empty input is not rejected here.
					String commentString = inputComment.getText().toString();
					// 点击评论
					if (currentOperator == COMMENT) {
						if (mInteractOperatorListener != null) {
							// The new comment is appended to the bean locally so it appears on the
							// next bind, even before the listener reports back; a null list gets
							// nothing appended.
							ArrayList<InteractCommentBean> interactCommentBeans = interactBean
									.getInteractCommentBeans();
							if (interactCommentBeans != null) {
								interactCommentBeans
										.add(createCommentBean(commentString));
							}
							mInteractOperatorListener.commentInteract(
									interactBean, commentString);
						} else {
							Toast.makeText(ctx, "发表评论", Toast.LENGTH_SHORT).show();
						}

					} else if (currentOperator == TRANSMIT) {
						// 点击转发
						if (mInteractOperatorListener != null) {
							mInteractOperatorListener.transmitInteract(
									interactBean, commentString);
						} else {
							Toast.makeText(ctx, "转发失败", Toast.LENGTH_SHORT).show();
						}
					}
					// Whatever the mode, send ends by hiding the keyboard, clearing the text and
					// closing the box.
					InputMethodManager imm = (InputMethodManager) ctx
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
					// 将输入框清空
					inputComment.setText("");
					inputCommentLayout.setVisibility(View.GONE);
					// Clearing the id means no card reopens the box when it is next bound.
					inputPostId = null;
					break;
				case R.id.person_photo:
					if(mInteractOperatorListener != null){
						// Avatar taps without a listener are silently ignored, unlike the other
						// buttons.
						mInteractOperatorListener.enterFriendCenter(interactBean);
					}
					break;

				default:
					break;
				}

			}

		}


		//说说的图片，最多显示9张
		private void successImage(String pictures) {
			// Cleared first so a recycled card does not keep the previous post's images.
			imagesLayout.removeAllViews();
			if (TextUtils.isEmpty(pictures)){
				return;
			}
			final String[] picUrls = pictures.split(",");
			// An input made only of commas, such as ",,", splits into zero parts and shows no
			// images.
			if(picUrls == null || picUrls.length == 0){
				return;
			}

			// Fixed slots in layout_interact_image; URL i always goes to slot i.
			int[] imageIds = { R.id.image1, R.id.image2, R.id.image3,
					R.id.image4, R.id.image5, R.id.image6, R.id.image7,
					R.id.image8, R.id.image9 };
			// A fresh image layout is inflated per bind and added to imagesLayout after the loop.
			RelativeLayout layout = (RelativeLayout) mInflater.inflate(
					R.layout.layout_interact_image, null);
			// At most 9 URLs are shown; extras are skipped here but are still passed to the
			// viewer.
			for (int i = 0; i < picUrls.length && i < 9; i++) {
				final String imageUrl = picUrls[i];
				final int position  = i;
				// Empty entries keep their slot: for a,,b, a goes to image1, image2 is skipped and
				// b goes to image3, so each slot index matches its URL index.
				if(TextUtils.isEmpty(imageUrl)){
					continue;
				}
				ImageView imageView = (ImageView) layout.findViewById(imageIds[i]);


				PhotoImageLoader.disPlayImg(ctx,imageUrl,imageView);

				// Each filled slot is made visible explicitly; skipped slots keep the visibility
				// set in the layout.
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent photoUrlIntent = new Intent(ctx,
								ChatImageActivity.class);
						// The viewer receives the whole split array and the tapped index, so it
						// can page through all of this post's images.
						photoUrlIntent.putExtra("picUrls", picUrls);
						photoUrlIntent.putExtra("position", position);
						ctx.startActivity(photoUrlIntent);
					}
				});
			}
			imagesLayout.addView(layout);

		}

	}

	/**
	 * A second card holder that also uses a GridView for images; its buttons never reach
	 * InteractOperatorListener.
	 */
	class ItemTwoViewHolder extends RecyclerView.ViewHolder {

		// 评论按钮布局
		RelativeLayout commentButtonLayout;
		// 点赞按钮布局
		RelativeLayout praiseButtonLayout;
		// 转发按钮布局
		RelativeLayout transmitButtonLayout;
		// 评论布局
		LinearLayout commentLayout;
		// 图片布局
		LinearLayout imagesLayout;
		// 说说内容
		TextView sayContent;
		// 时间
		TextView time;
		// 发表该说说的人的姓名
		TextView personName;
		// 发表说说人的头像
		CircleImageView personIcon;
		// 图片网格
		GridView gridView;

		// 评论输入框布局
		RelativeLayout inputCommentLayout;
		// 评论框
		EditText inputComment;
		// 发送评论按钮
		TextView sendComment;

		public ItemTwoViewHolder(View view) {
			super(view);
			// One listener for the four button views; the avatar gets none in this holder.
			ViewClickListener viewClickListener = new ViewClickListener();
			commentButtonLayout = (RelativeLayout) view
					.findViewById(R.id.comment_button_layout);
			praiseButtonLayout = (RelativeLayout) view
					.findViewById(R.id.praise_button_layout);
			transmitButtonLayout = (RelativeLayout) view
					.findViewById(R.id.transmit_button_layout);
			commentLayout = (LinearLayout) view
					.findViewById(R.id.comment_layout);
			imagesLayout = (LinearLayout) view
					.findViewById(R.id.images_layout);
			sayContent = (TextView) view.findViewById(R.id.say_content);
			time = (TextView) view.findViewById(R.id.time);
			personName = (TextView) view.findViewById(R.id.person_name);
			personIcon = (CircleImageView) view.findViewById(R.id.person_photo);
			gridView = (GridView) view.findViewById(R.id.grid_photo);
			inputCommentLayout = (RelativeLayout) view
					.findViewById(R.id.input_comment_layout);
			inputComment = (EditText) view.findViewById(R.id.input_comment_edit);
			sendComment = (TextView) view.findViewById(R.id.send_comment);

			commentButtonLayout.setOnClickListener(viewClickListener);
			praiseButtonLayout.setOnClickListener(viewClickListener);
			transmitButtonLayout.setOnClickListener(viewClickListener);
			sendComment.setOnClickListener(viewClickListener);
		}

		/**
		 * Handles clicks only locally: comment opens the box, praise and forward show a toast, and
		 * send shows the typed text as a toast before closing the box.
		 */
		class ViewClickListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.comment_button_layout:

					inputCommentLayout.setVisibility(View.VISIBLE);
					break;
				case R.id.praise_button_layout:
					Toast.makeText(ctx, "点赞", Toast.LENGTH_SHORT).show();
					break;
				case R.id.transmit_button_layout:
					Toast.makeText(ctx, "转发", Toast.LENGTH_SHORT).show();
					break;
				case R.id.send_comment:

					String commentString = inputComment.getText().toString();
					// 点击评论
					Toast.makeText(ctx, commentString, Toast.LENGTH_SHORT).show();
					inputCommentLayout.setVisibility(View.GONE);
					break;

				default:
					break;
				}

			}

		}
	}

	/**
	 * Holds no views or behavior of its own beyond the wrapped view.
	 */
	class FootViewHolder extends RecyclerView.ViewHolder {

		public FootViewHolder(View view) {
			super(view);

		}
	}

	/**
	 * Header views, filled by onBindViewHolder from the setUserInfo values.
	 */
	class HeadViewHolder extends RecyclerView.ViewHolder {
		// 背景
		ImageView interactBackground;
		// 个人头像
		CircleImageView personIcon;
		// 个人名字
		TextView personName;
		// 个人签名
		TextView personSign;

		public HeadViewHolder(View view) {
			super(view);
			interactBackground = (ImageView) view
					.findViewById(R.id.interact_background_pic);
			personIcon = (CircleImageView) view.findViewById(R.id.person_photo);
			personName = (TextView) view.findViewById(R.id.person_name);

			personSign = (TextView) view.findViewById(R.id.person_sign);
		}
	}

}
