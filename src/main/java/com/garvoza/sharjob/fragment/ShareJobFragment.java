/*
 * Builds a home screen with a rotating image carousel, a list of rated enterprises and a grid of
 * member pictures, plus header buttons for search and a pop-up menu. onCreateView sets up helpers
 * and views, then fires three HTTP requests, each with its own ResponseHandler tagged by a type
 * constant. On success, the handler dispatches on that tag to a parser that turns the JSON into a
 * response bean with Gson, stores the list in a field and rebuilds the matching section. The host
 * activity is cast to MainActivity in onAttach, which runs before onCreateView, so the helpers
 * built there receive a non-null context.
 */
package com.garvoza.sharjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.EnterpriseActivity;
import com.garvoza.sharjob.activity.MainActivity;
import com.garvoza.sharjob.activity.PersonalHomePageActivity;
import com.garvoza.sharjob.activity.SearchEnterpriseActivity;
import com.garvoza.sharjob.adapter.ImageAdapter;
import com.garvoza.sharjob.adapter.MienImageAdapter;
import com.garvoza.sharjob.bean.HomeCarouselBean;
import com.garvoza.sharjob.bean.HomeEnterpriseBean;
import com.garvoza.sharjob.bean.HomeMemberBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.HomeCarouselResponse;
import com.garvoza.sharjob.response.HomeEnterpriseResponse;
import com.garvoza.sharjob.response.HomeMemeberResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.view.CircleFlowIndicator;
import com.garvoza.sharjob.view.MorePopupWindow;
import com.garvoza.sharjob.view.ViewFlow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享职位
 *
 */
public class ShareJobFragment extends Fragment implements OnClickListener {
    /**
     * Log tag, also used by ResponseHandler when logging raw success payloads.
     */
    private final static String TAG = "ShareJobFragment";

    /**
     * Tags stored in each ResponseHandler so the shared success callback knows which parser to
     * run.
     */
    private static final int HOME_CAROUSEL = 1;
    private static final int HOME_MEMBER = 2;
    private static final int HOME_ENTERPRISE = 3;
    //上下文对象
    private MainActivity mContext;
    private ViewFlow viewFlow;
    private View mainView;
    private float density;

