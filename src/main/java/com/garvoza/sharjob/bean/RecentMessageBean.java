/*
 * One row of the recent-conversation list, filled by Gson. friendId holds the other party's
 * memberId.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

// 最近会话 (myXiaoxi)
public class RecentMessageBean {

    // 对方的 memberId
    @SerializedName("memberId")
    private String friendId;
    @SerializedName("name")
    private String name;
    @SerializedName("picture")
    private String picture;
    // 最后一条消息
    @SerializedName("content")
    private String content;
    // yyyy-MM-dd HH:mm
    @SerializedName("time")
    private String time;
    // 未读条数
    @SerializedName("noReadNumber")
    private int noReadNumber;

    public String getFriendId() {
        return friendId;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns 0 when the key is absent, because the int field keeps its default.
     */
    public int getNoReadNumber() {
        return noReadNumber;
    }
}
