/*
 * Shows a list of nearby users in a RecyclerView, one row per NearUserBean, and lets the user open
 * a profile or follow someone. The adapter makes an ItemViewHolder for each row, and fillData
 * copies the bean into the row's text, avatar and follow button. How the follow button looks
 * depends on two things: whether the row's member id matches the "userId" preference, and on
 * getIsAtt. A row tap starts PersonalHomePageActivity with that member id. A tap on the follow
 * button goes to the OurselvesListListener, if one is set.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.PersonalHomePageActivity;
import com.garvoza.sharjob.bean.NearUserBean;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CircleImageView;

import java.util.List;

public class OurselvesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context ctx;
	private Resources res;
	private List<NearUserBean> nearUserBeans;
	/**
	 * Only the list reference is replaced; rows are not redrawn until one of
	 * RecyclerView.Adapter's notify methods is called.
	 */
	public void setNearUserBeans(List<NearUserBean> nearUserBeans) {
		this.nearUserBeans = nearUserBeans;
	}
	/**
	 * May stay null, and then taps on the follow button do nothing.
	 */
	private OurselvesListListener ourselvesListListener;

	public void setOurselvesListListener(
			OurselvesListListener ourselvesListListener) {
		this.ourselvesListListener = ourselvesListListener;
	}

	public OurselvesListAdapter(Context ctx) {
		super();
		this.ctx = ctx;
		res = ctx.getResources();
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, so the adapter can be attached before any data arrives.
		return this.nearUserBeans != null ? this.nearUserBeans.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row has the default view type, so a single holder class serves the whole list.
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// RecyclerView only asks for positions below getItemCount, so the list is non-null here.
		NearUserBean nearUserBean = nearUserBeans.get(position);
		// The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
		ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
		itemViewHolder.fillData(nearUserBean);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int i) {

		// With a null parent, the root layout params from the XML are dropped, so full width and
		// wrapped height are set by hand just below.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.ouers_list_item, null);

		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ItemViewHolder(v);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		CircleImageView userIcon;
		/**
		 * The bean bound last, which onClick reads; recycling the row replaces it.
		 */
		NearUserBean nearUserBean;
		RelativeLayout itemMainLayout;
		RelativeLayout userBasicLayout;
		RelativeLayout addAttentionLayout;
		TextView userName;
		TextView jobIntention;
		TextView personGraduateInfo;
		Button addAttentionText;

		public ItemViewHolder(View view) {
			super(view);
			itemMainLayout = (RelativeLayout) view
					.findViewById(R.id.ouers_item_main_layout);
			userBasicLayout = (RelativeLayout) view
					.findViewById(R.id.user_basic_info);
			userIcon = (CircleImageView) view.findViewById(R.id.user_photo);
			addAttentionLayout = (RelativeLayout) view
					.findViewById(R.id.add_attention_layout);
			userName = (TextView) view.findViewById(R.id.user_name);
			jobIntention = (TextView) view.findViewById(R.id.job_Intention);
			personGraduateInfo = (TextView) view
					.findViewById(R.id.person_graduate_info);
			addAttentionText = (Button) view
					.findViewById(R.id.add_attention_text);
			// Both views share this holder's onClick, which tells them apart by view id.
			itemMainLayout.setOnClickListener(this);
			addAttentionText.setOnClickListener(this);
		}

		public void fillData(NearUserBean nearUserBean) {
			this.nearUserBean = nearUserBean;
			if (nearUserBean != null) {
				userName.setText(nearUserBean.getUserName());
				jobIntention.setText(nearUserBean.getUserZhiwei());
				// Example: address "A" and education "B" show "A/B"; if the address is empty only
				// the education shows, and if the education is empty only the address shows.
				if (TextUtils.isEmpty(nearUserBean.getUserAddress())) {
					personGraduateInfo.setText(nearUserBean.getEduaction());
				} else {
					if (TextUtils.isEmpty(nearUserBean.getEduaction())) {
						personGraduateInfo
								.setText(nearUserBean.getUserAddress());
					} else {
						personGraduateInfo.setText(nearUserBean
								.getUserAddress()
								+ "/"
								+ nearUserBean.getEduaction());
					}

				}

				PhotoImageLoader.displaySmallLogo(ctx,
						nearUserBean.getUserPic(), userIcon);
				// is Attention
				String memberId = PreferenceUtils.getPrefString(ctx,
						"userId", "");
				// Needs a non-null member id; the follow button is hidden on the signed-in user's
				// own row.
				if (nearUserBean.getMemberId().equals(memberId)) {
					addAttentionLayout.setVisibility(View.GONE);
				} else {
					// Zero means not yet followed. Each branch sets visibility, text, background,
					// colour and clickability, so a recycled row carries no state from its
					// previous user.
					if (nearUserBean.getIsAtt() == 0) {
						addAttentionLayout.setVisibility(View.VISIBLE);
						addAttentionText.setText("关注");
						addAttentionText
								.setBackgroundDrawable(ctx
										.getResources()
										.getDrawable(
												R.drawable.advantage_shape_selected));
						addAttentionText.setTextColor(ctx.getResources()
								.getColor(R.color.blue_blue));
						addAttentionText.setClickable(true);
					} else {
						addAttentionLayout.setVisibility(View.VISIBLE);
						addAttentionText.setText("已关注");
						addAttentionText
								.setBackgroundDrawable(ctx
										.getResources()
										.getDrawable(
												R.drawable.cancel_attention_shape_selector));
						addAttentionText.setTextColor(ctx.getResources()
								.getColor(R.color.yellow_color));
						// Makes the button unclickable, so a user already followed cannot trigger
						// addAttention again.
						addAttentionText.setClickable(false);
					}

				}

			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ouers_item_main_layout:
				// 进入用户主页
				Intent intent = new Intent(ctx,
						PersonalHomePageActivity.class);
				// The receiving activity must read this exact key, spelled as written.
				intent.putExtra("personMemeberId", nearUserBean.getMemberId());
				ctx.startActivity(intent);

				break;
			case R.id.add_attention_text:
				// 添加关注
				if (ourselvesListListener != null) {
					// Passes the bean rather than its position, so the listener does not depend on
					// the list index.
					ourselvesListListener.addAttention(nearUserBean);
				}
				break;
			default:
				break;
			}
		}
	}

	public interface OurselvesListListener {
		void onItemClick(int position);

		void addAttention(NearUserBean nearUserBean);
	}

}
