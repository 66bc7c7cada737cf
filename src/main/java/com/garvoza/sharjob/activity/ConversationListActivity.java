/*
 * Shows the stored user's recent conversations and opens a chat with the friend the user taps. The
 * list is fetched again on every onResume and whenever a broadcast with the message-received
 * action arrives. Each successful fetch replaces recentMessageBeans and the adapter's data, and
 * item clicks read that same list by position. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it lives as long as the activity.
 */
package com.garvoza.sharjob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.RecentMessageAdapter;
import com.garvoza.sharjob.bean.RecentMessageBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.RecentMessageResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView recentMsgListView;
    private RecentMessageAdapter recentMessageAdapter;
    private HttpRequestUtils httpRequestUtils;
    private Gson mGson;
    private TextView TvBack;
    /**
     * Null until the first successful reply, then replaced whole by each later one. It is the same
     * list handed to the adapter, which keeps onItemClick's positions in step with the rows on
     * screen.
     */
    private ArrayList<RecentMessageBean> recentMessageBeans;
    private MessageReceiver mMessageReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_conv_list);
        initMemberData();
        findView();
        setListener();
        initView();
        // Registering in onCreate, paired with the unregister in onDestroy, keeps broadcast
        // refreshes coming even while the activity is paused, not only while it is visible.
        registerMessageReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches each time the screen comes to the foreground, including the first start right
        // after onCreate.
        getRecentMessage();
    }

    @Override
    public void findView() {
        recentMsgListView = (ListView) findViewById(R.id.conv_list_view);
        TvBack = (TextView) findViewById(R.id.back);
        mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
    }

    @Override
    public void initView() {
        recentMsgListView.setAdapter(recentMessageAdapter);
    }

    @Override
    public void initMemberData() {
        recentMessageAdapter = new RecentMessageAdapter(this);
        httpRequestUtils = new HttpRequestUtils(this);
        mGson = new Gson();
    }

    @Override
    public void setListener() {
        TvBack.setOnClickListener(this);
        recentMsgListView.setOnItemClickListener(this);
    }

    private void getRecentMessage() {
        // The user id comes from preferences and defaults to an empty string, which is still sent
        // as memberId. A new handler is built for each request.
        String userId = PreferenceUtils.getPrefString(this, "userId", "");
        ResponseHandler responseHandler = new ResponseHandler(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", userId);
        httpRequestUtils.getRecentMessage(requestParams, responseHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes recentMessageBeans directly, and the friend id is passed to
        // ChatActivity as the otherMemberId extra.
        RecentMessageBean recentMessageBean = recentMessageBeans.get(position);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("otherMemberId", recentMessageBean.getFriendId());
        startActivity(intent);
    }

    class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
        public ResponseHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void fail(Throwable throwable) {
            // A failure is only logged, so the previous list stays on screen.
            Logger.v(throwable.getMessage());
            mLoadingDialog.dismissDialog();
        }

        @Override
        public void start() {
            mLoadingDialog.showDialog();
        }

        @Override
        public void finish() {
            mLoadingDialog.dismissDialog();
        }

        @Override
        public void success(JSONObject object) {
            mLoadingDialog.dismissDialog();
            Gson gson = new Gson();
            Type type = new TypeToken<RecentMessageResponse>() {
            }.getType();
            RecentMessageResponse recentMessageResponse = gson.fromJson(object.toString(), type);
            // A reply with any status other than 200 is ignored, leaving the previous list and
            // adapter data in place.
            if (200 == recentMessageResponse.getStatus()) {
                recentMessageBeans = recentMessageResponse.getRecentMessageBeans();
                // 没有会话时也要清掉列表里的旧行，否则点旧行越界
                if (recentMessageBeans == null) {
                    recentMessageBeans = new ArrayList<RecentMessageBean>();
                }
                recentMessageAdapter.setData(recentMessageBeans);
                recentMessageAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void success(JSONArray array) {

        }

        @Override
        public void successAfter() {

        }
    }

    /**
     * 广播接收者
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only matters for ordered broadcasts; for normal broadcasts every matching
        // receiver gets the intent.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.garvoza.sharjob.MESSAGE_RECEIVED_ACTION");
        registerReceiver(mMessageReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garvoza.sharjob.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                // Each matching broadcast triggers a full fetch, so several messages arriving
                // close together cause one request each.
                getRecentMessage();
            }
        }
    }
}
