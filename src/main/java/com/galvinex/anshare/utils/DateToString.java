/*
 * Converts a timestamp string into local-time text in yyyy-MM-dd HH:mm:ss, using the device's
 * default time zone.
 */
package com.galvinex.anshare.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateToString {


    public static String parse(String data) {

        // Drops the first six and last two characters. The rest must be digits, or Long.parseLong
        // throws. Input shorter than eight characters throws on substring.
        data = data.substring(6);
        data = data.substring(0, data.length() - 2);

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        long timeMillis = Long.parseLong(data);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        System.out
                .println(timeMillis + " = "
                        + formatter.format(calendar.getTime()));

        return formatter.format(calendar.getTime());

    }

}
