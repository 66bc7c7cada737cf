/*
 * Reads the reply's "data" object into one CompanyBasisBean; callers check the inherited status
 * before they trust that bean.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.CompanyBasisBean;
import com.google.gson.annotations.SerializedName;

// 我的企业 (isQiye.do), status 100 = 已有企业, 101 = 没有企业
public class CompanyBasisResponse extends CommonResponse {

    @SerializedName("data")
    private CompanyBasisBean companyBasisBean;

    public CompanyBasisBean getCompanyBasisBean() {
        return companyBasisBean;
    }
}
