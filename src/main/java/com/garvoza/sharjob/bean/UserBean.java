/*
 * Holds three private strings with no accessors; only toString reads them.
 */
package com.garvoza.sharjob.bean;

public class UserBean {
	
	private String userName;
	private String userId;
	private String userIconUrl;

	/**
	 * Unset fields print as null in this string.
	 */
	public String toString(){
		return "UserBean [userName="+userName+", userId="+userId+", userIconUrl="+userIconUrl+"]";
	}
}
