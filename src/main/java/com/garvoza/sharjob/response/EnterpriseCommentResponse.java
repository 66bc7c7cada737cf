package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.EnterpriseCommentBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 企业点评列表 (qiyeDianping)
public class EnterpriseCommentResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<EnterpriseCommentBean> enterpriseCommentBeans;

    public ArrayList<EnterpriseCommentBean> getEnterpriseCommentBeans() {
        return enterpriseCommentBeans;
    }
}
