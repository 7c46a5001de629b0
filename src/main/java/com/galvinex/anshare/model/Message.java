/*
 * Holds one message as plain strings, each with a getter and a setter. MessageActivity receives a
 * list of these from MessageParser and hands it to MessageAdapter. It is Serializable, so it can
 * travel in a Bundle or be stored.
 */
package com.galvinex.anshare.model;

import java.io.Serializable;

/**
 * A message to the supplier; SendDate is the server's /Date(ms)/ text.
 */
public class Message implements Serializable{
	/**
	 * The fields are package-private, so the accessors are the only way in from outside this
	 * package.
	 */
	String ID;
	String Title;
	String Content;
	/**
	 * SupplierID names the supplier the message was sent to.
	 */
	String SupplierID;
	String SendDate;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getSupplierID() {
		return SupplierID;
	}

	public void setSupplierID(String supplierID) {
		SupplierID = supplierID;
	}

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}
}
