/*
 * Lists enterprises in a RecyclerView from the ArrayList of EnterpriseBean given to
 * setEnterpriseList. Once that list holds 20 or more entries, a footer row from recycleview_foot
 * follows the last enterprise; it is created but never bound. Each enterprise row shows name,
 * address, nature, vocation, a grade drawn as up to ten visible children, a logo with a bundled
 * fallback, and up to two rows of feature buttons built from a comma-separated string. Tapping a
 * row starts EnterpriseActivity with the bound enterprise's id.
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
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.EnterpriseActivity;
import com.garvoza.sharjob.bean.EnterpriseBean;
import com.garvoza.sharjob.util.PhotoImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context ctx;
    private Resources res;
    private LayoutInflater mInflater;
    private ArrayList<EnterpriseBean> enterpriseBeans;
    private List<Object> list;
    private static final int ITEM_TYPE = 1;
    private static final int FOOT_TYPE = 0;

    public EnterpriseListAdapter(Context context) {
        this.ctx = context;
        res = ctx.getResources();
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Keeps the caller's list without copying it and without notifying the RecyclerView.
     */
    public void setEnterpriseList(ArrayList<EnterpriseBean> enterpriseBeans) {
        this.enterpriseBeans = enterpriseBeans;
    }

    @Override
    public int getItemCount() {
        // 满一页(20条)以上时最后加一个底部"加载更多"，不占最后一家企业的位置
        return enterpriseBeans != null ? enterpriseBeans.size() + (enterpriseBeans.size() >= 20 ? 1 : 0) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount reaches 20 only when there are 20 or more enterprises (19 gives 19, 20
        // gives 21), so the last position is the footer exactly when one was added. With 25
        // enterprises the count is 26 and position 25 is the footer.
        if (getItemCount() >= 20 && position + 1 == getItemCount()) {
            return FOOT_TYPE;
        }
        return ITEM_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail the instanceof check and get no data, so the get below only ever
        // sees enterprise indices.
        if (holder instanceof ItemViewHolder) {
            EnterpriseBean enterpriseBean = enterpriseBeans.get(position);
            ((ItemViewHolder) holder).fillData(enterpriseBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == FOOT_TYPE) {
            View view = mInflater.inflate(R.layout.recycleview_foot, null);
            // The view is inflated without a parent, so match-parent width is set here explicitly
            // to make the row span the list.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FootViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.enterprise_list_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView enterpriseLogo, authIcon, hotIcon;
        TextView enterpriseName, enterpriseNatureValue, enterpriseType, enterpriseGradeText, enterpriseAddress, englishName, enterpriseGrade, mostEva;
        EnterpriseBean enterpriseBean;
        LinearLayout gradeLayout, featureLayout;

        public ItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            hotIcon = (ImageView) view.findViewById(R.id.hot_icon);
            enterpriseName = (TextView) view.findViewById(R.id.enterprise_name);
            enterpriseAddress = (TextView) view.findViewById(R.id.enterprise_address);
            enterpriseNatureValue = (TextView) view.findViewById(R.id.enterprise_nature_value);
            enterpriseType = (TextView) view.findViewById(R.id.enterprise_type);
            enterpriseLogo = (ImageView) view.findViewById(R.id.enterprise_logo);
            enterpriseGradeText = (TextView) view.findViewById(R.id.enterprise_grade_txt);
            mostEva = (TextView) view.findViewById(R.id.most_eva);
            featureLayout = (LinearLayout) view.findViewById(R.id.feature_layout);
            gradeLayout = (LinearLayout) view.findViewById(R.id.enterprise_grade);
        }

        @Override
        public void onClick(View v) {
            // A holder that was never bound sends an empty companyId instead of null.
            String companyId = "";
            if (enterpriseBean != null) {
                companyId = enterpriseBean.getEnterpriseId();
            }
            Intent intent = new Intent(ctx, EnterpriseActivity.class);
            intent.putExtra("companyId", companyId);
            ctx.startActivity(intent);
        }

        public void fillData(EnterpriseBean enterpriseBean) {
            this.enterpriseBean = enterpriseBean;
            enterpriseName.setText(enterpriseBean.getEnterpriseName());
            enterpriseAddress.setText(enterpriseBean.getEnterpriseAddress());
            enterpriseNatureValue.setText(enterpriseBean.getEnterpriseNature());
            enterpriseType.setText(enterpriseBean.getEnterpriseVocation());
            enterpriseGradeText.setText("评分：" + enterpriseBean.getEnterpriseGrade() + "分");
            // gradeLayout needs at least ten children. Each slot below the grade is shown: grade 7
            // makes children 0–6 visible and 7–9 invisible. INVISIBLE keeps their space, so the
            // row width stays fixed. A grade above 10 shows all ten, and one at or below 0 shows
            // none.
            for (int i = 0; i < 10; i++) {
                if (i < enterpriseBean.getEnterpriseGrade()) {
                    gradeLayout.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    gradeLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
            // The bundled logo is set before any load so a recycled row starts from the default
            // image rather than the previous enterprise's logo.
            enterpriseLogo.setImageDrawable(ctx.getResources().getDrawable(R.drawable.mins_logo));
            mostEva.setText(enterpriseBean.getEnterpriseDescript());
            if (!TextUtils.isEmpty(enterpriseBean.getEnterpriseLogo())) {
                PhotoImageLoader.displaySmallLogo(ctx, enterpriseBean.getEnterpriseLogo(), enterpriseLogo);
            } else {
                enterpriseLogo.setImageResource(R.drawable.mins_logo);
            }

            // A space is appended before splitting, so "A,B,C,D,E,F" becomes A, B, C, D, E and "F
            // " with a trailing space. Null and empty classics are excluded by the isEmpty check
            // below.
            String[] features = ("" + enterpriseBean.getEnterpriseClassics() + " ").split(",");
            // 复用的条目先清掉上一家企业的标签
            featureLayout.removeAllViews();

            if (!TextUtils.isEmpty(enterpriseBean.getEnterpriseClassics())) {
                if (features != null && features.length > 0) {
                    // Both rows are inflated fresh on every bind, so their buttons start from the
                    // layout's defaults. The second row is simply not added when there are four or
                    // fewer tags.
                    LinearLayout featureItemLayout1 = (LinearLayout) mInflater.inflate(R.layout.evaluate_item_layout, null);
                    LinearLayout featureItemLayout2 = (LinearLayout) mInflater.inflate(R.layout.evaluate_item_layout, null);

                    // More than four tags fill the four-button first row and continue in the
                    // second. With six tags, E and "F " land on buttons 0 and 1 of the second row.
                    // getChildAt returns null past a row's last child, so the null checks skip
                    // tags that have no button.
                    if (features != null && features.length > 4) {
                        for (int i = 0; i < features.length; i++) {
                            if (i < 4) {
                                Button featureButton = (Button) featureItemLayout1.getChildAt(i);
                                if (featureButton != null) {
                                    featureButton.setVisibility(View.VISIBLE);
                                    featureButton.setText(features[i]);
                                }
                            } else {
                                Button featureButton = (Button) featureItemLayout2.getChildAt(i - 4);
                                if (featureButton != null) {
                                    featureButton.setVisibility(View.VISIBLE);
                                    featureButton.setText(features[i]);
                                }

                            }
                        }
                        featureLayout.addView(featureItemLayout1);
                        featureLayout.addView(featureItemLayout2);
                    } else {
                        for (int i = 0; i < features.length; i++) {
                            Button featureButton = (Button) featureItemLayout1.getChildAt(i);
                            if (featureButton != null) {
                                featureButton.setVisibility(View.VISIBLE);
                                featureButton.setText(features[i]);

                            }

                        }
                        featureLayout.addView(featureItemLayout1);
                    }
                }
            }

        }
    }

    /**
     * Has no bound data; its content comes entirely from the recycleview_foot layout.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View view) {
            super(view);
        }
    }
}
