/*
 * Deserializes the reply's "data" array into HomeMemberBean entries, and the getter exposes the
 * list that Gson created.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.HomeMemberBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 首页会员 (shouyeMember.do)
public class HomeMemeberResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<HomeMemberBean> memberBeans;

    public ArrayList<HomeMemberBean> getMemberBeans() {
        return memberBeans;
    }
}
