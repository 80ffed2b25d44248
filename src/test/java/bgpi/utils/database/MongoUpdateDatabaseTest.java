package bgpi.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bgpi.stubs.MongoStandIn;
import bgpi.utils.bgp.Update;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MongoUpdateDatabaseTest {

	@Test
	public void storesChecksAndReadsBackTheUpdatesOfAFile() throws Exception {
		MongoStandIn.start();
		MongoUpdateDatabase db = new MongoUpdateDatabase();
		Update announce = new Update();
		announce.put("prefix", "8.8.8.0/24");
		announce.put("type", "A");
		Update withdraw = new Update();
		withdraw.put("prefix", "10.0.0.0/8");
		withdraw.put("type", "W");

		assertFalse(db.isInserted("updates.20120102.0000", "rrc00"));
		// Updates are kept per pair of file name and collector; isInserted turns true only for
		// that pair.
		assertTrue(db.insertUpdates("updates.20120102.0000", "rrc00", Arrays.asList(announce, withdraw)));
		assertTrue(db.isInserted("updates.20120102.0000", "rrc00"));

		List<Update> updates = db.retrieveUpdates("updates.20120102.0000", "rrc00");
		// Both updates come back in the order they were inserted: the announcement first, then the
		// withdrawal.
		assertEquals(2, updates.size());
		Map<?, ?> first = (Map<?, ?>) updates.get(0);
		assertEquals("8.8.8.0/24", first.get("prefix"));
		assertEquals("W", ((Map<?, ?>) updates.get(1)).get("type"));
		// A pair with nothing stored gives null, not an empty list.
		assertNull(db.retrieveUpdates("updates.20120102.0000", "rrc01"));
	}
}
