/*
 * Turns JSON text or objects from the server into ItemInfo models, reading the same eight keys
 * (ItemName, ItemContent, Price, Capacity, MarketPrice, ItemPic, ClubID, ID) in each method.
 * Errors are only logged and never rethrown. getItemList returns null when the text is not an
 * array, while both getItem overloads always return an ItemInfo, which may be only partly filled.
 * Status is never set here, so it stays null.
 */
package com.galvinex.anshare.json;

import android.util.Log;

import com.galvinex.anshare.model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoParser {

	/**
	 * An element is added only after all its keys are read, so a bad element stops the loop and
	 * the list holds just the elements before it; for example, three elements where the second
	 * lacks Price yield a one-item list.
	 */
	public static List<ItemInfo> getItemList(String value) {
		JSONArray jay;
		List<ItemInfo> list = null;
		try {
			jay = new JSONArray(value);
			list = new ArrayList<ItemInfo>();
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				ItemInfo info = new ItemInfo();
				info.setItemName(job.getString("ItemName"));
				info.setItemContent(job.getString("ItemContent"));
				info.setPrice(job.getDouble("Price"));
				info.setCapacity(job.getString("Capacity"));
				info.setMarketPrice(job.getDouble("MarketPrice"));
				info.setItemPic(job.getString("ItemPic"));
				info.setClubID(job.getString("ClubID"));
				info.setID(job.getString("ID"));
				list.add(info);
			}
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return list;
	}
	
	public static ItemInfo getItem(String value) {
		JSONArray jay;
		// One object is reused for every element, so with several elements the last one's values
		// win, and a failure midway can leave values mixed from two elements.
		ItemInfo info = new ItemInfo();
		try {
			jay = new JSONArray(value);
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				info.setItemName(job.getString("ItemName"));
				info.setItemContent(job.getString("ItemContent"));
				info.setPrice(job.getDouble("Price"));
				info.setCapacity(job.getString("Capacity"));
				info.setMarketPrice(job.getDouble("MarketPrice"));
				info.setItemPic(job.getString("ItemPic"));
				info.setClubID(job.getString("ClubID"));
				info.setID(job.getString("ID"));
			}
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return info;
	}
	
	public static ItemInfo getItem(JSONObject job) {
		ItemInfo info = new ItemInfo();
		try {
			info.setItemName(job.getString("ItemName"));
			info.setItemContent(job.getString("ItemContent"));
			info.setPrice(job.getDouble("Price"));
			info.setCapacity(job.getString("Capacity"));
			info.setMarketPrice(job.getDouble("MarketPrice"));
			info.setItemPic(job.getString("ItemPic"));
			info.setClubID(job.getString("ClubID"));
			info.setID(job.getString("ID"));
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return info;
	}

}
