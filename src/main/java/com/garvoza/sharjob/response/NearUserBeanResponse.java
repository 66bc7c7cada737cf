/*
 * Maps the "data" object onto one NewNearUserBean rather than a list; the getter returns that
 * object as Gson built it.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.NewNearUserBean;
import com.google.gson.annotations.SerializedName;

// 附近的人 (women): 自己 + 列表
public class NearUserBeanResponse extends CommonResponse {

    @SerializedName("data")
    private NewNearUserBean nearUserBeans;

    public NewNearUserBean getNearUserBeans() {
        return nearUserBeans;
    }
}
