/*
 * Maps the "data" object onto one WorkExperienceBean, the same bean type that
 * WorkExperienceResponse uses for its list.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.WorkExperienceBean;
import com.google.gson.annotations.SerializedName;

// 工作经验详情 (jobExDetails)
public class ExperienceDetailResponse extends CommonResponse {

    @SerializedName("data")
    private WorkExperienceBean workExperienceBean;

    public WorkExperienceBean getWorkExperienceBean() {
        return workExperienceBean;
    }
}
