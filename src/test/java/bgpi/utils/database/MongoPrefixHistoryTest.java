/*
 * Stores three daily counts for one prefix through MongoPrefixHistory and reads the raw document
 * back from its collection. It checks that history keeps one entry per day, in insertion order,
 * dated at midnight.
 */
package bgpi.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bgpi.stubs.MongoStandIn;
import bgpi.utils.bgp.IpPrefix;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.net.InetAddress;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

public class MongoPrefixHistoryTest {

	@Test
	public void keepsOneCountPerDay() throws Exception {
		MongoStandIn.start();
		MongoPrefixHistory history = new MongoPrefixHistory();
		IpPrefix prefix = new IpPrefix(InetAddress.getByName("10.20.0.0"), 16);
		assertTrue(history.updatePrefixHistory(prefix, new DateTime(2012, 1, 2, 9, 0), 100));
		assertTrue(history.updatePrefixHistory(prefix, new DateTime(2012, 1, 3, 9, 0), 50));
		// This is the same day as the first call. The checks below expect the list to stay at two
		// entries, with the first count still 100, not 7 and not 107.
		assertTrue(history.updatePrefixHistory(prefix, new DateTime(2012, 1, 2, 15, 30), 7));

		// The prefix is looked up by its IpPrefix.toString() form, "address/length".
		DBObject stored = history.prefixUpdateHistory.findOne(new BasicDBObject("prefix", "10.20.0.0/16"));
		List<?> entries = (List<?>) stored.get("history");
		assertEquals(2, entries.size());
		DBObject first = (DBObject) entries.get(0);
		// The stored date is the start of the day in the default zone, not the hour passed in.
		assertEquals(new DateTime(2012, 1, 2, 0, 0).toDate(), first.get("date"));
		assertEquals(100, first.get("count"));
		assertEquals(50, ((DBObject) entries.get(1)).get("count"));
	}
}
