/*
 * Maps the reply's "data" object onto one ResumeBean, next to the inherited status and message.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.ResumeBean;
import com.google.gson.annotations.SerializedName;

// 简历完善情况 (jianli.do)
public class ResumeResponse extends CommonResponse {

    @SerializedName("data")
    private ResumeBean resumeBean;

    public ResumeBean getResumeBean() {
        return resumeBean;
    }
}
