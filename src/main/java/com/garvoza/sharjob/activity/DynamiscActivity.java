/*
 * Shows one member's feed of posts in a list whose first row is a header with that member's name,
 * photo and background. The member comes from the launching intent, and the page opens by
 * requesting page 1. Later pages are requested when the list is scrolled to its last row. Every
 * request's reply goes to a ResponseHandler whose type decides whether the data replaces the list,
 * is appended to it, or is ignored. When the feed belongs to the signed-in user, a publish button
 * is shown, and tapping the header lets the user pick a new background, which is shown at once and
 * then uploaded.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.DynamiscListAdapter;
import com.garvoza.sharjob.bean.DynamiscBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.DynamiscListResponse;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.util.TakePhotoUtil;
import com.garvoza.sharjob.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamiscActivity extends BaseActivity implements DynamiscListAdapter.DynamiscHeadItemClick,
        TakePhotoUtil.TakeListener, View.OnClickListener, DynamiscListAdapter.DynamiscItemClick {

    private RecyclerView dynamiscList;
    private TextView TvBack;
    private ImageView IvTakePhoto;
    /**
     * Backing list handed to the adapter; it is replaced on each page-1 load and grown by each
     * later page.
     */
    private ArrayList<DynamiscBean> dynamiscBeans;
    private LinearLayoutManager mLayoutManager;
    private DynamiscListAdapter dynamiscListAdapter;

    private final static int pageSize = 20;
    private int page = 1;
    // 最后可见item的位置
    private int lastVisibleItem;
    private LoadingDialog mLoadingDialog;
    private TakePhotoUtil mTakePhotoUtil;
    private HttpRequestUtils httpRequestUtils;
    private ResponseHandler responseHandler;
    private Gson mGson;
    /**
     * Whose feed is shown; it is sent with every list request and compared with the stored
     * "userId" to decide whether the feed is the viewer's own.
     */
    private String memberId;
    private String userName;
    private String userPhotoUrl;
    private TextView TvTitle;
    private String userBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_layout);
        // Order matters: the intent extras must be read before initMemberData passes them to the
        // adapter, and initMemberData must create the layout manager, adapter and photo helper
        // before initView and setListener use them.
        handleIntent();
        findView();
        initMemberData();
        initView();
        setListener();
        initDynamiscList();
    }

    private void handleIntent() {
        memberId = getIntent().getStringExtra("memberId");
        userName = getIntent().getStringExtra("userName");
        userPhotoUrl = getIntent().getStringExtra("userPhotoUrl");
        userBg = getIntent().getStringExtra("userBg");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void findView() {
        dynamiscList = (RecyclerView) findViewById(R.id.dynamisc_list);
        TvBack = (TextView) findViewById(R.id.back);
        IvTakePhoto = (ImageView) findViewById(R.id.take_pic_icon);
        mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
        TvTitle = (TextView) findViewById(R.id.sign_on_content);

    }

    @Override
    public void initView() {
        dynamiscList.setLayoutManager(mLayoutManager);
        dynamiscList.setItemAnimator(new DefaultItemAnimator());
        dynamiscList.setAdapter(dynamiscListAdapter);
        String myId = PreferenceUtils.getPrefString(this, "userId", "");
        // A missing memberId makes equals return false, so the feed is then treated as someone
        // else's and the publish icon stays hidden.
        if (myId.equals(memberId)) {
            TvTitle.setText("我的动态");
            IvTakePhoto.setVisibility(View.VISIBLE);
        }else {
            TvTitle.setText(userName+ " 的动态");
            IvTakePhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void initMemberData() {
        mTakePhotoUtil = new TakePhotoUtil(this, true, 2560, 1200);
        dynamiscListAdapter = new DynamiscListAdapter(this);
        dynamiscListAdapter.setUserInfo(userName, userPhotoUrl, userBg);
        mLayoutManager = new LinearLayoutManager(this);
        // This handler is kept for page-1 loads only; loadMore and editPersonInfo create their
        // own, so their types never overwrite INIT here.
        responseHandler = new ResponseHandler(this);
        httpRequestUtils = new HttpRequestUtils(this);
        mGson = new Gson();

    }

    @Override
    public void setListener() {
        TvBack.setOnClickListener(this);
        IvTakePhoto.setOnClickListener(this);
        dynamiscListAdapter.setDynamiscItemClick(this);
        dynamiscListAdapter.setDynamiscHeadItemClick(this);

        dynamiscList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int currentCount = dynamiscListAdapter.getItemCount();
                super.onScrollStateChanged(recyclerView, newState);
                // The load only runs once scrolling has stopped with the adapter's final row in
                // view. With fewer than 20 rows (say 12), the list is treated as not full and page
                // 1 is requested again. With 20 or more rows, the next page is requested instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1) == currentCount) {
                    if (currentCount < pageSize) {
                        initDynamiscList();
                    } else {
                        loadMore();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This value is updated on every scroll step so that onScrollStateChanged can
                // compare it with the item count once scrolling stops.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        mTakePhotoUtil.setTakeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.take_pic_icon:
                Intent intent = new Intent(this, PublicTalkActivity.class);
                intent.putExtra("activity", "dynamisc");
                // Request code 200 brings this activity back through onActivityResult, which
                // reloads the list after a post is published.
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    /**
     * 请求类型
     */
    public static final int INIT = 1001;
    public static final int REFLESH = 1002;
    public static final int MORE = 1003;
    public static final int EDIT_USER_INFO = 1004;

    /**
     * This is the next page to ask for. It is reset to 1 by initDynamiscList and increased only
     * after a successful reply, so a first load leaves it at 2 and the next loadMore asks for page
     * 2.
     */
    private int currentPage = 1;
    // 下一页请求未回来时不再请求
    private boolean loadingMore;

    private void initDynamiscList() {
        currentPage = 1;
        RequestParams requestParams = new RequestParams();
        responseHandler.setType(INIT);
        requestParams.put("memberId", memberId);
        requestParams.put("page", currentPage);
        requestParams.put("pageSize", "20");
        // The reply arrives on responseHandler with type INIT and is handled by
        // handleInitDynamisc.
        httpRequestUtils.getMyDynamiscList(requestParams, responseHandler);
    }

    /**
     * 动态列表更多数据
     *
     */
    private void loadMore() {
        // The flag is set here and cleared in ResponseHandler.finish, so scroll events during a
        // pending request send no duplicate page request.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        RequestParams requestParams = new RequestParams();
        // 请求参数设置
        requestParams.put("pageSize", "20");
        requestParams.put("page", currentPage);
        requestParams.put("memberId", memberId);

        // A separate handler with type MORE is used so the shared INIT handler keeps its type and
        // its finish call can clear loadingMore.
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setType(MORE);
        httpRequestUtils.getMyDynamiscList(requestParams, responseHandler);
    }

    /**
     * 处理列表的更多数据
     *
     * @param response 服务器返回的数据
     */
    private void handleLoadMore(JSONObject response) {
        DynamiscListResponse dynamiscListResponse = mGson.fromJson(response.toString(),
                new TypeToken<DynamiscListResponse>() {
                }.getType());
        if (null != dynamiscListResponse && 200 == dynamiscListResponse.getStatus()) {
            ArrayList<DynamiscBean> newDynamiscBeans = dynamiscListResponse.getDynamiscBeans();
            if (null != newDynamiscBeans && newDynamiscBeans.size() > 0) {
                dynamiscBeans.addAll(newDynamiscBeans);
                // Removing the first row keeps exactly one header after the adapter adds its
                // placeholder again.
                dynamiscBeans.remove(0);// setDynamiscList会再插入头部占位
                dynamiscListAdapter.setDynamiscList(dynamiscBeans);
                dynamiscListAdapter.notifyDataSetChanged();
                // The page number only advances when rows arrive, so after an empty or failed page
                // the next scroll asks for the same page again.
                currentPage++;
            }
        }
    }

    /**
     * 动态的初始加载返回数据处理
     *
     * @param response 服务器返回的数据
     */
    private void handleInitDynamisc(JSONObject response) {
        // A page-1 reply replaces the whole list; a non-200 status leaves the current rows and
        // shows the server message.
        if (null != response) {
            DynamiscListResponse dynamiscListResponse = mGson.fromJson(response.toString(),
                    new TypeToken<DynamiscListResponse>() {
                    }.getType());
            if (200 == dynamiscListResponse.getStatus()) {
                dynamiscBeans = dynamiscListResponse.getDynamiscBeans();
                dynamiscListAdapter.setDynamiscList(dynamiscBeans);
                dynamiscListAdapter.notifyDataSetChanged();
                currentPage++;
            } else {
                showToast(dynamiscListResponse.getMessage());
            }
        }
    }

    /**
     * 编辑用户背景图
     *
     * @param path 图片的Base64字符串
     */
    private void editPersonInfo(String path) {
        // The background is saved for the stored signed-in user rather than for memberId; the
        // header click only allows this when the two are equal.
        String userId = PreferenceUtils.getPrefString(this, "userId", "");
        RequestParams params = new RequestParams();
        params.put("bg", path);
        params.put("memberId", userId);
        ResponseHandler responseHandler = new ResponseHandler(this);
        // The success handler has no branch for EDIT_USER_INFO, so a successful upload causes no
        // further change; only a failure shows a toast.
        responseHandler.setType(EDIT_USER_INFO);
        httpRequestUtils.editPersonInfo(params, responseHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Codes 200 (publish screen) and 201 (post detail) both fall through to a full reload
            // from page 1. Codes 0 to 2 are passed to the photo helper, which reports the chosen
            // image through result.
            switch (requestCode) {
                case 200:
                    // 发布动态
                case 201:
                    initDynamiscList();
                    break;
                case 0:
                case 1:
                case 2:
                    if (resultCode != 0) {
                        mTakePhotoUtil.activityResult(requestCode, resultCode, data,
                                1024);
                    }
                    break;
            }

        }
    }

    /**
     * Each instance carries the type of the request it serves, which must be set before the
     * request is sent, and its callbacks route the reply to the matching handle method.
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
        public void fail(Throwable paramThrowable) {
            Logger.v(paramThrowable.getMessage());
            showToast(paramThrowable.getMessage());
        }

        @Override
        public void finish() {
            // Only MORE requests use the in-flight flag, so INIT and edit replies leave it
            // untouched.
            if (type == MORE) {
                loadingMore = false;
            }
        }

        @Override
        public void start() {

        }

        @Override
        public void success(JSONObject response) {
            if (type == INIT) {
                handleInitDynamisc(response);
            } else if (type == MORE) {
                handleLoadMore(response);
            }
        }

        @Override
        public void success(JSONArray response) {

            // The list endpoint is handled as a JSON object; an array reply only produces a toast.
            showToast("success  JSONArray");

        }

        @Override
        public void successAfter() {

        }
    }

    @Override
    public void result(File picFile) {
        if (picFile != null) {
            // The file URI is shown in the header straight away, while a 100×100 downsampled copy
            // is turned into a string and uploaded.
            String path = "file://" + picFile.getAbsolutePath();
            BitmapFactory.decodeFile(picFile.getAbsolutePath());
            String filePic = CommonUtils.convertBitmapToString(CommonUtils.decodeSampledBitmapFromResource(
                    picFile.getAbsolutePath(), 100, 100));
            dynamiscListAdapter.setUserPicture(path);
            // Only row 0, the header, is redrawn, so the rest of the list is not rebuilt.
            dynamiscListAdapter.notifyItemChanged(0);
            editPersonInfo(filePic);
        } else {
            showToast("上传失败");
        }

    }

    @Override
    public void dynamiscItemClick(String postId) {
        Intent intent = new Intent(this, InteractDetailActivity.class);
        intent.putExtra("memberId", this.memberId);
        intent.putExtra("postId", postId);
        // Request code 201 makes onActivityResult reload the feed when the detail screen returns
        // RESULT_OK.
        startActivityForResult(intent, 201);

    }

    @Override
    public void dynamiscHeadItemClick() {
        String memberId = PreferenceUtils.getPrefString(this,
                "userId", "");
        // Header taps on another member's feed do nothing; only the owner can open the picture
        // selector.
        if(this.memberId.equals(memberId)){
            mTakePhotoUtil.showSelectDialog("");
        }
    }
}
