/*
 * Shows a list of enterprise comments in a RecyclerView, one comment row per bean. The caller
 * hands the list to setData; onBindViewHolder then passes each bean to ItemViewHolder.fillData.
 * fillData sets the author, time and text, lays out up to three pictures through successImage,
 * draws the grade as a row of images and shows or hides each of five rating rows. Every holder
 * shares the adapter's inflater, context and grade drawable table.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.ChatImageActivity;
import com.garvoza.sharjob.bean.NewEnterpriseCommentBean;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.view.CircleImageView;

import java.util.ArrayList;

public class HotCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater mInflater;
	private Context ctx;
	private Resources res;
	private ArrayList<NewEnterpriseCommentBean> enterpriseCommentBeans;

	public HotCommentAdapter(Context ctx) {
		this.ctx = ctx;
		this.res = this.ctx.getResources();
		this.mInflater = LayoutInflater.from(ctx);
		
	}
	
	/**
	 * Keeps the caller's list by reference and does not refresh anything, so the caller has to
	 * notify the adapter before rows redraw.
	 */
	public void setData(ArrayList<NewEnterpriseCommentBean> beans) {
		this.enterpriseCommentBeans = beans;
	}

	@Override
	public int getItemCount() {
		return enterpriseCommentBeans != null ? enterpriseCommentBeans.size() : 0;
	}
	
	/**
	 * Delegates to the default, so all rows share one view type, which is what lets
	 * onBindViewHolder cast every holder to ItemViewHolder.
	 */
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		NewEnterpriseCommentBean commentBean = enterpriseCommentBeans.get(position);
		((ItemViewHolder)holder).fillData(commentBean);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent drops the XML layout parameters, so full width and content
		// height are set by hand on the next line.
		View view = mInflater.inflate(R.layout.new_enterprise_comment_item, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ItemViewHolder(view);
	}
	
	class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		CircleImageView person_photo;
		TextView person_name;
		TextView time;
		TextView say_content;
		LinearLayout images_layout;
		RelativeLayout zwfz;
		Button zwfz_value;
		RelativeLayout gscj;
		Button gscj_value;
		RelativeLayout msfw;
		Button msfw_value;
		RelativeLayout hrtd;
		Button hrtd_value;
		RelativeLayout gzdy;
		Button gzdy_value;
		LinearLayout gradeLayout;
		LinearLayout gradeTextLayout;

		public ItemViewHolder(View view) {
			super(view);
			view.setOnClickListener(this);
			person_photo = (CircleImageView)view.findViewById(R.id.person_photo);
			person_name = (TextView)view.findViewById(R.id.person_name);
			time = (TextView)view.findViewById(R.id.time);
			say_content = (TextView)view.findViewById(R.id.say_content);
			images_layout = (LinearLayout)view.findViewById(R.id.images_layout);
			zwfz = (RelativeLayout)view.findViewById(R.id.zwfz);
			zwfz_value = (Button)view.findViewById(R.id.zwfz_value);
			gscj = (RelativeLayout)view.findViewById(R.id.gscj);
			gscj_value = (Button)view.findViewById(R.id.gscj_value);
			msfw = (RelativeLayout)view.findViewById(R.id.msfw);
			msfw_value = (Button)view.findViewById(R.id.msfw_value);
			hrtd = (RelativeLayout)view.findViewById(R.id.hrtd);
			hrtd_value = (Button)view.findViewById(R.id.hrtd_value);
			gzdy = (RelativeLayout)view.findViewById(R.id.gzdy);
			gzdy_value = (Button)view.findViewById(R.id.gzdy_value);
			gradeLayout = (LinearLayout)view.findViewById(R.id.grade_layout);
			gradeTextLayout = (LinearLayout)view.findViewById(R.id.test11);
		}
		
		
		@Override
		public void onClick(View v) {
		}
		
		public void fillData(NewEnterpriseCommentBean newEnterpriseCommentBean) {
			// A null bean leaves a recycled row showing whatever it was last bound to.
			if (newEnterpriseCommentBean != null){
				PhotoImageLoader.disPlayImg(ctx,newEnterpriseCommentBean.getMemberPicture(),person_photo);
			    person_name.setText(newEnterpriseCommentBean.getMemberName());
				time.setText(newEnterpriseCommentBean.getTime());
				say_content.setText(newEnterpriseCommentBean.getCommentContent());
				successImage(newEnterpriseCommentBean.getPictures());
				String HRAttribute = newEnterpriseCommentBean.getHRAttitude();
				String CompanyOneLook = newEnterpriseCommentBean.getCompanyOneLook();
				String interview = newEnterpriseCommentBean.getInterview();
				String develop = newEnterpriseCommentBean.getDevelop();
				String salary = newEnterpriseCommentBean.getSalary();
				// 没有评分按 0 (不显示评分)
				int grade = TextUtils.isEmpty(newEnterpriseCommentBean.getGrade()) ? 0 : Integer.parseInt(newEnterpriseCommentBean.getGrade());
				// A grade that is not a number makes Integer.parseInt throw on the line above;
				// zero hides both the grade images and their captions.
				if (grade == 0){
					gradeTextLayout.setVisibility(View.GONE);
					gradeLayout.setVisibility(View.GONE);
				}else {
					gradeTextLayout.setVisibility(View.VISIBLE);
					gradeLayout.setVisibility(View.VISIBLE);
					// Example with grade 3: children 0 to 2 get grade01 to grade03, the rest get
					// the normal drawable, and only caption 2 is shown. Child i of gradeLayout is
					// paired with child i of gradeTextLayout and with images[i], so
					// gradeTextLayout needs at least as many children.
					for (int i = 0; i < gradeLayout.getChildCount(); i++) {
						ImageView childAt;
						if(i < grade){
							childAt =(ImageView) gradeLayout.getChildAt(i);
							childAt.setImageResource(images[i]);
						}else {
							childAt =(ImageView) gradeLayout.getChildAt(i);
							childAt.setImageDrawable(ctx.getResources().getDrawable(R.drawable.normal));
						}
						if (i == grade-1){
							gradeTextLayout.getChildAt(i).setVisibility(View.VISIBLE);
						}else {
							// INVISIBLE keeps each hidden caption's space, so the one shown
							// caption keeps its place in the row.
							gradeTextLayout.getChildAt(i).setVisibility(View.INVISIBLE);
						}
					}

				}
				// Each rating row is shown with its text only when the bean has a value, and set
				// back to GONE otherwise so a recycled row drops the old value.
				if (!TextUtils.isEmpty(HRAttribute)){
					hrtd.setVisibility(View.VISIBLE);
					hrtd_value.setText(HRAttribute);
				}else {
					hrtd.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(CompanyOneLook)){
					gscj.setVisibility(View.VISIBLE);
					gscj_value.setText(CompanyOneLook);
				}else {
					gscj.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(interview)){
					msfw.setVisibility(View.VISIBLE);
					msfw_value.setText(interview);
				}else {
					msfw.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(develop)){
					zwfz.setVisibility(View.VISIBLE);
					zwfz_value.setText(develop);
				}else {
					zwfz.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(salary)){
					gzdy.setVisibility(View.VISIBLE);
					gzdy_value.setText(salary);
				}else {
					gzdy.setVisibility(View.GONE);
				}
			}
		}

		private void successImage(final String imageUrl) {

			// Cleared on every bind so a recycled row never keeps the previous comment's pictures;
			// an empty string leaves the area empty.
			images_layout.removeAllViews();
			if(TextUtils.isEmpty(imageUrl))return;
			// Example: "a,,b,c,d" gives five entries; only indexes 0 to 2 are used, the empty
			// index 1 is skipped, so image1 shows a, image3 shows b and image2 stays as inflated.
			final String[] picUrls  = imageUrl.split(",");
			if(picUrls == null || picUrls.length == 0)return;

			int[] ids ={R.id.image1,R.id.image2,R.id.image3,R.id.image4,R.id.image5,R.id.image6};

			// A new picture layout is inflated on each bind and added only after the loop, even
			// when every URL was empty.
			RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.layout_interact_image, null);
			// at most three pictures are shown
			for (int i = 0; i < picUrls.length; i++) {
				if(i>=3)break;
				final int position = i;
				final String url = picUrls[i];
				if(TextUtils.isEmpty(url))continue;
				ImageView iv = (ImageView) layout.findViewById(ids[i]);
				PhotoImageLoader.disPlayImg(ctx,url,iv);
				iv.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The viewer gets the whole split array and this entry's index in it, and
						// that index counts skipped empty entries too.
						Intent photoUrlIntent = new Intent(ctx, ChatImageActivity.class);
						photoUrlIntent.putExtra("picUrls",picUrls);
						photoUrlIntent.putExtra("position",position);
						ctx.startActivity(photoUrlIntent);
					}
				});
			}

			images_layout.addView(layout);
		}
	}

	/**
	 * Grade drawables by index: a grade of n uses entries 0 to n-1.
	 */
	private int[] images = new int[]{R.drawable.grade01,R.drawable.grade02,R.drawable.grade03,R.drawable.grade04,R.drawable.grade05,
			R.drawable.grade06,R.drawable.grade07,R.drawable.grade08,R.drawable.grade09,R.drawable.grade10};
}
