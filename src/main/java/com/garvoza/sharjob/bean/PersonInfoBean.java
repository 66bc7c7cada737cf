/*
 * Holds one person's full profile as Gson fills it from JSON: identity and contact strings, school
 * and major details, a birthday, a set of counters and a level. Every SerializedName value equals
 * its field name, so the annotations keep the JSON keys fixed even if a field is renamed. The
 * getters and setters only read and assign the fields and validate nothing, so null strings pass
 * through unchanged.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class PersonInfoBean {

	/**
	 * The accessors below appear in a different order from these fields, but each pair touches
	 * only its own field.
	 */
	@SerializedName("name")
	private String name;
	
	@SerializedName("zhanghao")
	private String zhanghao;
	
	@SerializedName("bg")
	private String bg;
	
	@SerializedName("selfcomment")
	private String selfcomment;
	
	/**
	 * sex is an int code; a missing key leaves it at 0, which cannot be told apart from an
	 * explicit 0.
	 */
	@SerializedName("sex")
	private int sex;
	
	@SerializedName("address")
	private String address;
	
	@SerializedName("schoolsProvince")
	private String schoolsProvince;
	
	@SerializedName("schoolsName")
	private String schoolsName;
	
	/**
	 * graduationTime is stored as a raw string, so any date format the server sends is kept as is
	 * and never parsed here.
	 */
	@SerializedName("graduationTime")
	private String graduationTime;
	
	@SerializedName("majorTitle")
	private String majorTitle;
	
	@SerializedName("majorName")
	private String majorName;
	
	/**
	 * contactPhone and email are plain strings with no format check.
	 */
	@SerializedName("contactPhone")
	private String contactPhone;
	
	@SerializedName("email")
	private String email;
	
	/**
	 * zanNumber, attentionNumber, fansNumber and xiaoxi are ints; each defaults to 0 when absent,
	 * and Gson rejects a value it cannot read as a number.
	 */
	@SerializedName("zanNumber")
	private int zanNumber;
	
	@SerializedName("attentionNumber")
	private int attentionNumber;
	
	@SerializedName("fansNumber")
	private int fansNumber;
	
	@SerializedName("xiaoxi")
	private int xiaoxi;
	
	@SerializedName("picture")
	private String picture;
	
	@SerializedName("personSign")
	private String personSign;
	
	/**
	 * birthday is also a raw string, not a date type.
	 */
	@SerializedName("birthday")
	private String birthday;
	
	/**
	 * point is an int while level is a string, so nothing here derives one from the other.
	 */
	@SerializedName("point")
	private int point;
	
	@SerializedName("level")
	private String level;
	
	/**
	 * erweima is kept under its JSON key name and stored as given.
	 */
	@SerializedName("erweima")
	private String erweima;
	
	@SerializedName("xueli")
	private String xueli;

	/**
	 * zhanghao gets the first accessor pair even though name is declared first; order carries no
	 * meaning here.
	 */
	public String getZhanghao() {
		return zhanghao;
	}

	public void setZhanghao(String zhanghao) {
		this.zhanghao = zhanghao;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getSelfcomment() {
		return selfcomment;
	}

	public void setSelfcomment(String selfcomment) {
		this.selfcomment = selfcomment;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSchoolsProvince() {
		return schoolsProvince;
	}

	public void setSchoolsProvince(String schoolsProvince) {
		this.schoolsProvince = schoolsProvince;
	}

	public String getSchoolsName() {
		return schoolsName;
	}

	public void setSchoolsName(String schoolsName) {
		this.schoolsName = schoolsName;
	}

	public String getGraduationTime() {
		return graduationTime;
	}

	public void setGraduationTime(String graduationTime) {
		this.graduationTime = graduationTime;
	}

	public String getMajorTitle() {
		return majorTitle;
	}

	public void setMajorTitle(String majorTitle) {
		this.majorTitle = majorTitle;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The counter setters take any int, including negative values, since nothing bounds them.
	 */
	public int getZanNumber() {
		return zanNumber;
	}

	public void setZanNumber(int zanNumber) {
		this.zanNumber = zanNumber;
	}

	public int getAttentionNumber() {
		return attentionNumber;
	}

	public void setAttentionNumber(int attentionNumber) {
		this.attentionNumber = attentionNumber;
	}

	public int getFansNumber() {
		return fansNumber;
	}

	public void setFansNumber(int fansNumber) {
		this.fansNumber = fansNumber;
	}

	public int getXiaoxi() {
		return xiaoxi;
	}

	public void setXiaoxi(int xiaoxi) {
		this.xiaoxi = xiaoxi;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPersonSign() {
		return personSign;
	}

	public void setPersonSign(String personSign) {
		this.personSign = personSign;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getErweima() {
		return erweima;
	}

	public void setErweima(String erweima) {
		this.erweima = erweima;
	}

	/**
	 * xueli is the last field and, like the rest, is returned and assigned with no check.
	 */
	public String getXueli() {
		return xueli;
	}

	public void setXueli(String xueli) {
		this.xueli = xueli;
	}
	
}
