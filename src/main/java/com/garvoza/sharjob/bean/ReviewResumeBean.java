/*
 * Resume preview filled by Gson, including the work history, which is parsed from the workVOs
 * array into a list of WorkCompanyBean. Several fields take keys with other names, such as
 * introduce from selfcomment and zhuanye from majorName.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 简历预览 (jianliYulan), 键名与 PersonInfoBean 相同
public class ReviewResumeBean {

    @SerializedName("picture")
    private String picture;
    @SerializedName("name")
    private String name;
    @SerializedName("sex")
    private int sex;
    @SerializedName("address")
    private String address;
    // 自我评价
    @SerializedName("selfcomment")
    private String introduce;
    // 毕业院校
    @SerializedName("schoolsName")
    private String college;
    // 毕业时间
    @SerializedName("graduationTime")
    private String collegeTime;
    // 专业
    @SerializedName("majorName")
    private String zhuanye;
    // 工作经历
    @SerializedName("workVOs")
    private ArrayList<WorkCompanyBean> workCompanyBeans;

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCollege() {
        return college;
    }

    public String getCollegeTime() {
        return collegeTime;
    }

    public String getZhuanye() {
        return zhuanye;
    }

    /**
     * Null when the response has no workVOs key. The list returned is the bean's own instance, so
     * changing it changes this object.
     */
    public ArrayList<WorkCompanyBean> getWorkCompanyBeans() {
        return workCompanyBeans;
    }
}
