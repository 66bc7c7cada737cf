/*
 * Maps the "data" object onto one InteractBean, the same type that InteractListResponse holds in
 * its list.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.InteractBean;
import com.google.gson.annotations.SerializedName;

// 帖子详情 (getPostDetails)
public class InteractDetailResponse extends CommonResponse {

    @SerializedName("data")
    private InteractBean interactBean;

    public InteractBean getInteractBean() {
        return interactBean;
    }
}
