/*
 * Holds one dated entry with an id, picture, content, month and day that Gson reads through
 * annotated keys. It also has a time and a type that carry no key annotation.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class DynamiscBean {

    @SerializedName("id")
    private String dynamiscId;
    private long dynamiscTime;
    @SerializedName("picture")
    private String dynamiscPicture;
    @SerializedName("content")
    private String dynamiscContent;
    @SerializedName("month")
    private String month;
    /**
     * The JSON key date fills the field day, so getDay returns that value.
     */
    @SerializedName("date")
    private String day;
    private int dynamiscType;
    /**
     * A possible value for dynamiscType. This class neither assigns nor checks it, and an unset
     * type reads 0.
     */
    public static final int SINGLE_PIC = 1;

    public int getDynamiscType() {
        return dynamiscType;
    }

    public void setDynamiscType(int dynamiscType) {
        this.dynamiscType = dynamiscType;
    }

    public String getDynamiscId() {
        return dynamiscId;
    }

    public void setDynamiscId(String dynamiscId) {
        this.dynamiscId = dynamiscId;
    }

    public long getDynamiscTime() {
        return dynamiscTime;
    }

    public void setDynamiscTime(long dynamiscTime) {
        this.dynamiscTime = dynamiscTime;
    }

    public String getDynamiscPicture() {
        return dynamiscPicture;
    }

    public void setDynamiscPicture(String dynamiscPicture) {
        this.dynamiscPicture = dynamiscPicture;
    }

    public String getDynamiscContent() {
        return dynamiscContent;
    }

    public void setDynamiscContent(String dynamiscContent) {
        this.dynamiscContent = dynamiscContent;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
