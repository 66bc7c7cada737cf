/*
 * Read-only user identity returned at login. Gson fills it from the memberId, name and picture
 * keys into fields with different names.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

// 登录返回的用户信息 (login.do, sanfLogin.do)
public class LoginData {

    @SerializedName("memberId")
    private String userId;
    @SerializedName("name")
    private String nickName;
    // 头像地址
    @SerializedName("picture")
    private String headImage;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }
}
