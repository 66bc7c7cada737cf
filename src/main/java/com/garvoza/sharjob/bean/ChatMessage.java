/*
 * Private chat record filled by Gson from the keys named in SerializedName and exposed read-only.
 * sendPerson tells the user's own messages (0) from the other party's.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

// 私信聊天记录 (getSixing)
public class ChatMessage {

    // 0 = 自己发送 (memberId1), 1 = 对方发送
    @SerializedName("sendPerson")
    private int sendPerson;
    @SerializedName("content")
    private String content;
    // yyyy-MM-dd HH:mm
    @SerializedName("time")
    private String time;
    // 发送人头像
    @SerializedName("picture")
    private String picture;

    public int getSendPerson() {
        return sendPerson;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getPicture() {
        return picture;
    }
}
