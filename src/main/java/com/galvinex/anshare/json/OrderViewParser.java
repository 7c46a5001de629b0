/*
 * Converts server JSON into OrderView models; all three public methods go through setData, which
 * reads every expected key and yields null if any key is missing or mistyped. The list method
 * drops such nulls, while the single-order methods pass them on, so their callers may receive
 * null. OrderTime is reformatted through DateToString before it is stored.
 */
package com.galvinex.anshare.json;

import android.util.Log;

import com.galvinex.anshare.model.OrderView;
import com.galvinex.anshare.utils.DateToString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderViewParser {

	public static List<OrderView> getOrderViewList(String value) {
		JSONArray jay;
		List<OrderView> list = null;
		try {
			jay = new JSONArray(value);
			list = new ArrayList<OrderView>();
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				OrderView info = setData(job);
				if (info != null) {// 缺少字段的订单不加入列表
					list.add(info);
				}
			}
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return list;
	}
	
	public static OrderView getOrderView(String value) {
		JSONArray jay;
		// Returned unchanged, with default fields, when the text is not an array or the array is
		// empty; otherwise it is replaced by the last element's result, which is null if that
		// element lacks a key.
		OrderView info = new OrderView();
		try {
			jay = new JSONArray(value);
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				info = setData(job);
			}
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return info;
	}
	
	public static OrderView getOrderView(JSONObject value) {
		return setData(value);
	}

	private static OrderView setData(JSONObject job) {
		OrderView info = null;
		try {
			info = new OrderView();
			info.setItemName(job.getString("ItemName"));
			info.setID(job.getString("ID"));
			info.setClubID(job.getString("ClubID"));
			info.setItemID(job.getString("ItemID"));
			info.setUserID(job.getString("UserID"));
			info.setPrice(job.getDouble("Price"));
			info.setMount(job.getInt("Mount"));
			info.setTotal(job.getString("Total"));
			// Only JSONException is caught, so a NumberFormatException or
			// StringIndexOutOfBoundsException thrown by DateToString.parse on an unexpected
			// OrderTime escapes this method and every public method above.
			info.setOrderTime(DateToString.parse(job.getString("OrderTime")));
			info.setStatus(job.getString("Status"));
			info.setPayMethod(job.getString("PayMethod"));
			info.setItemName(job.getString("ItemName"));
			info.setClubName(job.getString("ClubName"));
			info.setUserName(job.getString("UserName"));
			info.setMoney(job.getDouble("Money"));
			info.setContactNumber(job.getString("ContactNumber"));
			info.setContactPerson(job.getString("ContactPerson"));
			info.setOrderNumber(job.getString("OrderNumber"));
			info.setArriveTime(job.getString("ArriveTime"));
			info.setPaymentCode(job.getString("PaymentCode"));
			info.setUserBill(job.getString("UserBill"));
			info.setSupplierBill(job.getString("SupplierBill"));
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
			info = null;
		}
		return info;
	}
}
