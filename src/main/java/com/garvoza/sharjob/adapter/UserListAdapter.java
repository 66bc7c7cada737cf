/*
 * Shows a list of NearUserBean records in a RecyclerView as identical rows and passes taps on a
 * row to an optional listener. The owner hands over the list with setData and may set a list type
 * and a listener. RecyclerView then builds rows in onCreateViewHolder and fills them in
 * onBindViewHolder through ItemViewHolder.fillData. Each holder keeps the bean it last showed, so
 * its click handler can hand that same bean back to the listener.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.NearUserBean;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.view.CircleImageView;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NearUserBean> list;
    private Context ctx;
    private Resources res;
    private AttentionUserListener attentionUserListener;
    private int userListType;
    private String listType;
    /**
     * When listType equals this value, rows hide their attention layout and offer no cancel
     * action. listType is read at bind time, so only rows bound after a change pick it up.
     */
    public static final String FANS_TYPE = "fans_type";

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setAttentionUserListener(AttentionUserListener attentionUserListener) {
        this.attentionUserListener = attentionUserListener;
    }

    public UserListAdapter(Context context) {
        this.ctx = context;
        res = ctx.getResources();
    }

    public void setUserListType(int type) {
        userListType = type;
    }

    /**
     * Keeps the caller's list by reference and signals no change, so the caller must notify the
     * adapter after this call and after any later edit to that list.
     */
    public void setData(ArrayList<NearUserBean> nearUserBeans) {
        this.list = nearUserBeans;
    }

    public interface AttentionUserListener {
        public void onCancelAttention(NearUserBean attentionBean);

        public void onItemClick(NearUserBean nearUserBean);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is bound before setData supplies a list.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NearUserBean nearUserBean = list.get(position);
        // The cast holds because onCreateViewHolder builds only ItemViewHolder, whatever the view
        // type.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.fillData(nearUserBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Inflating with no parent drops the size attributes of the XML root, which is why full
        // width and content height are set by hand below.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_user_item, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout userMainLayout;
        CircleImageView userIcon;
        TextView userName;
        TextView jobIntention;
        TextView graduateSchool;
        TextView hadAttentionText;
        RelativeLayout hadAttentionLayout;
        NearUserBean nearUserBean;

        public ItemViewHolder(View view) {
            super(view);
            userMainLayout = (RelativeLayout) view.findViewById(R.id.ouers_item_main_layout);
            userIcon = (CircleImageView) view.findViewById(R.id.user_photo);
            userName = (TextView) view.findViewById(R.id.user_name);
            jobIntention = (TextView) view.findViewById(R.id.job_Intention);
            graduateSchool = (TextView) view.findViewById(R.id.graduate_school);
            hadAttentionText = (TextView) view.findViewById(R.id.had_attention_text);
            hadAttentionLayout = (RelativeLayout) view.findViewById(R.id.had_attention_layout);
            userMainLayout.setOnClickListener(this);
            hadAttentionLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps do nothing. The listener is read at tap time, so it may be
            // set after rows are bound.
            if (attentionUserListener != null) {
                if (v.getId() == R.id.ouers_item_main_layout) {
                    attentionUserListener.onItemClick(nearUserBean);
                } else if (v.getId() == R.id.had_attention_layout) {
                    attentionUserListener.onCancelAttention(nearUserBean);
                }
            }
        }

        public void fillData(NearUserBean nearUserBean) {
            // The bean is stored even when null, so a tap then reports null, and a null bean
            // leaves every view as it was.
            this.nearUserBean = nearUserBean;
            if (nearUserBean != null) {
                PhotoImageLoader.disPlayImg(ctx, nearUserBean.getUserPic(), userIcon);
                userName.setText(nearUserBean.getUserName());
                jobIntention.setText(nearUserBean.getUserZhiwei());
                // Address "A" and education "B" give "A/B". An empty address shows the education
                // alone, even when that is empty too.
                if (TextUtils.isEmpty(nearUserBean.getUserAddress())) {
                    graduateSchool.setText(nearUserBean.getEduaction());
                } else if (TextUtils.isEmpty(nearUserBean.getEduaction())) {
                    graduateSchool.setText(nearUserBean.getUserAddress());
                } else {
                    graduateSchool.setText(nearUserBean.getUserAddress() + "/" + nearUserBean.getEduaction());
                }
                // Visibility is set in both branches because holders are reused. A null, empty or
                // any other listType shows the layout.
                if (!TextUtils.isEmpty(listType) && listType.equals(FANS_TYPE)) {
                    hadAttentionLayout.setVisibility(View.GONE);
                } else {
                    hadAttentionLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
