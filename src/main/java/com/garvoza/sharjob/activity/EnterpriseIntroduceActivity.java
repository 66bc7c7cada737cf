/*
 * Displays a company's name and introduction text, both taken from the launching intent, with a
 * back button that closes the screen.
 */
package com.garvoza.sharjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvoza.sharjob.R;

public class EnterpriseIntroduceActivity extends BaseActivity implements View.OnClickListener {
    private String enterpriseIntroduce;
    private String enterpriseName;
    private TextView TvBack;
    private TextView TvEnterpriseName;
    private TextView TvEnterpriseIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read before setContentView because they need no views. initView
        // must run after both handleIntent and findView, since it writes those strings into the
        // found TextViews.
        handleIntent();
        initMemberData();
        setContentView(R.layout.activity_enterprise_introduce);
        findView();
        initView();
        setListener();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        enterpriseIntroduce = intent.getStringExtra("enterpriseIntroduce");
        enterpriseName = intent.getStringExtra("enterpriseName");
    }

    @Override
    public void findView() {
        TvBack = (TextView) findViewById(R.id.back);
        TvEnterpriseName = (TextView) findViewById(R.id.enterprise_name);
        TvEnterpriseIntroduce = (TextView) findViewById(R.id.introduce_content);
    }

    @Override
    public void initView() {
        // If an extra was not supplied its value is null, and setText then shows an empty field.
        TvEnterpriseName.setText(enterpriseName);
        TvEnterpriseIntroduce.setText(enterpriseIntroduce);
    }

    @Override
    public void initMemberData() {

    }

    @Override
    public void setListener() {
        TvBack.setOnClickListener(this);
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

}
