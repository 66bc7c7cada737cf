/*
 * Feeds a RecyclerView with a profile header followed by one row per DynamiscBean. setDynamiscList
 * inserts an empty placeholder bean at index 0 so that position 0 maps to the header. The header's
 * name, avatar and background come from setUserInfo or setUserPicture, not from the list.
 * getItemViewType returns 0 for the header and 1 for every other row, and onCreateViewHolder turns
 * those into HeadViewHolder and ItemOneViewHolder. Row clicks and header long clicks go to the
 * optional callback interfaces, and nothing happens while a callback is unset.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.DynamiscBean;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.view.CircleImageView;

import java.util.List;

public class DynamiscListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context ctx;
    private Resources res;
    private LayoutInflater mInflater;
    private List<DynamiscBean> dynamiscBeans;

    /**
     * Header data shown at position 0. Any of the three may be null, and an empty or null
     * bgPicture falls back to a bundled drawable in onBindViewHolder.
     */
    private String userName, userPhoto, bgPicture;

    public void setDynamiscItemClick(DynamiscItemClick dynamiscItemClick) {
        this.dynamiscItemClick = dynamiscItemClick;
    }

    public void setDynamiscHeadItemClick(DynamiscHeadItemClick dynamiscHeadItemClick) {
        this.dynamiscHeadItemClick = dynamiscHeadItemClick;
    }

    private DynamiscItemClick dynamiscItemClick;

    private DynamiscHeadItemClick dynamiscHeadItemClick;

    public void setUserInfo(String userName, String userPhot, String bgPicture) {
        this.userName = userName;
        this.userPhoto = userPhot;
        this.bgPicture = bgPicture;
    }

    /**
     * Replaces only the header background and keeps the name and avatar from setUserInfo.
     */
    public void setUserPicture(String userPicture) {
        this.bgPicture = userPicture;
    }

    public DynamiscListAdapter(Context context) {
        this.ctx = context;
        res = ctx.getResources();
        mInflater = LayoutInflater.from(context);
    }

    public void setDynamiscList(List<DynamiscBean> dynamiscBeans) {
        DynamiscBean dynamiscBean = new DynamiscBean();
        this.dynamiscBeans = dynamiscBeans;
        // The adapter keeps the caller's list itself rather than a copy, so this insert grows the
        // caller's list by one. Each call on the same list adds another placeholder, and a null
        // list throws here.
        dynamiscBeans.add(0, dynamiscBean);

    }

    @Override
    public int getItemCount() {
        // Counts the header placeholder, so three beans passed to setDynamiscList report four
        // rows.
        return dynamiscBeans != null ? dynamiscBeans.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header (type 0). Every other position ends as type 1 whatever
        // getDynamiscType returns, because 1 is also the default. The bean lookup runs first, so
        // position must lie within the list.
        int viewType = 1;
        DynamiscBean dynamiscBean = dynamiscBeans.get(position);
        if (position == 0) {
            viewType = 0;
        } else{
            if (dynamiscBean.getDynamiscType() == 1) {
                viewType = 1;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeadViewHolder) {
            ((HeadViewHolder)holder).fillDataToView();
            ((HeadViewHolder)holder).personName.setText(userName);
            PhotoImageLoader.disPlayImg(ctx, userPhoto, ((HeadViewHolder)holder).personIcon);
            // TextUtils.isEmpty treats null and "" alike, so either one shows the bundled
            // background.
            if (TextUtils.isEmpty(bgPicture)) {
                ((HeadViewHolder)holder).dynamiscBackground.setImageDrawable(ctx.getResources().getDrawable(R.drawable.hehe));
            } else {
                PhotoImageLoader.disPlayImg(ctx, bgPicture, ((HeadViewHolder)holder).dynamiscBackground);
            }
        } else if(holder instanceof ItemOneViewHolder) {
            // Indexes the same list that holds the placeholder, so position 1 is the caller's
            // first bean.
            DynamiscBean dynamiscBean = dynamiscBeans.get(position);
            ((ItemOneViewHolder)holder).fillDataToView(dynamiscBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Layouts are inflated without a parent, so the inflater does not apply their root layout
        // parameters.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.dynamisc_item_head_layout, null);
            holder = new HeadViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.dynamisc_item_body_one, null);
            holder = new ItemOneViewHolder(view);
        }
        return holder;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder{

        ImageView dynamiscBackground;
        CircleImageView personIcon;
        TextView personName;

        public HeadViewHolder(View view) {
            super(view);
            dynamiscBackground = (ImageView) view.findViewById(R.id.dynamics_background_pic);
            personIcon = (CircleImageView) view.findViewById(R.id.person_photo);
            personName = (TextView) view.findViewById(R.id.person_name);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (dynamiscHeadItemClick != null)
                        dynamiscHeadItemClick.dynamiscHeadItemClick();

                    // Returning false reports the long click as not consumed. The header callback
                    // runs before that whenever it is set.
                    return false;
                }
            });
        }

        public void fillDataToView() {

        }

    }

    class ItemOneViewHolder extends RecyclerView.ViewHolder{

        TextView month, day, text;
        ImageView imageOne;
        LinearLayout imageLayout;
        DynamiscBean dynamiscBean;

        public ItemOneViewHolder(View view) {
            super(view);
            month = (TextView) view.findViewById(R.id.month);
            imageOne = (ImageView) view.findViewById(R.id.pic_one);
            day = (TextView) view.findViewById(R.id.day);
            text = (TextView) view.findViewById(R.id.text_one);
            imageLayout = (LinearLayout) view.findViewById(R.id.more_pic_layout);

            // Reads dynamiscBean at click time, so the id sent belongs to the bean most recently
            // bound to this recycled holder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dynamiscItemClick != null) {
                        dynamiscItemClick.dynamiscItemClick(dynamiscBean.getDynamiscId());
                    }
                }
            });

        }

        public void fillDataToView(DynamiscBean dynamiscBean) {
            this.dynamiscBean = dynamiscBean;
            text.setText(dynamiscBean.getDynamiscContent());
            month.setText(dynamiscBean.getMonth());
            day.setText(dynamiscBean.getDay());
            // dynamiscPicture holds comma-separated URLs. One URL shows the single image. Two or
            // more fill only the first two children of more_pic_layout, so "a.jpg,b.jpg,c.jpg"
            // shows a.jpg and b.jpg and drops c.jpg. split drops trailing empty pieces, so
            // "a.jpg," counts as one URL.
            String pictures = dynamiscBean.getDynamiscPicture();
            if (!TextUtils.isEmpty(pictures)) {
                String[] picUrl = pictures.split(",");
                if (picUrl != null && picUrl.length > 0) {
                    if (picUrl.length == 1) {
                        imageOne.setVisibility(View.VISIBLE);
                        imageLayout.setVisibility(View.GONE);
                        PhotoImageLoader.disPlayImg(ctx, picUrl[0], imageOne);
                    } else {
                        imageOne.setVisibility(View.GONE);
                        imageLayout.setVisibility(View.VISIBLE);
                        ImageView picOne = (ImageView) imageLayout.getChildAt(0);
                        ImageView picTwo = (ImageView) imageLayout.getChildAt(1);
                        PhotoImageLoader.disPlayImg(ctx, picUrl[0], picOne);
                        PhotoImageLoader.disPlayImg(ctx, picUrl[1], picTwo);
                    }

                } else {
                    // Reached when the string holds only commas, since ",," splits into an empty
                    // array.
                    imageOne.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                }
            } else {
                // Both image areas are hidden explicitly so a recycled holder does not keep the
                // images of an earlier bean.
                imageOne.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
            }
        }
    }

    class ItemTwoViewHolder extends RecyclerView.ViewHolder{

        TextView month, day, text;
        ImageView imageOne, imageTwo, imageThree, imageFour;
        public ItemTwoViewHolder(View view) {
            super(view);
            month = (TextView) view.findViewById(R.id.month);
            imageOne = (ImageView) view.findViewById(R.id.image_one);
            imageTwo = (ImageView) view.findViewById(R.id.image_two);
            imageThree = (ImageView) view.findViewById(R.id.image_three);
            imageFour = (ImageView) view.findViewById(R.id.image_four);
            day = (TextView) view.findViewById(R.id.day);
            text = (TextView) view.findViewById(R.id.text_one);
        }
    }

    /**
     * Invoked on a long press of the header row.
     */
    public interface DynamiscHeadItemClick{
        public void dynamiscHeadItemClick();
    }

    /**
     * Receives the id of the bean bound to the tapped row.
     */
    public interface DynamiscItemClick{
        public void dynamiscItemClick(String dynamiscId);
    }

}
