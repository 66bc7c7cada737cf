/*
 * Maps the reply's "data" object onto a LoginData instance, alongside the inherited status and
 * message.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.LoginData;
import com.google.gson.annotations.SerializedName;

// 登录 (login.do, sanfLogin.do)
public class LoginResponse extends CommonResponse {

    @SerializedName("data")
    private LoginData loginData;

    public LoginData getLoginData() {
        return loginData;
    }
}
