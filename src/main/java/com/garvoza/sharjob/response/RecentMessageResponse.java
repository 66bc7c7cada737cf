/*
 * Deserializes the "data" array into RecentMessageBean items; the getter exposes the list itself,
 * so a caller that changes it changes the response.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.RecentMessageBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 最近会话 (myXiaoxi)
public class RecentMessageResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<RecentMessageBean> recentMessageBeans;

    public ArrayList<RecentMessageBean> getRecentMessageBeans() {
        return recentMessageBeans;
    }
}
