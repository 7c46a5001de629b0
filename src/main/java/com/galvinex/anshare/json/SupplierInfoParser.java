/*
 * Maps JSON supplier records, including the Password key, onto SupplierInfo; both getUserInfo
 * overloads delegate to parseItem, which returns null when any of its six keys is missing.
 */
package com.galvinex.anshare.json;

import android.util.Log;

import com.galvinex.anshare.model.SupplierInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierInfoParser {

	public static SupplierInfo getUserInfo(String value) {
		JSONArray jay;
		// Null is returned for unparsable text, for an empty array, or when the last element
		// fails; with several elements only the last one counts.
		SupplierInfo info = null;
		try {
			jay = new JSONArray(value);
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				info = parseItem(job);
			}
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return info;
	}
	public static SupplierInfo getUserInfo(JSONObject value) {
		return parseItem(value);
	}
	
	public static SupplierInfo parseItem(JSONObject job) {
		SupplierInfo info = null;
		try {
			info = new SupplierInfo();
			info.setID(job.getString("ID"));
			info.setSupplierName(job.getString("SupplierName"));
			info.setPassword(job.getString("Password"));
			info.setClubID(job.getString("ClubID"));
			info.setContactPerson(job.getString("ContactPerson"));
			info.setPhoneNumber(job.getString("PhoneNumber"));
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
			info = null;
		}
		return info;
	}

}
