/*
 * Holds one company's basic profile as Gson reads it from JSON or writes it to JSON. Each of the
 * twelve String fields carries a @SerializedName that gives its JSON key, so the Java names used
 * by the getters and setters can differ freely from the short keys on the wire. The accessors only
 * read and assign the fields, and a key absent from the JSON leaves its field null.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

public class CompanyBasisBean {

    /**
     * Gson matches fields by these annotation values, not by the field names. Editing a value here
     * breaks the match with the JSON, while renaming the field does not.
     */
    @SerializedName("id")
    private String companyid;
    @SerializedName("logo")
    private String companylogo;
    @SerializedName("name")
    private String companyname;
    /**
     * This field is a String, so a JSON number under scale arrives as its text and is never
     * parsed.
     */
    @SerializedName("scale")
    private String companyscale;
    @SerializedName("introduce")
    private String companyintroduce;
    @SerializedName("web")
    private String companyweb;
    @SerializedName("address")
    private String companyaddress;
    @SerializedName("superiority")
    private String companysuperiority;
    @SerializedName("bg")
    private String companybg;
    @SerializedName("xingzi")
    private String companyxingzi;
    @SerializedName("type")
    private String companytype;
    /**
     * Its accessors follow the key name, without the company prefix that the other fields use.
     */
    @SerializedName("zhiwei")
    private String zhiwei;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyscale() {
        return companyscale;
    }

    public void setCompanyscale(String companyscale) {
        this.companyscale = companyscale;
    }

    public String getCompanyintroduce() {
        return companyintroduce;
    }

    public void setCompanyintroduce(String companyintroduce) {
        this.companyintroduce = companyintroduce;
    }

    public String getCompanyweb() {
        return companyweb;
    }

    public void setCompanyweb(String companyweb) {
        this.companyweb = companyweb;
    }

    public String getCompanyaddress() {
        return companyaddress;
    }

    public void setCompanyaddress(String companyaddress) {
        this.companyaddress = companyaddress;
    }

    public String getCompanysuperiority() {
        return companysuperiority;
    }

    public void setCompanysuperiority(String companysuperiority) {
        this.companysuperiority = companysuperiority;
    }

    public String getCompanybg() {
        return companybg;
    }

    public void setCompanybg(String companybg) {
        this.companybg = companybg;
    }

    public String getCompanyxingzi() {
        return companyxingzi;
    }

    public void setCompanyxingzi(String companyxingzi) {
        this.companyxingzi = companyxingzi;
    }

    public String getCompanytype() {
        return companytype;
    }

    public void setCompanytype(String companytype) {
        this.companytype = companytype;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }
}
