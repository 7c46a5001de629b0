/*
 * Serializable holder for one item, so it can be passed whole through Java serialization;
 * ItemInfoParser fills every field except Status.
 */
package com.galvinex.anshare.model;

import java.io.Serializable;

public class ItemInfo implements Serializable{
	/**
	 * Fields are package-private, with capitalised names matching the JSON keys, so classes in the
	 * model package can read them without the accessors.
	 */
	String ID;
	String ClubID;
	String ItemName;
	String ItemContent;
	/**
	 * Price and MarketPrice are doubles, while Capacity is kept as text exactly as getString
	 * returned it.
	 */
	double Price;
	double MarketPrice;
	String Status;
	String ItemPic;
	String Capacity;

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
	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public double getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		MarketPrice = marketPrice;
	}

	public String getItemContent() {
		return ItemContent;
	}

	public void setItemContent(String itemContent) {
		ItemContent = itemContent;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getItemPic() {
		return ItemPic;
	}

	public void setItemPic(String itemPic) {
		ItemPic = itemPic;
	}

	public String getCapacity() {
		return Capacity;
	}

	public void setCapacity(String capacity) {
		Capacity = capacity;
	}

}
