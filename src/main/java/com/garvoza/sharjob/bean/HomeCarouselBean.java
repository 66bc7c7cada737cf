/*
 * Holds one carousel image address, which Gson maps from the "picture" key.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

// 首页轮播图 (shouyelbt.do)
public class HomeCarouselBean {

    @SerializedName("picture")
    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }
}
