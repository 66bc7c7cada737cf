/*
 * Gson maps the reply's "data" object onto one JobIntentionBean, next to the inherited status and
 * message.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.JobIntentionBean;
import com.google.gson.annotations.SerializedName;

// 求职意向 (getQiuzhiyixiang)
public class JobIntentionResponse extends CommonResponse {

    @SerializedName("data")
    private JobIntentionBean jobIntentionBean;

    public JobIntentionBean getJobIntentionBean() {
        return jobIntentionBean;
    }
}
