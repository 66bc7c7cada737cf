/*
 * Holds one interaction entry that Gson fills from JSON and that Android components pass between
 * them as a Parcelable. The entry carries member, title, content, picture, counts, statuses, time,
 * a comment list and the zhuanfa fields. Gson maps fields by their @SerializedName keys, while
 * parcelling depends only on order: writeToParcel writes all nineteen fields in one fixed
 * sequence, and the Parcel constructor reads them back in exactly that sequence. CREATOR is what
 * Android calls to rebuild an instance, either singly or as an array.
 */
package com.garvoza.sharjob.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InteractBean implements Parcelable {

    @SerializedName("memberId")
    private String memberId;
    @SerializedName("postId")
    private String postId;
    @SerializedName("memberName")
    private String memberName;
    @SerializedName("memberPicture")
    private String memberPicture;
    @SerializedName("title")
    private String interactTitle;
    @SerializedName("content")
    private String interactContent;
    @SerializedName("picture")
    private String interactPicture;
    /**
     * Counts are ints, so an absent key leaves 0, and a fractional number makes Gson reject the
     * document.
     */
    @SerializedName("commentNumber")
    private int commentNumber;
    @SerializedName("zanNumber")
    private int zanNumber;
    /**
     * Kept as a String although the counts beside it are ints, so a JSON number here arrives as
     * its text.
     */
    @SerializedName("collectStatus")
    private String collectStatus;
    @SerializedName("time")
    private String interactTime;
    // 转发状态
    @SerializedName("zhuanfaStatus")
    private int zhuanfaStatus;
    // 转发用户id
    @SerializedName("zhuanfaId")
    private String zhuanfaId;
    //转发用户图像
    @SerializedName("zhuanPostPicture")
    private String zhuanfaPicture;
    // 转发用户名
    @SerializedName("zhuanPostMemberName")
    private String zhuanfaName;
    // 转发的帖子图片
    @SerializedName("bg")
    private String bg;
    // 帖子评论内容
    @SerializedName("commentVOs")
    private ArrayList<InteractCommentBean> interactCommentBeans;
    // 转发的评论
    @SerializedName("zhuanfaPostContent")
    private String zhuanfaSpeack;
    // 转发的时间
    @SerializedName("zhuanfaTime")
    private String zhuanfaTime;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPicture() {
        return memberPicture;
    }

    public void setMemberPicture(String memberPicture) {
        this.memberPicture = memberPicture;
    }

    public String getInteractTitle() {
        return interactTitle;
    }

    public void setInteractTitle(String interactTitle) {
        this.interactTitle = interactTitle;
    }

    public String getInteractContent() {
        return interactContent;
    }

    public void setInteractContent(String interactContent) {
        this.interactContent = interactContent;
    }

    public String getInteractPicture() {
        return interactPicture;
    }

    public void setInteractPicture(String interactPicture) {
        this.interactPicture = interactPicture;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getZanNumber() {
        return zanNumber;
    }

    public void setZanNumber(int zanNumber) {
        this.zanNumber = zanNumber;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getInteractTime() {
        return interactTime;
    }

    public void setInteractTime(String interactTime) {
        this.interactTime = interactTime;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public ArrayList<InteractCommentBean> getInteractCommentBeans() {
        return interactCommentBeans;
    }

    public void setInteractCommentBeans(ArrayList<InteractCommentBean> interactCommentBeans) {
        this.interactCommentBeans = interactCommentBeans;
    }

    public int getZhuanfaStatus() {
        return zhuanfaStatus;
    }

    public void setZhuanfaStatus(int zhuanfaStatus) {
        this.zhuanfaStatus = zhuanfaStatus;
    }

    public String getZhuanfaId() {
        return zhuanfaId;
    }

    public void setZhuanfaId(String zhuanfaId) {
        this.zhuanfaId = zhuanfaId;
    }

    public String getZhuanfaName() {
        return zhuanfaName;
    }

    public void setZhuanfaName(String zhuanfaName) {
        this.zhuanfaName = zhuanfaName;
    }

    public String getZhuanfaPicture() {
        return zhuanfaPicture;
    }

    public void setZhuanfaPicture(String zhuanfaPicture) {
        this.zhuanfaPicture = zhuanfaPicture;
    }

    public String getZhuanfaSpeack() {
        return zhuanfaSpeack;
    }

    public void setZhuanfaSpeack(String zhuanfaSpeack) {
        this.zhuanfaSpeack = zhuanfaSpeack;
    }

    public String getZhuanfaTime() {
        return zhuanfaTime;
    }

    public void setZhuanfaTime(String zhuanfaTime) {
        this.zhuanfaTime = zhuanfaTime;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content includes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.zhuanfaStatus);
        dest.writeString(this.zhuanfaId);
        dest.writeString(this.zhuanfaName);
        dest.writeString(this.zhuanfaPicture);
        dest.writeString(this.zhuanfaSpeack);
        dest.writeString(this.zhuanfaTime);
        dest.writeString(this.bg);
        dest.writeString(this.memberId);
        dest.writeString(this.postId);
        dest.writeString(this.memberName);
        dest.writeString(this.memberPicture);
        dest.writeString(this.interactTitle);
        dest.writeString(this.interactContent);
        dest.writeString(this.interactPicture);
        dest.writeInt(this.commentNumber);
        dest.writeInt(this.zanNumber);
        dest.writeString(this.collectStatus);
        dest.writeString(this.interactTime);
        // Written last. writeList records the size and then writes each element through
        // Parcel.writeValue, so elements must be of a type Parcel supports, and a null list is
        // accepted.
        dest.writeList(this.interactCommentBeans);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this one
     * keeps new InteractBean() available.
     */
    public InteractBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and any mismatch shifts
     * values into the wrong fields.
     */
    protected InteractBean(Parcel in) {
        this.zhuanfaStatus = in.readInt();
        this.zhuanfaId = in.readString();
        this.zhuanfaName = in.readString();
        this.zhuanfaPicture = in.readString();
        this.zhuanfaSpeack = in.readString();
        this.zhuanfaTime = in.readString();
        this.bg = in.readString();
        this.memberId = in.readString();
        this.postId = in.readString();
        this.memberName = in.readString();
        this.memberPicture = in.readString();
        this.interactTitle = in.readString();
        this.interactContent = in.readString();
        this.interactPicture = in.readString();
        this.commentNumber = in.readInt();
        this.zanNumber = in.readInt();
        this.collectStatus = in.readString();
        this.interactTime = in.readString();
        // readList appends into an existing list rather than creating one, so a fresh list is made
        // first and the unparcelled object holds a non-null list. The class loader passed is the
        // one used to resolve the element classes.
        this.interactCommentBeans = new ArrayList<InteractCommentBean>();
        in.readList(this.interactCommentBeans, InteractCommentBean.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR through reflection, so it must stay public,
     * static and named exactly so.
     */
    public static final Creator<InteractBean> CREATOR = new Creator<InteractBean>() {
        public InteractBean createFromParcel(Parcel source) {
            return new InteractBean(source);
        }

        // Returns an array of nulls of the requested size, for callers that unparcel arrays of
        // this type.
        public InteractBean[] newArray(int size) {
            return new InteractBean[size];
        }
    };
}
