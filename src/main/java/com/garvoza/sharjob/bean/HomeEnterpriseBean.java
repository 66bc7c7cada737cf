/*
 * Holds the id, logo reference, name and int grade of one enterprise, mapped to JSON by Gson
 * through each field's @SerializedName key. The accessors only read and assign the fields.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class HomeEnterpriseBean {

    @SerializedName("id")
    private String enterpriseId;
    /**
     * The logo reference comes from the key picture, as in EnterpriseBean, not from logo as in
     * EnterpriseDetailBean.
     */
    @SerializedName("picture")
    private String enterpriseLogoUrl;
    @SerializedName("name")
    private String enterpriseName;
    // 企业评分
    @SerializedName("pinfen")
    private int enterpriseGrade;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseLogoUrl() {
        return enterpriseLogoUrl;
    }

    public void setEnterpriseLogoUrl(String enterpriseLogoUrl) {
        this.enterpriseLogoUrl = enterpriseLogoUrl;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public int getEnterpriseGrade() {
        return enterpriseGrade;
    }

    public void setEnterpriseGrade(int enterpriseGrade) {
        this.enterpriseGrade = enterpriseGrade;
    }
}
