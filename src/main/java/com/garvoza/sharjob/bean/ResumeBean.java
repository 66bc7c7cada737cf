/*
 * Holds a resume summary that Gson fills from JSON: four int fields plus a name and picture
 * string, each with a plain getter and setter.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class ResumeBean {
	
	/**
	 * geren, qiuzhi, self and gongz are ints that default to 0 when their keys are absent.
	 */
	@SerializedName("geren")
	private int geren;
	
	@SerializedName("qiuzhi")
	private int qiuzhi;
	
	@SerializedName("self")
	private int self;
	
	/**
	 * The JSON key is gonz while the field and accessors use gongz; only the annotation value
	 * decides which key Gson reads.
	 */
	@SerializedName("gonz")
	private int gongz;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("picture")
	private String picture;

	public int getGeren() {
		return geren;
	}

	public void setGeren(int geren) {
		this.geren = geren;
	}

	public int getQiuzhi() {
		return qiuzhi;
	}

	public void setQiuzhi(int qiuzhi) {
		this.qiuzhi = qiuzhi;
	}

	public int getSelf() {
		return self;
	}

	public void setSelf(int self) {
		this.self = self;
	}

	/**
	 * getGongz and setGongz follow the field name, not the gonz key.
	 */
	public int getGongz() {
		return gongz;
	}

	public void setGongz(int gongz) {
		this.gongz = gongz;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
	
}
