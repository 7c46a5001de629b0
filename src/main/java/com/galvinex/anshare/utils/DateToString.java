package com.galvinex.anshare.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateToString {


    public static String parse(String data) {

        data = data.substring(6);
        data = data.substring(0, data.length() - 2);

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        long timemills = Long.parseLong(data);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timemills);
        System.out
                .println(timemills + " = "
                        + formatter.format(calendar.getTime()));

        return formatter.format(calendar.getTime());

    }

}
