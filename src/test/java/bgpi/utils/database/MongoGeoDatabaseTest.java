package bgpi.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bgpi.stubs.MongoStandIn;

import com.mongodb.MongoException;

import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.BeforeClass;
import org.junit.Test;

public class MongoGeoDatabaseTest {

	@BeforeClass
	public static void startStandIn() {
		// start() binds the server only on its first call in the JVM. Later calls return that same
		// instance, with whatever data earlier tests left.
		MongoStandIn.start();
	}

	@Test
	public void citiesRoundTrip() throws Exception {
		MongoGeoDatabase db = new MongoGeoDatabase();
		assertFalse(db.isCityInserted("GeoTest City"));
		// The stored document is expected to hold the name under "name" together with the
		// top-level fields of the JSON given.
		assertTrue(db.insertCity("GeoTest City", (JSONObject) JSONValue.parse("{\"status\": \"OK\", \"results\": [1, 2]}")));
		assertTrue(db.isCityInserted("GeoTest City"));
		JSONObject city = db.getCityJsonObject("GeoTest City");
		assertEquals("GeoTest City", city.get("name"));
		assertEquals("OK", city.get("status"));
		assertEquals(2, ((List<?>) city.get("results")).size());
		// A city that was never inserted gives null, not an empty object.
		assertNull(db.getCityJsonObject("GeoTest Nowhere"));
	}

	@Test
	public void countriesAndTheAnswersOverTheQueryLimit() throws Exception {
		MongoGeoDatabase db = new MongoGeoDatabase();
		db.insertCountry("G1", (JSONObject) JSONValue.parse("{\"status\": \"OK\"}"));
		db.insertCountry("G2", (JSONObject) JSONValue.parse("{\"status\": \"OVER_QUERY_LIMIT\"}"));
		assertTrue(db.isCountryInserted("G1"));
		assertEquals("OK", db.getCountryJsonObject("G1").get("status"));

		// These are found by scanning, because other tests in the same JVM may have stored more
		// countries.
		boolean sawG1 = false, sawG2 = false;
		for (JSONObject country : db.getAllCountryJsonObjects()) {
			sawG1 |= "G1".equals(country.get("code"));
			sawG2 |= "G2".equals(country.get("code"));
		}
		assertTrue(sawG1 && sawG2);
		boolean errorHasG2 = false;
		// Every error object must have status OVER_QUERY_LIMIT, and G2, stored with that status,
		// must be among them.
		for (JSONObject error : db.getAllErrorObjects()) {
			assertEquals("OVER_QUERY_LIMIT", error.get("status"));
			errorHasG2 |= "G2".equals(error.get("code"));
		}
		assertTrue(errorHasG2);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		MongoStandIn standIn = MongoStandIn.start();
		// This replaces the stored hash for geodb_admin, so the constructor's login is refused.
		standIn.setUser("geodb", "geodb_admin", "ANOTHER_PASSWORD");
		try {
			new MongoGeoDatabase();
			fail("logged in with another password");
		} catch (MongoException e) {
			assertEquals("User authentication failed.", e.getMessage());
		} finally {
			// The password is restored in finally, so later MongoGeoDatabase instances in this JVM
			// can still log in.
			standIn.setUser("geodb", "geodb_admin", "GEODB_PASSWORD");
		}
	}
}
