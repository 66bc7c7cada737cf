/*
 * Deserializes the reply's "data" array into NewEnterpriseCommentBean entries; the getter returns
 * the list Gson created, or null when the reply has no data field.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.NewEnterpriseCommentBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 企业点评列表 (qiyeDianping)
public class NewEnterpriseCommentResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<NewEnterpriseCommentBean> newEnterpriseCommentBeans;

    public ArrayList<NewEnterpriseCommentBean> getNewEnterpriseCommentBeans() {
        return newEnterpriseCommentBeans;
    }
}
