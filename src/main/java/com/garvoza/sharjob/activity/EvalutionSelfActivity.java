/*
 * Lets the logged-in user view and edit the self-evaluation on their profile. On start it requests
 * the person info for the userId preference and prefills the edit field with the stored self
 * comment when one is present. Save sends the edited text as selfComment only if it differs from
 * the loaded value. A single ResponseHandler serves both requests, and setType is called before
 * each request so the success callback knows whether to parse a person-info reply or an edit
 * reply. After a successful edit this screen is finished and the resume screen is opened.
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
import com.garvoza.sharjob.bean.PersonInfoBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.PersonInfoResponse;
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvalutionSelfActivity extends BaseActivity implements View.OnClickListener {
    private EditText EtEvalutionSelf;
    private Button BtSave;
    private TextView TvBack;
    private LoadingDialog mLoadingDialog;
    private ResponseHandler responseHandler;
    private HttpRequestUtils httpRequestUtils;
    /**
     * Tags passed to ResponseHandler.setType to mark which request the shared handler is
     * answering.
     */
    private static final int GET_PERSON_INFO = 1;
    private static final int EDIT_PERSON_INFO = 2;
    /**
     * Holds the self comment as loaded from the server, for comparison in savaPersonInfo. It stays
     * null until a status-200 load assigns it.
     */
    private String evalution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_self);
        initMemberData();
        findView();
        setListener();
        // initData runs last because it uses the handler made in initMemberData, and its reply
        // writes to the edit field found in findView.
        initData();
    }

    @Override
    public void findView() {
        mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
        BtSave = (Button) findViewById(R.id.save);
        TvBack = (TextView) findViewById(R.id.back);
        EtEvalutionSelf = (EditText) findViewById(R.id.evalution_self_edit);
    }

    @Override
    public void initView() {

    }

    private void initData() {
        responseHandler.setType(GET_PERSON_INFO);
        String userId = PreferenceUtils.getPrefString(this, "userId", "");
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", userId);
        httpRequestUtils.getPersonInfo(requestParams, responseHandler);
    }

    @Override
    public void initMemberData() {
        responseHandler = new ResponseHandler(this);
        httpRequestUtils = new HttpRequestUtils(this);
    }

    @Override
    public void setListener() {
        BtSave.setOnClickListener(this);
        TvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.save:
            savaPersonInfo();
            break;
        default:
            break;
        }
    }

    private void savaPersonInfo() {
        String evalution = EtEvalutionSelf.getText().toString();
        // Unchanged text is rejected with a toast. If the load never succeeded, this.evalution is
        // null, equals returns false, and the text is sent.
        if (evalution.equals(this.evalution)) {
            showToast("请输入此次你要编辑的内容");
        } else {
            String userId = PreferenceUtils.getPrefString(this, "userId", "");
            RequestParams requestParams = new RequestParams();
            requestParams.put("selfComment", evalution);
            requestParams.put("memberId", userId);
            responseHandler.setType(EDIT_PERSON_INFO);
            httpRequestUtils.editPersonInfo(requestParams, responseHandler);
        }
    }

    class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
        /**
         * Holds the last value passed to setType. Because one instance serves both requests,
         * success acts on whichever request was marked most recently.
         */
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public ResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void fail(Throwable error) {
            Logger.v((error.getMessage()));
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
            showToast("success  JSONArray");
        }

        @Override
        public void success(JSONObject response) {
            mLoadingDialog.dismissDialog();
            // Any other value, including the initial 0 before setType is called, matches neither
            // branch, so the reply is ignored.
            if (type == EDIT_PERSON_INFO) {
                handleEditSuccess(response);
                showToast("编辑个人信息成功");
            } else if (type == GET_PERSON_INFO) {
                handleGetSuccess(response);
            }
        }

        @Override
        public void successAfter() {

        }

    }

    private void handleEditSuccess(JSONObject response) {
        Gson gson = new Gson();
        CommonResponse commonResponse = gson.fromJson(response.toString(), new TypeToken<CommonResponse>() {
        }.getType());
        // On status 200 this activity is closed through AppManager and ResumeActivity is started
        // in its place. Any other status only shows the server's message.
        if (200 == commonResponse.getStatus()) {
            AppManager.getAppManager().finishActivity(this);
            startActivity(new Intent(this, ResumeActivity.class));
        } else {
            showToast(commonResponse.getMessage());
        }
    }

    private void handleGetSuccess(JSONObject response) {
        Gson gson = new Gson();
        PersonInfoResponse personInfoResponse = gson.fromJson(response.toString(), new TypeToken<PersonInfoResponse>() {
        }.getType());
        // Only a status-200 reply changes anything. Other statuses leave the field as it is and
        // show nothing.
        if (200 == personInfoResponse.getStatus()) {
            PersonInfoBean personInfoBean = personInfoResponse.getPersonInfoBean();
            evalution = personInfoBean.getSelfcomment();
            // An empty value or the literal "无" leaves the field untouched, but the raw value is
            // still kept in evalution for the save comparison.
            if (!TextUtils.isEmpty(evalution) && !evalution.equals("无")) {
                EtEvalutionSelf.setText(evalution);
                // Moves the cursor after the last character, so typing continues at the end of the
                // loaded text.
                EtEvalutionSelf.setSelection(evalution.length());
            }
        }
    }

}
