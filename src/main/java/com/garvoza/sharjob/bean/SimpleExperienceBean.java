/*
 * Holds a short work-experience entry, an id and a company name, which Gson maps from the JSON
 * keys id and company to differently named fields.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class SimpleExperienceBean {

	//工作id
	@SerializedName("id")
	private String experienceId;
	
	//公司名称
	@SerializedName("company")
	private String companyName;

	public String getExperienceId() {
		return experienceId;
	}

	public void setExperienceId(String experienceId) {
		this.experienceId = experienceId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	
}
