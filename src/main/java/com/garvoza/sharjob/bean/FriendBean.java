/*
 * Friend entry that Gson reads from JSON and that can also be passed around as a Parcelable.
 * writeToParcel and the Parcel constructor move the same six fields in the same order, and CREATOR
 * relies on that to rebuild the object.
 */
package com.garvoza.sharjob.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

// 好友 (myFriends.do, searchFriends)
public class FriendBean implements Parcelable {

    @SerializedName("memberId")
    private String friendId;
    @SerializedName("name")
    private String friendName;
    @SerializedName("picture")
    private String friendPic;
    // 名字拼音, 用于排序和分组
    @SerializedName("spell")
    private String spell;
    // 1 = 已是好友
    @SerializedName("isFriend")
    private int isFriend;
    // 账号 (手机号)
    @SerializedName("zhanghao")
    private String friendAccount;

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendPic() {
        return friendPic;
    }

    public String getSpell() {
        return spell;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public String getFriendAccount() {
        return friendAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.friendId);
        dest.writeString(this.friendName);
        dest.writeString(this.friendPic);
        dest.writeString(this.spell);
        dest.writeInt(this.isFriend);
        dest.writeString(this.friendAccount);
    }

    /**
     * Gson uses this no-argument constructor when it creates instances from JSON.
     */
    public FriendBean() {
    }

    protected FriendBean(Parcel in) {
        this.friendId = in.readString();
        this.friendName = in.readString();
        this.friendPic = in.readString();
        this.spell = in.readString();
        this.isFriend = in.readInt();
        this.friendAccount = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild the bean; newArray only allocates an empty
     * typed array.
     */
    public static final Creator<FriendBean> CREATOR = new Creator<FriendBean>() {
        public FriendBean createFromParcel(Parcel source) {
            return new FriendBean(source);
        }

        public FriendBean[] newArray(int size) {
            return new FriendBean[size];
        }
    };
}
