/*
 * Holds one nearby user as read from JSON by Gson: address, name, id, picture, education and a
 * follow flag, with plain getters and setters.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class NearUserBean {
	
	/**
	 * Several Java names differ from their JSON keys (address, name, id, xueli). Gson matches on
	 * the SerializedName value, so renaming a field is harmless but editing an annotation changes
	 * which key is read.
	 */
	@SerializedName("address")
	private String userAddress;
	
	@SerializedName("name")
	private String userName;
	
	@SerializedName("id")
    private String memberId;
	
	@SerializedName("zhiwei")
	private String userZhiwei;
	
	@SerializedName("pic")
	private String userPic;
	
	/**
	 * isAtt is an int, not a boolean, so when the key is absent it stays at the Java default 0.
	 */
	@SerializedName("isAtt")
	private int isAtt;
	
	@SerializedName("xueli")
	private String eduaction;

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUserZhiwei() {
		return userZhiwei;
	}

	public void setUserZhiwei(String userZhiwei) {
		this.userZhiwei = userZhiwei;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public int getIsAtt() {
		return isAtt;
	}

	public void setIsAtt(int isAtt) {
		this.isAtt = isAtt;
	}

	public String getEduaction() {
		return eduaction;
	}

	public void setEduaction(String eduaction) {
		this.eduaction = eduaction;
	}
	
}
