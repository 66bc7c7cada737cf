/*
 * Maps "data" onto one PersonHomeBean, while the CommonResponse parent reads status and message.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.PersonHomeBean;
import com.google.gson.annotations.SerializedName;

// 个人主页 (gerenZhuye)
public class PersonHomeInfoResponse extends CommonResponse {

    @SerializedName("data")
    private PersonHomeBean personHomeBean;

    public PersonHomeBean getPersonHomeBean() {
        return personHomeBean;
    }
}
