/*
 * Pairs an advantage name with a selected flag that starts false and is read and flipped through
 * isSelected and setSelected.
 */
package com.garvoza.sharjob.bean;

public class UniqueAdvantageBean {

	private String advantageName;
	private boolean isSelected = false;
	public String getAdvantageName() {
		return advantageName;
	}
	public void setAdvantageName(String advantageName) {
		this.advantageName = advantageName;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
