/*
 * Converts Unix seconds to a Joda DateTime by multiplying by 1000, and returns the current time in
 * the Los Angeles zone.
 */
package bgpi.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeUtil {
	
	
	
	public static DateTime getTimeFromUnix(long unixtime){
		return new DateTime(unixtime*1000);
	}
	
	public static DateTime getLocalTime(){
			return new DateTime().toDateTime(DateTimeZone.forID("America/Los_Angeles"));
	
	}
}
