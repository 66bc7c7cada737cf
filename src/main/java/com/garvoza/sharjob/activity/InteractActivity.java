/*
 * Shows a pull-to-refresh list of interact posts for the user passed in the launching intent, and
 * sends praise, transmit and comment requests for single posts. Every request gets its own
 * ResponseHandler, whose type decides on success which handler method parses the JSON with Gson
 * and updates currentInteractBeans and the adapter. The first page is fetched on create, on
 * pull-to-refresh, after any activity result, and when scrolling stops at the bottom of a list
 * with fewer than 20 items. Longer lists fetch the next page instead. currentPage, loadingMore and
 * the swipe spinner are shared state that the list handlers and ResponseHandler.finish keep in
 * step.
 */
package com.garvoza.sharjob.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.garvoza.sharjob.adapter.InteractListAdapter;
import com.garvoza.sharjob.bean.InteractBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.InteractListResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back and camera views and is registered with the adapter as
 * its operator listener, so row actions arrive in praiseInteract, transmitInteract,
 * commentInteract and enterFriendCenter.
 */
public class InteractActivity extends BaseActivity implements View.OnClickListener,InteractListAdapter.InteractOperatorListener
{
    private RecyclerView interactList;
    private TextView TvBack;
    private ImageView IvTakePhoto;
    private String userName;
    private String userPhotoUrl;
    private String userSign;
    private String userBg;
    private InteractListAdapter interactListAdapter;
    private LinearLayoutManager mLayoutManager;
    private HttpRequestUtils httpRequestUtils;
    /**
     * Items backing the adapter. Each first-page load replaces it, while refresh and next-page
     * results grow it in place, so it is null until the first successful load.
     */
    private ArrayList<InteractBean> currentInteractBeans;
    private Gson mGson;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Adapter position of the last visible row, updated in onScrolled and compared with the item
     * count when scrolling stops.
     */
    private int lastVisibleItem;

    /**
     * Action request kinds; they do not overlap INIT, REFLESH and MORE, so one int in
     * ResponseHandler tells all six apart.
     */
    private static final int COMMENT_INTERACT = 1;
    private static final int TRANSMIT_INTERACT = 2;
    private static final int PRAISE_INTERACT = 3;

    /**
     * Next page number to request. It is reset to 1 by initInteractList and raised after a
     * first-page load and after a non-empty next page. Example: the first load sends page 1,
     * success sets it to 2, and loadMore then asks for page 2.
     */
    private int currentPage = 1;
    // 下一页请求未回来时不再请求
    private boolean loadingMore;
    private InteractBean operatorInteractBean;

    public static final int INIT = 1001;
    public static final int REFLESH = 1002;
    public static final int MORE = 1003;

