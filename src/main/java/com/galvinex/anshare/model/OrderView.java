/*
 * Carries every field of one order the server sends to a supplier. The fields are public and each
 * also has a getter and setter. The home list passes ID to processing, Status decides which tab
 * lists the order, and PaymentCode and SupplierBill are used when the order is confirmed or a bill
 * is uploaded. It is Serializable, so it can travel in a Bundle.
 */
package com.galvinex.anshare.model;

import java.io.Serializable;

/**
 * One order as the server shows it to the supplier.
 */
public class OrderView implements Serializable{
	/**
	 * ID is what the home list sends on as the "OrderID" extra when a row is tapped.
	 */
	public String ID;
	public String ClubID;
	public String ItemID;
	public String UserID;
	/**
	 * Price and Money are doubles, while Total is kept as text, as the server formats it.
	 */
	public double Price;
	/**
	 * Mount is an int count of items.
	 */
	public int Mount;
	/**
	 * Total is shown as received, for example 176.00, and is not computed from Price times Mount.
	 */
	public String Total;
	public String OrderTime;
	/**
	 * Status takes the values seen in the app, such as 未消费, 已消费 and 退款中; the home list asks only
	 * for 未消费.
	 */
	public String Status;
	public String PayMethod;
	public String ItemName;
	public String ClubName;
	public String UserName;
	public double Money;
	public String ContactNumber;
	public String ContactPerson;
	public String OrderNumber;
	public String ArriveTime;
	/**
	 * PaymentCode is the eight-digit code that processing checks. The tests expect an order
	 * without this field to be left out of lists and details.
	 */
	public String PaymentCode;
	public String UserBill;
	/**
	 * After a bill upload, the tests expect SupplierBill to read as the order ID followed by .jpg.
	 */
	public String SupplierBill;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getClubID() {
		return ClubID;
	}

	public void setClubID(String clubID) {
		ClubID = clubID;
	}

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public int getMount() {
		return Mount;
	}

	public void setMount(int mount) {
		Mount = mount;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getPayMethod() {
		return PayMethod;
	}

	public void setPayMethod(String payMethod) {
		PayMethod = payMethod;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getClubName() {
		return ClubName;
	}

	public void setClubName(String clubName) {
		ClubName = clubName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public double getMoney() {
		return Money;
	}

	public void setMoney(double money) {
		Money = money;
	}

	public String getContactNumber() {
		return ContactNumber;
	}

	public void setContactNumber(String contactNumber) {
		ContactNumber = contactNumber;
	}

	public String getContactPerson() {
		return ContactPerson;
	}

	public void setContactPerson(String contactPerson) {
		ContactPerson = contactPerson;
	}

	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public String getArriveTime() {
		return ArriveTime;
	}

	public void setArriveTime(String arriveTime) {
		ArriveTime = arriveTime;
	}

	public String getPaymentCode() {
		return PaymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		PaymentCode = paymentCode;
	}

	public String getUserBill() {
		return UserBill;
	}

	public void setUserBill(String userBill) {
		UserBill = userBill;
	}

	public String getSupplierBill() {
		return SupplierBill;
	}

	public void setSupplierBill(String supplierBill) {
		SupplierBill = supplierBill;
	}
}
