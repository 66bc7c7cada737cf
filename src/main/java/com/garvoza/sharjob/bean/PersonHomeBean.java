/*
 * Holds one person's home-page data as plain fields with getters and setters. It has no
 * SerializedName annotations, so if Gson maps it the JSON keys must match the field names exactly,
 * such as memberPicture.
 */
package com.garvoza.sharjob.bean;

public class PersonHomeBean {
    /**
     * bg and picture are separate strings; nothing here ties them together or checks them.
     */
    private String bg;
    private String memberId;
    private String memberPicture;
    private String name;
    private String personSign;
    private String picture;


    /**
     * isAtt, isFriend and isAgree are ints rather than booleans, and each reads 0 until it is set.
     */
    private int isAtt;



    private int isFriend;


    private int isAgree;

    /**
     * getIsAgree sits ahead of the other accessors but works like them all: it returns the field
     * unchanged.
     */
    public int getIsAgree() {
        return isAgree;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberPicture() {
        return memberPicture;
    }

    public void setMemberPicture(String memberPicture) {
        this.memberPicture = memberPicture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonSign() {
        return personSign;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getIsAtt() {
        return isAtt;
    }

    public void setIsAtt(int isAtt) {
        this.isAtt = isAtt;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

}