    /**
     * Order matters: the intent extras must be read before initMemberData passes them to the
     * adapter, and the adapter and layout manager must exist before initView attaches them and
     * setListener registers on them.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact_layout);
        handleIntent();
        findView();
        initMemberData();
        initView();
        setListener();
        initInteractList();
    }
    private void handleIntent()
    {
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        userPhotoUrl = intent.getStringExtra("userPhotoUrl");
        userSign = intent.getStringExtra("userSign");
        userBg = intent.getStringExtra("userBg");
    }
    @Override public void findView()
    {
        interactList = (RecyclerView)findViewById(R.id.interact_list);
        TvBack = (TextView)findViewById(R.id.back);
        IvTakePhoto = (ImageView)findViewById(R.id.take_pic_icon);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
    }
    @Override @SuppressLint("NewApi") public void initView()
    {
        interactList.setLayoutManager(mLayoutManager);
        interactList.setItemAnimator(new DefaultItemAnimator());
        interactList.setAdapter(interactListAdapter);
        interactListAdapter.notifyDataSetChanged();
    }
    @Override public void initMemberData()
    {
        interactListAdapter = new InteractListAdapter(this);
        interactListAdapter.setUserInfo(userName, userSign, userPhotoUrl, userBg);
        mLayoutManager = new LinearLayoutManager(this);
        httpRequestUtils = new HttpRequestUtils(this);
        mGson = new Gson();
    }
    @Override public void setListener()
    {
        TvBack.setOnClickListener(this);
        IvTakePhoto.setOnClickListener(this);
        interactListAdapter.setmInteractOperatorListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override public void onRefresh()
            {
                initInteractList();
            }
        });
        interactList.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int currentCount = interactListAdapter.getItemCount();
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到底部：不满一页则重新加载，否则加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == currentCount)
                {
                    // 20 matches the requested pageSize. Example: with 15 items the last row is
                    // position 14, 14 + 1 equals 15 at idle, and since 15 is under 20 the first
                    // page is fetched again. With 40 items and row 39 visible, loadMore runs
                    // instead.
                    if (currentCount < 20)
                    {
                        initInteractList();
                    }
                    else
                    {
                        loadMore();
                    }
                }
            }
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll event so the idle check above compares against the
                // latest position.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }
    /**
     * Requests page currentPage with 20 items. loadingMore stays set until ResponseHandler.finish
     * clears it for the MORE type, so further idle events at the bottom return early in the
     * meantime.
     */
    private void loadMore()
    {
        if (loadingMore)
        {
            return;
        }
        loadingMore = true;
        RequestParams requestParams = new RequestParams();
        // Falls back to an empty member id when no userId preference is stored.
        String memberId = PreferenceUtils.getPrefString(this, "userId", "");
        requestParams.put("pageSize", "20");
        requestParams.put("page",currentPage);
        requestParams.put("memberId",memberId);
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setType(MORE);
        httpRequestUtils.getInteractList(requestParams,responseHandler);
    }
    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.take_pic_icon:
                // Started for a result with request code 1; onActivityResult then reloads the
                // first page.
                Intent intent =  new Intent(this,PublicTalkActivity.class);
                intent.putExtra("activity","interact");
                startActivityForResult(intent,1);
                break;
        }
    }
    /**
     * Replaces the whole list with the response's items. currentPage is raised even when that list
     * is empty. A null response leaves everything unchanged.
     */
    private void handleInitInteractList(JSONObject response)
    {
        if (response != null)
        {
            InteractListResponse interactListResponse = mGson.fromJson(response.toString(),new TypeToken<InteractListResponse>(){}.getType());
            currentInteractBeans = interactListResponse.getInteractBeans();
            interactListAdapter.setData(currentInteractBeans);
            interactListAdapter.notifyDataSetChanged();
            currentPage++;
        }
    }

    /**
     * Puts newer items at the front of the existing list. currentInteractBeans cannot be null
     * here, because refleshInteractList sets REFLESH only when the list has items. An empty result
     * changes nothing.
     */
    private void handleRefleshInteractList(JSONObject response)
    {
        if (response != null)
        {
            InteractListResponse interactListResponse = mGson.fromJson(response.toString(),new TypeToken<InteractListResponse>(){}.getType());
            ArrayList<InteractBean> newInteractBeans = interactListResponse.getInteractBeans();
            if (newInteractBeans == null || newInteractBeans.size() <= 0)
            {

            }
            else
            {
                currentInteractBeans.addAll(0,newInteractBeans);
                interactListAdapter.setData(currentInteractBeans);
                interactListAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Appends the new page after the current items. currentPage is raised only when the page had
     * items, so an empty page is requested again next time.
     */
    private void handleMoreInteractList(JSONObject response)
    {
        if (response != null)
        {
            InteractListResponse interactListResponse = mGson.fromJson(response.toString(),new TypeToken<InteractListResponse>(){}.getType());
            ArrayList<InteractBean> newInteractBeans = interactListResponse.getInteractBeans();
            if (newInteractBeans == null || newInteractBeans.size() <= 0)
            {

            }
            else
            {
                int lastPosition = currentInteractBeans.size();
                currentInteractBeans.addAll(lastPosition,newInteractBeans);
                currentInteractBeans.remove(0);// setData会再插入头部占位
                interactListAdapter.setData(currentInteractBeans);
                interactListAdapter.notifyDataSetChanged();
                currentPage++;
            }
        }
    }
    /**
     * Cursor-style next page: sends the last item's postId with requstType "2", typed MORE so
     * handleMoreInteractList appends the result. It returns early when there are no items, since
     * then there is no last postId to send.
     */
    private void loadMoreInteractList()
    {
        if (currentInteractBeans == null || currentInteractBeans.size() <= 0)
        {
            return;
        }
        String memberId = PreferenceUtils.getPrefString(this, "userId", "");
        RequestParams requestParams = new RequestParams();
        ResponseHandler responseHandler = new ResponseHandler(this);

        int lastPosition = currentInteractBeans.size();
        requestParams.put("postId",currentInteractBeans.get(lastPosition-1).getPostId());
        requestParams.put("requstType","2");
        requestParams.put("memberId", memberId);
        requestParams.put("pageSize", "20");
        responseHandler.setType(MORE);
        httpRequestUtils.getInteractList(requestParams,responseHandler);
    }
    /**
     * With items, sends the first (front) item's postId with requstType "1" as a REFLESH request.
     * Without items, it falls back to a first-page request typed INIT with requstType "3" and
     * pageSize 20.
     */
    private void refleshInteractList()
    {
        String memberId = PreferenceUtils.getPrefString(this, "userId", "");
        RequestParams requestParams = new RequestParams();
        ResponseHandler responseHandler = new ResponseHandler(this);
        requestParams.put("memberId",memberId);
        if (currentInteractBeans != null && currentInteractBeans.size() > 0)
        {
            requestParams.put("postId",currentInteractBeans.get(0).getPostId());
            requestParams.put("requstType","1");
            responseHandler.setType(REFLESH);
        }
        else
        {
            responseHandler.setType(INIT);
            requestParams.put("requstType","3");
            requestParams.put("pageSize", "20");
        }
        httpRequestUtils.getInteractList(requestParams,responseHandler);
    }
    private void initInteractList()
    {
        // Resetting here means every call asks for page 1, whatever page was reached before.
        currentPage = 1;
        String memberId = PreferenceUtils.getPrefString(this, "userId", "");
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId",memberId);
        requestParams.put("page",currentPage);
        requestParams.put("pageSize", "20");
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setType(INIT);
        httpRequestUtils.getInteractList(requestParams,responseHandler);
    }
    /**
     * Status 200 counts as success and shows a fixed toast; any other status shows the server's
     * message instead.
     */
    private void handlePraiseResponse(JSONObject response)
    {
        CommonResponse commonResponse = mGson.fromJson(response.toString(),new TypeToken<CommonResponse>(){}.getType());
        if (200 == commonResponse.getStatus())
        {
            showToast("点赞成功");
        }
        else
        {
            showToast(commonResponse.getMessage());
        }
    }
    /**
     * Same status rule as the praise handler; no list data is touched either way.
     */
    private void handleTransmitResponse(JSONObject response)
    {
        CommonResponse commonResponse = mGson.fromJson(response.toString(),new TypeToken<CommonResponse>(){}.getType());
        if (200 == commonResponse.getStatus())
        {
            showToast("转发成功");
        }
        else
        {
            showToast(commonResponse.getMessage());
        }
    }
    /**
     * On success the whole list is redrawn with notifyDataSetChanged, but no item data is changed
     * here.
     */
    private void handleCommentResponse(JSONObject response)
    {
        CommonResponse commonResponse = mGson.fromJson(response.toString(),new TypeToken<CommonResponse>(){}.getType());
        if (200 == commonResponse.getStatus())
        {
            interactListAdapter.notifyDataSetChanged();
            showToast("评论成功");
        }
        else
        {
            showToast(commonResponse.getMessage());
        }
    }
    /**
     * One instance per request. setType must be called before the request is sent, because success
     * and finish branch on type. As an inner class it reads and writes the activity's fields
     * directly.
     */
    class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler
    {
        private int type;
        public void setType(int type)
        {
            this.type = type;
        }
        public ResponseHandler(Context context)
        {
            super(context);
        }
        /**
         * Logs and toasts the throwable's message; the list and currentPage stay as they were.
         */
        @Override public void fail(Throwable throwable)
        {
            Logger.v(throwable.getMessage());
            showToast(throwable.getMessage());
        }
        /**
         * Only INIT and MORE need cleanup. INIT stops the spinner after any first-page request,
         * whether from create, pull, scroll reload or activity result. MORE clears loadingMore so
         * the next bottom scroll can request again. REFLESH and action types do nothing here.
         */
        @Override public void finish()
        {
            // 首页加载(含下拉刷新)结束: 停止转圈
            if (type == INIT)
            {
                swipeRefreshLayout.setRefreshing(false);
            }
            else if (type == MORE)
            {
                loadingMore = false;
            }
        }
        @Override public void start()
        {

        }
        /**
         * Dispatches on the type set before sending; a type matching none of the six is ignored.
         */
        @Override public void success(JSONObject response)
        {
            if (type == COMMENT_INTERACT)
            {
                handleCommentResponse(response);
            }
            else if (type == PRAISE_INTERACT)
            {
                handlePraiseResponse(response);
            }
            else if (type == INIT)
            {
                handleInitInteractList(response);
            }
            else if (type == MORE)
            {
                handleMoreInteractList(response);
            }
            else if (type == REFLESH)
            {
                handleRefleshInteractList(response);
            }
            else if (type == TRANSMIT_INTERACT)
            {
                handleTransmitResponse(response);
            }
        }
        /**
         * A JSON array response only shows a toast and does not change the list.
         */
        @Override public void success(JSONArray array)
        {
            showToast("success  JSONArray");
        }
        @Override public void successAfter()
        {
        }
    }
    /**
     * Sends memberId and the row's postId as a PRAISE_INTERACT request; the row is also kept in
     * operatorInteractBean.
     */
    @Override public void praiseInteract(InteractBean interactBean)
    {
        operatorInteractBean = interactBean;
        String memberId = PreferenceUtils.getPrefString(this, "userId", "");
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId",memberId);
        requestParams.put("postId",interactBean.getPostId());
        ResponseHandler praiseResponseHandler = new ResponseHandler(this);
        praiseResponseHandler.setType(PRAISE_INTERACT);
        httpRequestUtils.praiseInteract(requestParams,praiseResponseHandler);

    }
    @Override public void transmitInteract(InteractBean interactBean, String commentString)
    {
        operatorInteractBean = interactBean;
        String postId;
        // When getZhuanfaStatus is 0 the post's own postId is sent; otherwise getZhuanfaId is sent
        // as postId. The text typed by the user goes as content.
        if (interactBean.getZhuanfaStatus() == 0)
        {
            postId = interactBean.getPostId();
        }
        else
        {
            postId = interactBean.getZhuanfaId();
        }
        String memberId = PreferenceUtils.getPrefString(this, "userId", "");
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId",memberId);
        requestParams.put("postId",postId);
        requestParams.put("content",commentString);
        ResponseHandler transmitResponseHandler = new ResponseHandler(this);
        transmitResponseHandler.setType(TRANSMIT_INTERACT);
        httpRequestUtils.transmitInteract(requestParams,transmitResponseHandler);
    }
    /**
     * Same request shape as praise plus the content text, typed COMMENT_INTERACT so success
     * redraws the list.
     */
    @Override public void commentInteract(InteractBean interactBean, String commentString)
    {
        operatorInteractBean = interactBean;
        String memberId = PreferenceUtils.getPrefString(this, "userId", "");
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId",memberId);
        requestParams.put("postId",interactBean.getPostId());
        requestParams.put("content",commentString);
        ResponseHandler commentResponseHandler = new ResponseHandler(this);
        commentResponseHandler.setType(COMMENT_INTERACT);
        httpRequestUtils.commentInteract(requestParams,commentResponseHandler);
    }

    @Override public void enterFriendCenter(InteractBean interactBean)
    {
        Intent intent = new Intent(this,PersonalHomePageActivity.class);
        // The extra key is spelled personMemeberId, and the row's member id is sent under that
        // exact key.
        intent.putExtra("personMemeberId",interactBean.getMemberId());
        startActivity(intent);
    }

    /**
     * Reloads the first page whatever the request and result codes are, so the list is fetched
     * again after returning from PublicTalkActivity even when nothing was published.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        initInteractList();
    }
}
