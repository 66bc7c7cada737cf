/*
 * Holds one full work-experience entry that Gson fills from JSON: company, start and end times,
 * industry, company scale, job type and name, salary and description, all as strings. Each field
 * name differs from its JSON key, so the SerializedName values decide what is read and written.
 * The getters and setters only read and assign fields and validate nothing.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class WorkExperienceBean {

	//公司名称
	@SerializedName("company")
	private String companyName;
	
	//开始时间
	@SerializedName("startTime")
	private String workStartTime;
	
	//结束时间
	@SerializedName("endTime")
	private String workEndTime;
	
	//所属行业
	@SerializedName("companyType")
	private String professionType;
	
	//公司规模
	@SerializedName("jobScale")
	private String companyScale;
	
	//工作职位
	@SerializedName("jobType")
	private String vocationType;
	
	//工作职位
	@SerializedName("jobName")
	private String vocationTypeName;
	
	//职位月薪
	@SerializedName("jobSalary")
	private String vocationSalary;
	
	//工作描述
	@SerializedName("jobDescribe")
	private String vocationDescribe;

	/**
	 * Each accessor pair reads or writes exactly one field, so renaming a field here does not
	 * change its JSON key.
	 */
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Start and end times are raw strings, so nothing checks their format or that the end comes
	 * after the start.
	 */
	public String getWorkStartTime() {
		return workStartTime;
	}

	public void setWorkStartTime(String workStartTime) {
		this.workStartTime = workStartTime;
	}

	public String getWorkEndTime() {
		return workEndTime;
	}

	public void setWorkEndTime(String workEndTime) {
		this.workEndTime = workEndTime;
	}

	public String getProfessionType() {
		return professionType;
	}

	public void setProfessionType(String professionType) {
		this.professionType = professionType;
	}

	public String getCompanyScale() {
		return companyScale;
	}

	public void setCompanyScale(String companyScale) {
		this.companyScale = companyScale;
	}

	/**
	 * vocationType and vocationTypeName come from separate keys, jobType and jobName, and nothing
	 * here keeps the two in step.
	 */
	public String getVocationType() {
		return vocationType;
	}

	public void setVocationType(String vocationType) {
		this.vocationType = vocationType;
	}

	public String getVocationTypeName() {
		return vocationTypeName;
	}

	public void setVocationTypeName(String vocationTypeName) {
		this.vocationTypeName = vocationTypeName;
	}

	/**
	 * The salary is stored as a string as received, never parsed into a number.
	 */
	public String getVocationSalary() {
		return vocationSalary;
	}

	public void setVocationSalary(String vocationSalary) {
		this.vocationSalary = vocationSalary;
	}

	/**
	 * The description is free text taken as received, with no length limit applied here.
	 */
	public String getVocationDescribe() {
		return vocationDescribe;
	}

	public void setVocationDescribe(String vocationDescribe) {
		this.vocationDescribe = vocationDescribe;
	}
	
}
