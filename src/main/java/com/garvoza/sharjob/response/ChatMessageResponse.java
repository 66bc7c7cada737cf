/*
 * Gson reads the reply's "data" array into ChatMessage items, and the getter returns that same
 * list, or null when the field is absent.
 */
package com.garvoza.sharjob.response;

import com.garvoza.sharjob.bean.ChatMessage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 聊天记录 (getSixing)
public class ChatMessageResponse extends CommonResponse {

    @SerializedName("data")
    private ArrayList<ChatMessage> chatMessages;

    public ArrayList<ChatMessage> getChatMessages() {
        return chatMessages;
    }
}
