/*
 * Binds a list of followed companies (EnterpriseBean) into RecyclerView rows and passes button
 * taps on each row to an optional AttentionCompanyListener. Callers supply the list with setData
 * and the listener with setAttentionCompanyListener. Each ItemViewHolder keeps the bean it last
 * bound, so a tap reports that row's bean. Tapping the company icon opens or shuts an operations
 * panel on that row without calling the listener.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.EnterpriseBean;

import java.util.ArrayList;

public class AttentionCompanyListAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context ctx;
	private Resources res;
	private AttentionCompanyListener attentionCompanyListener;

	/**
	 * May be set or replaced at any time; taps that arrive while it is null are dropped.
	 */
	public void setAttentionCompanyListener(
			AttentionCompanyListener attentionCompanyListener) {
		this.attentionCompanyListener = attentionCompanyListener;
	}

	public AttentionCompanyListAdapter(Context context) {
		this.ctx = context;
		res = this.ctx.getResources();
	}

	/** 将要显示的数据 **/
	private ArrayList<EnterpriseBean> enterpriseBeans;

	/**
	 * Keeps the caller's list by reference and sends no change notice, so the caller must notify
	 * the RecyclerView after setting or changing data.
	 */
	public void setData(ArrayList<EnterpriseBean> enterpriseBeans) {
		this.enterpriseBeans = enterpriseBeans;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the view shows no rows.
		return enterpriseBeans != null ? enterpriseBeans.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever builds ItemViewHolder.
		EnterpriseBean enterpriseBean = enterpriseBeans.get(position);
		((ItemViewHolder) holder).fillData(enterpriseBean);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflated with no parent, so the root's XML layout params are lost; the params set next
		// give full width and content height.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.attention_comany_item_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ItemViewHolder(view);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		/** 公司的头像 **/
		ImageView enterIcon;
		/** 公司的名字 **/
		TextView companyName;
		/** 公司的行业 **/
		TextView companyProfession;
		/** 公司的地址 **/
		TextView companyAddress;
		/** 发表评论 **/
		Button comment;
		/** 公司详情 **/
		Button companyDetail;
		/** 取消关注 **/
		Button cancelAttention;
		/** 操作布局 **/
		LinearLayout operatorLayout;
		/**
		 * Bean from the last fillData call; the click handler passes it to the listener, so it is
		 * null if a null bean was bound.
		 */
		EnterpriseBean enterpriseBean;

		public ItemViewHolder(View view) {
			super(view);
			companyName = (TextView) view.findViewById(R.id.company_name);
			companyProfession = (TextView) view
					.findViewById(R.id.company_profession);
			companyAddress = (TextView) view.findViewById(R.id.company_address);
			enterIcon = (ImageView) view.findViewById(R.id.enter_icon);
			comment = (Button) view.findViewById(R.id.comment_button);
			companyDetail = (Button) view.findViewById(R.id.company_detail);
			cancelAttention = (Button) view
					.findViewById(R.id.cancel_attention_button);
			operatorLayout = (LinearLayout) view
					.findViewById(R.id.operator_layout);

			enterIcon.setOnClickListener(this);
			comment.setOnClickListener(this);
			companyDetail.setOnClickListener(this);
			cancelAttention.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.enter_icon:
				// The panel's visibility and the arrow icon flip together: shown panel goes with
				// the up icon, hidden panel with the down icon.
				if (operatorLayout.isShown()) {
					operatorLayout.setVisibility(View.GONE);
					enterIcon.setImageResource(R.drawable.down_enter);
				} else {
					operatorLayout.setVisibility(View.VISIBLE);
					enterIcon.setImageResource(R.drawable.up_enter);
				}
				break;
			case R.id.comment_button:
				if (null != attentionCompanyListener) {
					attentionCompanyListener.onCommentEnterprise(enterpriseBean);
				}
				break;
			case R.id.company_detail:
				if (null != attentionCompanyListener) {
					attentionCompanyListener
							.onEnterpriseDetail(enterpriseBean);
				}
				break;
			case R.id.cancel_attention_button:
				if (null != attentionCompanyListener) {
					attentionCompanyListener
							.onCancelEnterprise(enterpriseBean);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Stores the bean even when null, but only a non-null bean updates the three text views.
		 */
		public void fillData(EnterpriseBean enterpriseBean) {
			this.enterpriseBean = enterpriseBean;
			if (null != enterpriseBean) {
				companyName.setText(enterpriseBean.getEnterpriseName());
				companyProfession.setText(enterpriseBean.getEnterpriseVocation());
				companyAddress.setText(enterpriseBean.getEnterpriseAddress());
			}
		}
	}

	/*********************************
	 * 
	 * 功能描述： 定义接口监听关注的企业操作
	 ********************************/
	public interface AttentionCompanyListener {
		/** 查看企业详情 **/
		public void onEnterpriseDetail(EnterpriseBean enterpriseBean);

		/** 评论企业 **/
		public void onCommentEnterprise(EnterpriseBean enterpriseBean);

		/** 取消关注企业 **/
		public void onCancelEnterprise(EnterpriseBean enterpriseBean);
	}
}
