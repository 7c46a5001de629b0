/*
 * Holds the supplier account that login parses from the server and saves under "SupplierInfo".
 * Other screens load it back to decide whether a user is logged in and to key their requests. The
 * fields are public and also have getters and setters. It is Serializable so that ObjectCollection
 * can write it to private storage.
 */
package com.galvinex.anshare.model;

import java.io.Serializable;

/**
 * The logged-in supplier, saved as "SupplierInfo" after login.
 */
public class SupplierInfo implements Serializable{
	/**
	 * ID keys the message query.
	 */
	public String ID;
	public String SupplierName;
	/**
	 * The password is part of the object that login saves to storage along with the other fields.
	 */
	public String Password;
	/**
	 * ClubID keys the order queries, since orders are listed per club rather than per supplier.
	 */
	public String ClubID;
	public String ContactPerson;
	public String PhoneNumber;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSupplierName() {
		return SupplierName;
	}

	public void setSupplierName(String supplierName) {
		SupplierName = supplierName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getClubID() {
		return ClubID;
	}

	public void setClubID(String clubID) {
		ClubID = clubID;
	}

	public String getContactPerson() {
		return ContactPerson;
	}

	public void setContactPerson(String contactPerson) {
		ContactPerson = contactPerson;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
}
