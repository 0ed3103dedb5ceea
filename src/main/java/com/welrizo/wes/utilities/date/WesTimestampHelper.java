/*
 * Builds timestamps with whole-second precision and formats them as text in the JVM's default
 * locale and time zone.
 */
package com.welrizo.wes.utilities.date;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class WesTimestampHelper {

	public WesTimestampHelper() {
		super();
	}
	
	public static Timestamp getTimestamp() {
		return getTimestamp(Calendar.getInstance().getTimeInMillis());
	}
	
	public static Timestamp getTimestamp(Long timeInMillis) {
		Timestamp ts = new Timestamp(timeInMillis);
		// Clears the fractional second, so 1500 ms gives a timestamp of 1.000 s and any sub-second
		// part is dropped.
		ts.setNanos(0);
		return ts;
	}
	
	public static String getLongDateTimeString(Timestamp timeStamp) {
		String formattedTimestamp = "";
		DateFormat dateTime =  DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
		formattedTimestamp = dateTime.format(timeStamp);
		TimeZone tz = dateTime.getTimeZone();
		// Appends the zone's short name, using the daylight-saving form when the timestamp falls
		// in daylight time for that zone.
		formattedTimestamp += " " + tz.getDisplayName(tz.inDaylightTime(timeStamp),TimeZone.SHORT);
		return formattedTimestamp;
	}
	
	
	public static String getShortTimeString(Timestamp timestamp) {
		String formattedTimestamp = "";
		DateFormat dateTime =  DateFormat.getTimeInstance(DateFormat.SHORT);
		formattedTimestamp = dateTime.format(timestamp);
		return formattedTimestamp;
	}

}
