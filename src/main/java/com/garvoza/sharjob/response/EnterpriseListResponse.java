/*
 * Gson reads the "data" array into EnterpriseBean items; the getter returns that list, or null
 * when the reply has no data field.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.EnterpriseBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 企业列表 (myAttentionC, searchQiye)
public class EnterpriseListResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<EnterpriseBean> enterpriseBeans;

    public ArrayList<EnterpriseBean> getEnterpriseBeans() {
        return enterpriseBeans;
    }
}
