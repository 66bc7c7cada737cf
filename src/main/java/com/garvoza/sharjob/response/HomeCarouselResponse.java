/*
 * Deserializes the "data" array into HomeCarouselBean entries; the getter returns the list Gson
 * built, or null when the field is absent.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.HomeCarouselBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 首页轮播图 (shouyelbt.do)
public class HomeCarouselResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<HomeCarouselBean> carouseBeans;

    public ArrayList<HomeCarouselBean> getCarouseBeans() {
        return carouseBeans;
    }
}
