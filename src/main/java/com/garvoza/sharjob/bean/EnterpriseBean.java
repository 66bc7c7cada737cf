/*
 * Holds one enterprise summary as Gson reads it from JSON or writes it to JSON, with each
 * annotated field mapped to the key in its @SerializedName. Several keys differ sharply from the
 * Java names, such as picture for the logo, so the annotations, not the accessors, decide the wire
 * format. The accessors only read and assign fields, and absent keys leave Strings null and ints
 * 0.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class EnterpriseBean {

    @SerializedName("id")
    private String enterpriseId;
    @SerializedName("name")
    private String enterpriseName;
    @SerializedName("picture")
    private String enterpriseLogo;
    // 企业介绍
    @SerializedName("jieshao")
    private String enterpriseDescript;
    /**
     * This field is an int, so the JSON value here must be a whole number: 4 parses, while 4.5
     * makes Gson reject the document.
     */
    @SerializedName("pinfen")
    private int enterpriseGrade;
    @SerializedName("address")
    private String enterpriseAddress;
    @SerializedName("xinzhi")
    private String enterpriseNature;
    /**
     * The field named vocation reads the key type.
     */
    @SerializedName("type")
    private String enterpriseVocation;
    @SerializedName("youshi")
    private String enterpriseClassics;
    /**
     * This field has no annotation, so under Gson's default naming it matches the key
     * enterpriseHot and stays 0 when absent.
     */
    private int enterpriseHot;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseLogo() {
        return enterpriseLogo;
    }

    public void setEnterpriseLogo(String enterpriseLogo) {
        this.enterpriseLogo = enterpriseLogo;
    }

    public String getEnterpriseDescript() {
        return enterpriseDescript;
    }

    public void setEnterpriseDescript(String enterpriseDescript) {
        this.enterpriseDescript = enterpriseDescript;
    }

    public int getEnterpriseGrade() {
        return enterpriseGrade;
    }

    public void setEnterpriseGrade(int enterpriseGrade) {
        this.enterpriseGrade = enterpriseGrade;
    }

    public String getEnterpriseAddress() {
        return enterpriseAddress;
    }

    public void setEnterpriseAddress(String enterpriseAddress) {
        this.enterpriseAddress = enterpriseAddress;
    }

    public String getEnterpriseNature() {
        return enterpriseNature;
    }

    public void setEnterpriseNature(String enterpriseNature) {
        this.enterpriseNature = enterpriseNature;
    }

    public String getEnterpriseVocation() {
        return enterpriseVocation;
    }

    public void setEnterpriseVocation(String enterpriseVocation) {
        this.enterpriseVocation = enterpriseVocation;
    }

    public String getEnterpriseClassics() {
        return enterpriseClassics;
    }

    public void setEnterpriseClassics(String enterpriseClassics) {
        this.enterpriseClassics = enterpriseClassics;
    }

    public int getEnterpriseHot() {
        return enterpriseHot;
    }

    public void setEnterpriseHot(int enterpriseHot) {
        this.enterpriseHot = enterpriseHot;
    }
}
