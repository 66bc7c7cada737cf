/*
 * Read-only company review filled by Gson, where several Java field names differ from their JSON
 * keys, so the SerializedName values, not the field names, must match the server keys. Every
 * value, including the numeric grade and the comma-separated picture list, is kept as the raw
 * string received.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

// 企业点评 (qiyeDianping), 键名与 qiyeDianpin 提交的参数相同
public class NewEnterpriseCommentBean {

    @SerializedName("memberPicture")
    private String memberPicture;
    @SerializedName("memberName")
    private String memberName;
    // yyyy-MM-dd HH:mm
    @SerializedName("time")
    private String time;
    // 吐槽内容
    @SerializedName("tucao")
    private String commentContent;
    // 图片地址, 逗号分隔
    @SerializedName("picture")
    private String pictures;
    /**
     * HRAttitude and the four rating fields after it are stored exactly as sent, with no parsing
     * or conversion here.
     */
    @SerializedName("HRAttitude")
    private String HRAttitude;
    @SerializedName("companyOneLook")
    private String companyOneLook;
    @SerializedName("interview")
    private String interview;
    @SerializedName("develop")
    private String develop;
    @SerializedName("salary")
    private String salary;
    // 评分, 数字字符串
    @SerializedName("grade")
    private String grade;

    public String getMemberPicture() {
        return memberPicture;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getTime() {
        return time;
    }

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * Returns the whole comma-separated string unsplit.
     */
    public String getPictures() {
        return pictures;
    }

    public String getHRAttitude() {
        return HRAttitude;
    }

    public String getCompanyOneLook() {
        return companyOneLook;
    }

    public String getInterview() {
        return interview;
    }

    public String getDevelop() {
        return develop;
    }

    public String getSalary() {
        return salary;
    }

    public String getGrade() {
        return grade;
    }
}
