/*
 * Deserializes the reply's "data" array into DynamiscBean entries, and the getter returns the list
 * instance that Gson built.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.DynamiscBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 个人动态列表 (memberZhuye.do)
public class DynamiscListResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<DynamiscBean> dynamiscBeans;

    public ArrayList<DynamiscBean> getDynamiscBeans() {
        return dynamiscBeans;
    }
}
