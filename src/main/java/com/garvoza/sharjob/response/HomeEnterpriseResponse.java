/*
 * Gson reads the reply's "data" array into HomeEnterpriseBean items, and the getter returns that
 * list itself, or null if it is missing.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.HomeEnterpriseBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 首页企业 (shouyeqiye.do)
public class HomeEnterpriseResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<HomeEnterpriseBean> enterpriseBeans;

    public ArrayList<HomeEnterpriseBean> getEnterpriseBeans() {
        return enterpriseBeans;
    }
}
