/*
 * Reads the "data" array into SimpleExperienceBean items, whereas WorkExperienceResponse reads the
 * same kind of array into WorkExperienceBean.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.SimpleExperienceBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 工作经验列表 (jobEx.do)
public class SimpleExperienceResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<SimpleExperienceBean> simpleExperienceBeans;

    public ArrayList<SimpleExperienceBean> getSimpleExperienceBeans() {
        return simpleExperienceBeans;
    }
}
