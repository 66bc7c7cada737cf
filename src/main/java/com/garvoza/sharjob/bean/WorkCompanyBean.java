/*
 * One work-history entry inside a resume preview, filled by Gson. department holds the job title
 * from the jobName key, and workDate is a single preformatted range string rather than two dates.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

// 简历预览中的一段工作经历, 键名与 WorkExperienceBean 相同
public class WorkCompanyBean {

    @SerializedName("company")
    private String companyName;
    // 职位
    @SerializedName("jobName")
    private String department;
    // 工作时间 "startTime - endTime"
    @SerializedName("workDate")
    private String workDate;
    // 工作内容
    @SerializedName("jobDescribe")
    private String workContent;

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartment() {
        return department;
    }

    public String getWorkDate() {
        return workDate;
    }

    public String getWorkContent() {
        return workContent;
    }
}
