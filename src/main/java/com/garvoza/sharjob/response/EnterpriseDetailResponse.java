/*
 * Maps the reply's "data" object onto a single EnterpriseDetailBean, with status and message
 * inherited from CommonResponse.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.EnterpriseDetailBean;
import com.google.gson.annotations.SerializedName;

// 企业主页 (qiyeZhuye.do)
public class EnterpriseDetailResponse extends CommonResponse {

    @SerializedName("data")
    private EnterpriseDetailBean enterpriseDetailBean;

    public EnterpriseDetailBean getEnterpriseDetailBean() {
        return enterpriseDetailBean;
    }
}
