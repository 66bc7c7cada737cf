/*
 * Wraps one response holding the caller's own NearUserBean under womenVO and a list of others
 * under womenVOs. Gson fills both, and either stays null when its key is absent.
 */
package com.garvoza.sharjob.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewNearUserBean {

	@SerializedName("womenVO")
	private NearUserBean userSelf;
	
	@SerializedName("womenVOs")
	private ArrayList<NearUserBean> nearUserBeans;

	public ArrayList<NearUserBean> getNearUserBeans() {
		return nearUserBeans;
	}

	public void setNearUserBeans(ArrayList<NearUserBean> nearUserBeans) {
		this.nearUserBeans = nearUserBeans;
	}

	public NearUserBean getUserSelf() {
		return userSelf;
	}

	public void setUserSelf(NearUserBean userSelf) {
		this.userSelf = userSelf;
	}
	
}
