/*
 * Reads the "data" array into InteractBean items, the same type that InteractDetailResponse holds
 * as a single post.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.InteractBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 帖子列表 (getPost.do)
public class InteractListResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<InteractBean> interactBeans;

    public ArrayList<InteractBean> getInteractBeans() {
        return interactBeans;
    }
}
