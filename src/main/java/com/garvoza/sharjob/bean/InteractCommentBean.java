/*
 * One comment on a post, filled by Gson from the memberId, memberName and content keys. Unlike the
 * read-only beans it has setters and implements Serializable, so instances can be built or changed
 * in code and written with Java serialization.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 帖子评论 (InteractBean 的 commentVOs)
public class InteractCommentBean implements Serializable {

    @SerializedName("memberId")
    private String memeberId;
    @SerializedName("memberName")
    private String memberName;
    @SerializedName("content")
    private String commentContent;

    public String getMemeberId() {
        return memeberId;
    }

    public void setMemeberId(String memeberId) {
        this.memeberId = memeberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
