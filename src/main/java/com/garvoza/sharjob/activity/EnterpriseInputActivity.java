/*
 * Collects the text of a new comment about a company and posts it to the server. The company id
 * comes from the launching intent, and the member id is read from the userId preference when Save
 * is pressed. getRequestParams builds the request, or warns about empty input and returns null;
 * saveEnterpriseComment sends it only when it is non-null. The ResponseHandler shows the loading
 * dialog while the request runs and closes the screen when the server replies with status 200; any
 * other status shows the server's message.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseInputActivity extends BaseActivity implements View.OnClickListener {

    private EditText EtCommonInputValue;
    private Button BtSave;
    private TextView TvBack;
    private String companyId;

    private ResponseHandler responseHandler;
    private HttpRequestUtils httpRequestUtils;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_input);
        // handleIntent runs first so companyId is set before any save. findView must come before
        // setListener, which attaches click handlers to the views it found.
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
    public void findView() {
        TvBack = (TextView) findViewById(R.id.back);
        EtCommonInputValue = (EditText) findViewById(R.id.common_input_value);
        BtSave = (Button) findViewById(R.id.save);
        mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initMemberData() {
        httpRequestUtils = new HttpRequestUtils(this);
        responseHandler = new ResponseHandler(this);
    }

    @Override
    public void setListener() {
        TvBack.setOnClickListener(this);
        BtSave.setOnClickListener(this);
    }

    /**
     * Returns null for empty input, so callers must check before sending. If no userId preference
     * is stored, the default empty string is sent as memberId.
     */
    private RequestParams getRequestParams() {
        RequestParams requestParams = null;
        String content = EtCommonInputValue.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入");
        } else {
            String memberId = PreferenceUtils.getPrefString(this, "userId", "");
            requestParams = new RequestParams();
            requestParams.put("memberId", memberId);
            requestParams.put("companyId", companyId);
            requestParams.put("content", content);
        }

        return requestParams;
    }

    private void saveEnterpriseComment() {
        RequestParams requestParams = getRequestParams();
        // 参数为空说明没有输入，已提示过用户
        if (requestParams != null) {
            httpRequestUtils.commitEnterpriseComment(requestParams, responseHandler);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            // Back reports RESULT_OK, so a caller that started this screen for a result can reload
            // its comments.
            Intent intent = new Intent(this, NewEnterpirseHotCommentActivity.class);
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.save:
            saveEnterpriseComment();
            break;
        default:
            break;
        }
    }

    class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {

        public ResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void fail(Throwable error) {
            // Dismissal is guarded by isShowing because success and finish both dismiss the dialog
            // for the same request.
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismissDialog();
            }
            Logger.v((error.getMessage()));
        }

        @Override
        public void finish() {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismissDialog();
            }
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
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismissDialog();
            }
            Gson gson = new Gson();
            // A new Gson is made for each reply, and only the status and message of the
            // CommonResponse are read.
            CommonResponse commonResponse = gson.fromJson(response.toString(), new TypeToken<CommonResponse>() {
            }.getType());
            if (200 == commonResponse.getStatus()) {
                // The call is qualified with the activity name because inside this handler a bare
                // finish() would call the handler's own finish callback and leave the screen open.
                EnterpriseInputActivity.this.finish();
            } else {
                showToast(commonResponse.getMessage());
            }
        }

        @Override
        public void successAfter() {

        }

    }
}
