/*
 * Gson fills one PersonInfoBean from the reply's "data" object; status and message come from
 * CommonResponse.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.PersonInfoBean;
import com.google.gson.annotations.SerializedName;

// 个人信息 (getselfInfo.do)
public class PersonInfoResponse extends CommonResponse {

    @SerializedName("data")
    private PersonInfoBean personInfoBean;

    public PersonInfoBean getPersonInfoBean() {
        return personInfoBean;
    }
}
