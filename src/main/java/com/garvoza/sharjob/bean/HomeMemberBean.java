/*
 * Holds a member id and that member's picture address, which Gson maps from the "memberId" and
 * "picture" keys.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

// 首页会员 (shouyeMember.do)
public class HomeMemberBean {

    @SerializedName("memberId")
    private String memberId;
    @SerializedName("picture")
    private String memberPicture;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberPicture() {
        return memberPicture;
    }
}
