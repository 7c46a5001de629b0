/*
 * Shared endpoint roots and two integer settings, all mutable statics.
 */
package com.galvinex.anshare.utils;

public class Const {
	public static String BaseUrl = "http://api.service.example/";
	public static String ResUrl = "http://res.service.example/";
	
	/**
	 * Concatenated once when the class loads, so reassigning BaseUrl later leaves this value
	 * unchanged.
	 */
	public static String ActionUrl = BaseUrl + "api";
	public static String ImageUrl = ResUrl + "images/";
	public static String BillUrl = ResUrl + "Bill/";
	
	public static int initial = 5;
	public static int step = 5;
}
