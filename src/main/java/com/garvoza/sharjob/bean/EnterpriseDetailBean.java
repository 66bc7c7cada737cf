/*
 * Holds the full detail of one enterprise as Gson reads it from JSON or writes it to JSON,
 * including counts, a grade, two int flags and a list of comment beans. Annotated fields follow
 * the keys in their @SerializedName, while the comment list has none and is matched by its own
 * field name. The accessors only read and assign fields, so the list getter hands out the stored
 * list itself, and edits through it change this bean.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EnterpriseDetailBean {

    @SerializedName("name")
    private String enterpriseName;
    @SerializedName("logo")
    private String enterpriseLogo;
    @SerializedName("scale")
    private String enterpriseScale;
    @SerializedName("introduce")
    private String enterpriseIntroduce;
    @SerializedName("web")
    private String enterpriseWebSite;
    @SerializedName("address")
    private String enterpriseAddress;
    @SerializedName("bg")
    private String enterpriseBg;
    /**
     * The comment count is an int while the like count below is a String, so the two cannot be
     * compared or summed without converting the latter.
     */
    @SerializedName("comNumber")
    private int enterpriseCommentNum;
    @SerializedName("likeNumber")
    private String enterpriseLikeNum;
    /**
     * The key here is pinFen with a capital F, unlike the pinfen key in EnterpriseBean, and Gson
     * matches keys case by case. The field is an int, so a fractional grade makes Gson reject the
     * document.
     */
    @SerializedName("pinFen")
    private int enterpriseGrade;
    /**
     * Both flags are ints and read 0 when the key is absent. This class only stores them.
     */
    @SerializedName("isQiye")
    private int isQiye;
    @SerializedName("isAtt")
    private int isAtt;
    /**
     * Gson's default naming matches this field to the key enterpriseCommentBeans and builds an
     * ArrayList of EnterpriseCommentBean from a JSON array. When the key is absent, the field
     * stays null.
     */
    private ArrayList<EnterpriseCommentBean> enterpriseCommentBeans;

    public int getIsQiye() {
        return isQiye;
    }

    public void setIsQiye(int isQiye) {
        this.isQiye = isQiye;
    }

    public int getIsAtt() {
        return isAtt;
    }

    public void setIsAtt(int isAtt) {
        this.isAtt = isAtt;
    }

    public String getEnterpriseLogo() {
        return enterpriseLogo;
    }

    public void setEnterpriseLogo(String enterpriseLogo) {
        this.enterpriseLogo = enterpriseLogo;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseScale() {
        return enterpriseScale;
    }

    public void setEnterpriseScale(String enterpriseScale) {
        this.enterpriseScale = enterpriseScale;
    }

    public String getEnterpriseIntroduce() {
        return enterpriseIntroduce;
    }

    public void setEnterpriseIntroduce(String enterpriseIntroduce) {
        this.enterpriseIntroduce = enterpriseIntroduce;
    }

    public String getEnterpriseWebSite() {
        return enterpriseWebSite;
    }

    public void setEnterpriseWebSite(String enterpriseWebSite) {
        this.enterpriseWebSite = enterpriseWebSite;
    }

    public String getEnterpriseAddress() {
        return enterpriseAddress;
    }

    public void setEnterpriseAddress(String enterpriseAddress) {
        this.enterpriseAddress = enterpriseAddress;
    }

    public String getEnterpriseBg() {
        return enterpriseBg;
    }

    public void setEnterpriseBg(String enterpriseBg) {
        this.enterpriseBg = enterpriseBg;
    }

    public int getEnterpriseCommentNum() {
        return enterpriseCommentNum;
    }

    public void setEnterpriseCommentNum(int enterpriseCommentNum) {
        this.enterpriseCommentNum = enterpriseCommentNum;
    }

    public String getEnterpriseLikeNum() {
        return enterpriseLikeNum;
    }

    public void setEnterpriseLikeNum(String enterpriseLikeNum) {
        this.enterpriseLikeNum = enterpriseLikeNum;
    }

    public ArrayList<EnterpriseCommentBean> getEnterpriseCommentBeans() {
        return enterpriseCommentBeans;
    }

    public void setEnterpriseCommentBeans(ArrayList<EnterpriseCommentBean> enterpriseCommentBeans) {
        this.enterpriseCommentBeans = enterpriseCommentBeans;
    }

    public int getEnterpriseGrade() {
        return enterpriseGrade;
    }

    public void setEnterpriseGrade(int enterpriseGrade) {
        this.enterpriseGrade = enterpriseGrade;
    }
}
