/*
 * Deserializes the "data" array into a list of NearUserBean items, whereas NearUserBeanResponse
 * reads a single NewNearUserBean object.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.NearUserBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 用户列表 (attWomen, fens, searchWomen)
public class UserBeanResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<NearUserBean> nearUserBeans;

    public ArrayList<NearUserBean> getNearUserBeans() {
        return nearUserBeans;
    }
}
