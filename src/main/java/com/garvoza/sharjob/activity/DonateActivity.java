/*
 * Shows a static donation page whose only behavior is a back control that finishes the activity.
 */
package com.garvoza.sharjob.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvoza.sharjob.R;

public class DonateActivity extends BaseActivity {
    private TextView TvBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_layout);
        // initMemberData and initView have empty bodies, so only findView and setListener do work.
        // setListener uses TvBack, so findView must run first.
        initMemberData();
        findView();
        setListener();
    }

    @Override
    public void findView() {
        TvBack = (TextView) findViewById(R.id.back);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initMemberData() {

    }

    @Override
    public void setListener() {
        TvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
