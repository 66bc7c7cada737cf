/*
 * Reads the "data" array into WorkExperienceBean items, the type that ExperienceDetailResponse
 * uses for one entry; SimpleExperienceResponse reads into SimpleExperienceBean instead.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.WorkExperienceBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 工作经验列表 (jobEx.do)
public class WorkExperienceResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<WorkExperienceBean> workExperienceBeans;

    public ArrayList<WorkExperienceBean> getWorkExperienceBeans() {
        return workExperienceBeans;
    }
}
