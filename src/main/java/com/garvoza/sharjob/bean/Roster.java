/*
 * Holds one contact entry with name, id, email, address, photo URL, friend status and a phone
 * list, plus a spell key derived from the name. It implements Serializable with a fixed
 * serialVersionUID.
 */
package com.garvoza.sharjob.bean;

import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.SpellDateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Roster implements Serializable{
	
	/**
	 * The list is created with the object, so addPhone never finds it null.
	 */
	private List<String> phone = new ArrayList<String>();
	private String name;
	private String id;
	private String spell;//姓名对应的首字母
	private String email;
	private String address;
	private String photoUrl;
	private int friendStatus;
	public int getFriendStatus() {
		return friendStatus;
	}
	public void setFriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		// setName is the only place spell gets set, since spell has no setter. It passes the name
		// to SpellDateUtil.getSpell and upper-cases the result before storing the name.
		spell = SpellDateUtil.getSpell(name).toUpperCase();
		this.name = name;
		// Logs the name and its spell key on every setName call.
		Logger.v("Roster===", name+"=首字母="+spell);
	}
	/**
	 * Returns the live list itself, so a caller that adds to it changes this roster.
	 */
	public List<String> getPhone() {
		return phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * Appends without checking, so the same number can be stored twice.
	 */
	public void addPhone(String phone) {
		this.phone.add(phone);
	}

	public String getID() {
		return id;
	}
	public void setID(String id) {
		this.id = id;
	}
	
	public String getSpell() {
		return spell;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = -4325892305051525845L;

}
