package com.welrizo.wes.utilities.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is a Locale based simple date format shared by the application.
 *
 *
 */
public class WesSimpleDateFormat {

    private static SimpleDateFormat WES_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS z");

    public static synchronized String format(Long timeInMillis) {
        return WES_DATE_FORMAT.format(timeInMillis);
    }

    public static synchronized Date parse(String timeAsString) throws ParseException {
        return WES_DATE_FORMAT.parse(timeAsString);
    }
}
