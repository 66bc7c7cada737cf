/*
 * Holds the status and message that Gson reads from each reply; there are no setters, so Gson
 * fills both fields by reflection.
 */
package com.garvoza.sharjob.response;

import com.google.gson.annotations.SerializedName;

// 通用返回: 状态码和提示信息, 其他返回类继承它
public class CommonResponse {

    // 200 = 成功 (isQiye.do 用 100 / 101)
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
