/*
 * Builds Message models from a JSON array string, reading ID, Title, Content, SupplierID and
 * SendDate from each element; JSON errors are logged and swallowed. SendDate is kept as the raw
 * string, unlike OrderViewParser, which reformats OrderTime.
 */
package com.galvinex.anshare.json;

import android.util.Log;

import com.galvinex.anshare.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

	public static List<Message> getMessageList(String value) {
		JSONArray jay;
		List<Message> list = null;
		try {
			jay = new JSONArray(value);
			// Stays null if the text is not a JSON array; a bad element later leaves only the
			// elements parsed before it in the list.
			list = new ArrayList<Message>();
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				Message info = new Message();
				info.setID(job.getString("ID"));
				info.setTitle(job.getString("Title"));
				info.setContent(job.getString("Content"));
				info.setSupplierID(job.getString("SupplierID"));
				info.setSendDate(job.getString("SendDate"));
				list.add(info);
			}
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return list;
	}
	
	public static Message getMessage(String value) {
		JSONArray jay;
		// Returned even for an empty array, with all fields null; with several elements the last
		// one overwrites the rest.
		Message info = new Message();
		try {
			jay = new JSONArray(value);
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				info.setID(job.getString("ID"));
				info.setTitle(job.getString("Title"));
				info.setContent(job.getString("Content"));
				info.setSupplierID(job.getString("SupplierID"));
				info.setSendDate(job.getString("SendDate"));
			}
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return info;
	}
	
}
