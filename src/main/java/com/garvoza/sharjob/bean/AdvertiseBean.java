/*
 * Declares only one private String field, with no accessors or logic.
 */
package com.garvoza.sharjob.bean;

public class AdvertiseBean {
    private String advertiseImageUrl;
}
