/*
 * Shows the hot comments for one company in a vertical list and lets the user open a screen to
 * write a new comment. The company id comes from the launching intent and is sent as the qiyeId
 * parameter of the list request. The shared ResponseHandler shows the loading dialog when the
 * request starts and hides it on finish, failure or success. It passes a parsed JSON object to
 * handleCommentList, which replaces the adapter's data and redraws the list. The list is requested
 * again in onResume and onActivityResult, so returning from the comment screen brings in fresh
 * comments.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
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
import com.garvoza.sharjob.adapter.HotCommentAdapter;
import com.garvoza.sharjob.bean.NewEnterpriseCommentBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.NewEnterpriseCommentResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseHotCommentActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayoutManager mLayoutManager;
    private HotCommentAdapter hotCommentAdapter;
    /**
     * Holds the list from the last successful response. Each reload replaces it whole rather than
     * appending to it.
     */
    private ArrayList<NewEnterpriseCommentBean> enterpriseCommentBeans;

    private RecyclerView hotCommentList;
    private TextView TvBack;
    private ImageView IvCommentImage;

    private String companyId;
    private ResponseHandler responseHandler;
    private HttpRequestUtils httpRequestUtils;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_hot_comment);
        // The company id must be read before any request is built. initMemberData must run before
        // initView, which hands the layout manager and adapter created there to the RecyclerView.
        handleIntent();
        initMemberData();
        findView();
        initView();
        setListener();
    }

    private void handleIntent() {
        companyId = getIntent().getStringExtra("companyId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first show and on every return to the foreground, so the list is
        // fetched right after onCreate and again whenever a screen on top of this one closes.
        getCommentList();
    }

    @Override
    public void findView() {
        hotCommentList = (RecyclerView) findViewById(R.id.hot_comment_list);
        TvBack = (TextView) findViewById(R.id.back);
        IvCommentImage = (ImageView) findViewById(R.id.edit_icon);
        mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
    }

    @Override
    public void initView() {
        hotCommentList.setLayoutManager(mLayoutManager);
        hotCommentList.setItemAnimator(new DefaultItemAnimator());
        hotCommentList.setAdapter(hotCommentAdapter);

    }

    @Override
    public void initMemberData() {
        mLayoutManager = new LinearLayoutManager(this);
        hotCommentAdapter = new HotCommentAdapter(this);
        responseHandler = new ResponseHandler(this);
        httpRequestUtils = new HttpRequestUtils(this);
        mGson = new Gson();
        enterpriseCommentBeans = new ArrayList<NewEnterpriseCommentBean>();
    }

    @Override
    public void setListener() {
        TvBack.setOnClickListener(this);
        IvCommentImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.edit_icon:
            Intent commmentIntent = new Intent(this, CommentEnterpriseActivity.class);
            // Passes the same company id on so the new comment is filed against this company.
            commmentIntent.putExtra("companyId", companyId);
            startActivity(commmentIntent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code, since the returning screen may have added a comment.
        getCommentList();
    }

    /**
     * Requests only page 1 with a page size of 100, so comments past the hundredth are never
     * fetched.
     */
    private void getCommentList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("qiyeId", companyId);
        requestParams.put("page", "1");
        requestParams.put("pageSize", "100");
        httpRequestUtils.getHotCommentList(requestParams, responseHandler);
    }

    /**
     * Parses the whole response with Gson. On status 200 the adapter receives the new list and
     * notifyDataSetChanged redraws every row; any other status shows the server's message as a
     * toast.
     */
    private void handleCommentList(JSONObject response) {
        NewEnterpriseCommentResponse enterpriseCommentResponse = mGson.fromJson(response.toString(), new TypeToken<NewEnterpriseCommentResponse>() {
        }.getType());
        if (null != enterpriseCommentResponse && 200 == enterpriseCommentResponse.getStatus()) {
            enterpriseCommentBeans = enterpriseCommentResponse.getNewEnterpriseCommentBeans();
            hotCommentAdapter.setData(enterpriseCommentBeans);
            hotCommentAdapter.notifyDataSetChanged();
        } else {
            showToast(enterpriseCommentResponse.getMessage());
        }
    }

    /**
     * An inner class so its callbacks can reach the activity's dialog and toast. One instance is
     * created in initMemberData and reused for every list request.
     */
    class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {

        public ResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void fail(Throwable error) {
            Logger.v((error.getMessage()));
            showToast(error.getMessage());
            mLoadingDialog.dismissDialog();
        }

        @Override
        public void finish() {
            mLoadingDialog.dismissDialog();
        }

        @Override
        public void start() {
            mLoadingDialog.showDialog();
        }

        @Override
        public void success(JSONArray response) {

        }

        @Override
        public void success(JSONObject response) {
            // The dialog is dismissed here as well as in finish. A null body is ignored, which
            // leaves the current list on screen.
            mLoadingDialog.dismissDialog();
            if (null != response) {
                handleCommentList(response);
            }
        }

        @Override
        public void successAfter() {

        }

    }

}
