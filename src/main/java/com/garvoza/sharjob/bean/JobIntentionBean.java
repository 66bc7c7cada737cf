/*
 * Holds one job-intention record as six string fields, each bound by Gson's SerializedName to a
 * JSON key of the same name, so Gson fills or writes it by reflection. The getters and setters
 * only read and assign the fields and check nothing.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class JobIntentionBean {

	@SerializedName("workProvince")
	private String workProvince;
	
	@SerializedName("workCity")
	private String workCity;
	
	@SerializedName("workZiwei")
	private String workZiwei;
	
	@SerializedName("workZiweiName")
	private String workZiweiName;
	
	/**
	 * The wished salary is kept as a string as received, so nothing here parses it or checks its
	 * range.
	 */
	@SerializedName("wantSalary")
	private String wantSalary;
	/**
	 * workStatus is a plain string too, with no fixed set of allowed values enforced.
	 */
	@SerializedName("workStatus")
	private String workStatus;
	public String getWorkProvince() {
		return workProvince;
	}
	public void setWorkProvince(String workProvince) {
		this.workProvince = workProvince;
	}
	public String getWorkCity() {
		return workCity;
	}
	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}
	public String getWorkZiwei() {
		return workZiwei;
	}
	public void setWorkZiwei(String workZiwei) {
		this.workZiwei = workZiwei;
	}
	public String getWorkZiweiName() {
		return workZiweiName;
	}
	public void setWorkZiweiName(String workZiweiName) {
		this.workZiweiName = workZiweiName;
	}
	public String getWantSalary() {
		return wantSalary;
	}
	public void setWantSalary(String wantSalary) {
		this.wantSalary = wantSalary;
	}
	public String getWorkStatus() {
		return workStatus;
	}
	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}
	
	
}
