/*
 * Gson maps the reply's "data" object onto one ReviewResumeBean, beside the status and message
 * from CommonResponse.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.ReviewResumeBean;
import com.google.gson.annotations.SerializedName;

// 简历预览 (jianliYulan)
public class ReviewResumeResponse extends CommonResponse {

    @SerializedName("data")
    private ReviewResumeBean reviewResumeBean;

    public ReviewResumeBean getReviewResumeBean() {
        return reviewResumeBean;
    }
}
