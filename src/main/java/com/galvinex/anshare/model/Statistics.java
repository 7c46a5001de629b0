/*
 * Plain holder for balance and count figures kept as strings, with public fields alongside their
 * accessors.
 */
package com.galvinex.anshare.model;

public class Statistics {
	 public String todayBalance;
     public String totalBalance;
     public String todayCount;
     /**
      * Boxed Boolean, so it is null until set; unboxing the result of getIsOpen() into a boolean
      * before then throws NullPointerException.
      */
     public Boolean isOpen;
     
	public String getTodayBalance() {
		return todayBalance;
	}
	public void setTodayBalance(String todayBalance) {
		this.todayBalance = todayBalance;
	}
	public String getTodayCount() {
		return todayCount;
	}
	public void setTodayCount(String todayCount) {
		this.todayCount = todayCount;
	}
	public String getTotalBalance() {
		return totalBalance;
	}
	public void setTotalBalance(String totalBalance) {
		this.totalBalance = totalBalance;
	}
	public Boolean getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(Boolean isOpen) {
		this.isOpen = isOpen;
	}
	

	
}
