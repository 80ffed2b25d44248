/*
 * Checks that TimeUtil.getTimeFromUnix treats its argument as seconds since the epoch, by
 * comparing milliseconds with a UTC DateTime, and that getLocalTime uses the America/Los_Angeles
 * zone.
 */
package bgpi.utils;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class TimeUtilTest {

	@Test
	public void unixTimeIsInSecondsAndLocalTimeIsLosAngeles() {
		DateTime time = TimeUtil.getTimeFromUnix(1325462400L);
		assertEquals(new DateTime(2012, 1, 2, 0, 0, DateTimeZone.UTC).getMillis(), time.getMillis());
		assertEquals(DateTimeZone.forID("America/Los_Angeles"), TimeUtil.getLocalTime().getZone());
	}
}
