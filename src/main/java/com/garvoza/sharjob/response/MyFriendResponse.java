/*
 * Deserializes the "data" array into FriendBean entries; the getter returns that list, which is
 * null when the reply lacks it.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.FriendBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 好友列表 (myFriends.do, searchFriends)
public class MyFriendResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<FriendBean> friendBeans;

    public ArrayList<FriendBean> getFriendBeans() {
        return friendBeans;
    }
}