    //GSON类
    private Gson mGson;
    //HTTPutil
    private HttpRequestUtils httpRequestUtils;
    //轮播图集合
    private ArrayList<HomeCarouselBean> mCarouselBeans;
    //企业集合
    private ArrayList<HomeEnterpriseBean> mEnterpriseBeans;
    //会员集合
    private ArrayList<HomeMemberBean> mMemberBeans;
    //图片适配器
    private ImageAdapter imageAdapter;
    private CircleFlowIndicator indic;
    private LayoutInflater mInflater;
    private ImageView IvMainSearch;
    private ImageView IvMainAdd;
    private MienImageAdapter<Object> mienImageAdapter;
    private MorePopupWindow morePopupWindow;
    private RelativeLayout mainHeaderLayout;
    private LinearLayout enterpriseEvaLayout;
    private LinearLayout ouersMienLayout;
    private TextView userMore;
    private TextView enterpriseMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout parameters are not applied here;
        // the fragment manager attaches the returned view itself.
        mainView = inflater.inflate(R.layout.fragment_share_job_layout, null);
        mInflater = inflater;
        // Order matters: initMemberData must run first because initView reads mCarouselBeans, and
        // initData must set density before any click can open the pop-up.
        initMemberData();
        initView();
        initData();
        setListener();
        requestData();
        return mainView;
    }

    /**
     * Each request gets a separate handler instance because the type tag is per-handler state;
     * each response writes only its own list and section.
     */
    private void requestData() {
        ResponseHandler carouseHandler = new ResponseHandler(mContext);
        carouseHandler.setType(HOME_CAROUSEL);
        httpRequestUtils.getHomeCarousel(new RequestParams(), carouseHandler);
        ResponseHandler enterpriseHandler = new ResponseHandler(mContext);
        enterpriseHandler.setType(HOME_ENTERPRISE);
        httpRequestUtils.getHomeEnterprise(new RequestParams(), enterpriseHandler);
        ResponseHandler memberHandler = new ResponseHandler(mContext);
        memberHandler.setType(HOME_MEMBER);
        httpRequestUtils.getHomeMember(new RequestParams(), memberHandler);
    }

    /**
     * Relies on mContext having been set by onAttach, which the fragment lifecycle calls before
     * onCreateView.
     */
    private void initMemberData() {
        mGson = new Gson();
        httpRequestUtils = new HttpRequestUtils(mContext);
        mCarouselBeans = new ArrayList<HomeCarouselBean>();
        mEnterpriseBeans = new ArrayList<HomeEnterpriseBean>();
        mMemberBeans = new ArrayList<HomeMemberBean>();
        imageAdapter = new ImageAdapter(mContext);
    }

    private void initView() {
        userMore = (TextView) mainView.findViewById(R.id.more_ours_mien);
        enterpriseMore = (TextView) mainView.findViewById(R.id.more_enterprise);
        morePopupWindow = new MorePopupWindow(getActivity());

        // The carousel timer starts here, before any adapter is set; images arrive later when
        // handleCarouselResponse attaches imageAdapter.
        viewFlow = (ViewFlow) mainView.findViewById(R.id.viewflow);
        CircleFlowIndicator indic = (CircleFlowIndicator) mainView.findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(4500);
        viewFlow.setSelection(0);
        viewFlow.startAutoFlowTimer();
        // The list is still empty at this point, so the side buffer is 0 until the carousel
        // response updates it.
        viewFlow.setmSideBuffer(mCarouselBeans.size());

        IvMainSearch = (ImageView) mainView.findViewById(R.id.main_search);
        IvMainAdd = (ImageView) mainView.findViewById(R.id.main_add);

        enterpriseEvaLayout = (LinearLayout) mainView.findViewById(R.id.enterprise_evaluate_layout);
        ouersMienLayout = (LinearLayout) mainView.findViewById(R.id.mien_layout);
        mainHeaderLayout = (RelativeLayout) mainView.findViewById(R.id.enterprise_main_head);

        // Adds an empty member item as a placeholder; successOurMien clears it with removeAllViews
        // once members load.
        initOurMien();
    }

    private void initData() {
        // Screen density converts dp-style sizes to pixels in onClick; with density 2.0 the 180
        // popup width becomes 360 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        mienImageAdapter = new MienImageAdapter<Object>(getActivity());
    }

    /**
     * All four views share the fragment as listener, and onClick tells them apart by view id.
     */
    private void setListener() {
        IvMainSearch.setOnClickListener(this);
        IvMainAdd.setOnClickListener(this);
        userMore.setOnClickListener(this);
        enterpriseMore.setOnClickListener(this);
    }

    /**
     * Inflates three fixed rows whose clicks open EnterpriseActivity without a company id extra.
     */
    private void initEnterPriseEvaluate() {
        for (int i = 0; i < 3; i++) {
            RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.enterprise_evaluate_item, null);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), EnterpriseActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            enterpriseEvaLayout.addView(layout);
        }
    }

    private void initOurMien() {
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.mien_item, null);
        ouersMienLayout.addView(layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the fragment is hosted by any activity other
        // than MainActivity.
        mContext = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search:
                Intent intent = new Intent(getActivity(), SearchEnterpriseActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.main_add:
                // The guard stops a second tap from showing the already visible pop-up again.
                if (!morePopupWindow.isShowing()) {
                    morePopupWindow.setWidth((int) (180 * density));
                    int[] location = new int[2];
                    mainHeaderLayout.getLocationOnScreen(location);
                    // The pop-up's top edge sits at the bottom of the header on screen; with the
                    // header at y 50 and height 120, y is 170, and the window is placed 10 pixels
                    // in from the right.
                    int y = location[1] + mainHeaderLayout.getHeight();
                    morePopupWindow.showAtLocation(IvMainAdd, Gravity.TOP | Gravity.RIGHT, 10, y);
                }

                break;

            case R.id.more_ours_mien:
                // Hands navigation to the host activity, passing the id of the view that names the
                // target section.
                mContext.skipFragment(R.id.ourselves_title);

                break;
            case R.id.more_enterprise:
                mContext.skipFragment(R.id.enterprise_title);
                break;
            default:
                break;
        }
    }


    /**
     * JSON callback whose behaviour depends on the type set after construction; an unset type
     * stays 0, matching no branch, so success does nothing.
     */
    class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public ResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void start() {

        }

        @Override
        public void fail(Throwable e) {
            // Failures are only logged, so the affected section keeps whatever it showed before.
            Logger.v(e.getMessage());
        }

        @Override
        public void success(JSONObject response) {
            Logger.v(TAG, response.toString());
            if (type == HOME_CAROUSEL) {
                handleCarouselResponse(response);
            } else if (type == HOME_ENTERPRISE) {
                // Timestamps logged before and after parsing give the time spent building the
                // enterprise rows.
                Log.v("StartTime", "start = " + System.currentTimeMillis());
                handleEnterpriseResponse(response);
                Log.v("EndTime", "end = " + System.currentTimeMillis());
            } else if (type == HOME_MEMBER) {
                handleMemebrResponse(response);
            }
        }

        @Override
        public void finish() {
        }

        /**
         * Array-shaped responses are ignored; all three endpoints are handled only as JSON
         * objects.
         */
        @Override
        public void success(JSONArray response) {
        }

        @Override
        public void successAfter() {

        }
    }

    private void handleCarouselResponse(JSONObject response) {
        // The JSONObject is turned back into a string so Gson can map it onto the response bean.
        HomeCarouselResponse homeCarouselResponse = mGson.fromJson(response.toString(), new TypeToken<HomeCarouselResponse>() {
        }.getType());
        // Only status 200 with a non-null list replaces the carousel; anything else leaves the
        // current images and adapter in place.
        if (200 != homeCarouselResponse.getStatus() || homeCarouselResponse.getCarouseBeans() == null) {
            return;
        }
        mCarouselBeans = homeCarouselResponse.getCarouseBeans();
        imageAdapter.setCarousels(mCarouselBeans);
        // The side buffer is updated to the new count before the adapter is attached, so the flow
        // is configured for the new number of images.
        viewFlow.setmSideBuffer(mCarouselBeans.size());
        viewFlow.setAdapter(imageAdapter);
    }

    private void handleMemebrResponse(JSONObject response) {
        // No status check is made here; a null member list reaches successOurMien, which just
        // clears the section.
        HomeMemeberResponse homeMemebrResponse = mGson.fromJson(response.toString(), new TypeToken<HomeMemeberResponse>() {
        }.getType());
        mMemberBeans = homeMemebrResponse.getMemberBeans();
        successOurMien();
    }

    private void successOurMien() {
        // Clearing before the empty check means an empty or null result removes the placeholder
        // and leaves the section blank.
        ouersMienLayout.removeAllViews();
        if (mMemberBeans == null || mMemberBeans.size() == 0) {
            return;
        }
        // Six fixed image slots in mien_item; with eight members only the first six are shown, and
        // with four members slots five and six keep their layout defaults.
        int[] imageIds = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6};

        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.mien_item, null);
        // only as many members as there are image slots can be shown
        for (int i = 0; i < mMemberBeans.size() && i < imageIds.length; i++) {
            // Declared final so the click listener below can capture this member.
            final HomeMemberBean homeMemberBean = mMemberBeans.get(i);
            // A null entry leaves its slot untouched; the next member still uses its own index, so
            // slots are not packed together.
            if (homeMemberBean == null) {
                continue;
            }
            ImageView imageView = (ImageView) layout.findViewById(imageIds[i]);
            PhotoImageLoader.disPlayImg(mContext, homeMemberBean.getMemberPicture(), imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
                    // The receiving activity reads the member id under the key personMemeberId.
                    intent.putExtra("personMemeberId", homeMemberBean.getMemberId());
                    getActivity().startActivity(intent);
                }
            });
        }
        ouersMienLayout.addView(layout);
    }


    private void handleEnterpriseResponse(JSONObject response) {
        HomeEnterpriseResponse homeEnterpriseResponse = mGson.fromJson(response.toString(), new TypeToken<HomeEnterpriseResponse>() {
        }.getType());
        mEnterpriseBeans = homeEnterpriseResponse.getEnterpriseBeans();
        successEnterPriseEvaluate();
    }

    private void successEnterPriseEvaluate() {
        // Unlike the member section, an empty result returns before clearing, so any rows already
        // shown stay in place.
        if (mEnterpriseBeans == null || mEnterpriseBeans.size() == 0) {
            return;
        }
        enterpriseEvaLayout.removeAllViews();
        // One row is added per enterprise, in list order, with no upper limit.
        for (int i = 0; i < mEnterpriseBeans.size(); i++) {
            final HomeEnterpriseBean enterpriseBean = mEnterpriseBeans.get(i);
            addEnterpriseEvaluate(enterpriseBean);
        }
    }

    /**
     * Inflates a row, fills logo, name, grade icons and grade text, appends it to the list and
     * makes it open that enterprise's page.
     */
    private void addEnterpriseEvaluate(final HomeEnterpriseBean enterpriseBean) {
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.enterprise_evaluate_item, null);
        ImageView enterpriseLogo = (ImageView) layout.findViewById(R.id.enterprise_icon);
        TextView enterpriseName = (TextView) layout.findViewById(R.id.enterprise_name);
        TextView enterpriseGrade = (TextView) layout.findViewById(R.id.enterprise_grade_txt);

        PhotoImageLoader.displaySmallLogo(mContext, enterpriseBean.getEnterpriseLogoUrl(), enterpriseLogo);
        LinearLayout gradeLayout = (LinearLayout) layout.findViewById(R.id.enterprise_grade);
        // The grade layout must have at least ten children; a grade of 7 shows children 0 to 6 and
        // hides 7 to 9, a grade of 0 or less hides all, above 10 shows all.
        for (int i = 0; i < 10; i++) {
            if (i < enterpriseBean.getEnterpriseGrade()) {
                gradeLayout.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps hidden icons taking space, so every row's icons
                // stay aligned.
                gradeLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
        enterpriseName.setText(enterpriseBean.getEnterpriseName());
        enterpriseGrade.setText("评分：" + enterpriseBean.getEnterpriseGrade() + "分");
        enterpriseEvaLayout.addView(layout);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EnterpriseActivity.class);
                // EnterpriseActivity receives the enterprise id under the key companyId.
                intent.putExtra("companyId", enterpriseBean.getEnterpriseId());
                getActivity().startActivity(intent);
            }
        });
    }
}
