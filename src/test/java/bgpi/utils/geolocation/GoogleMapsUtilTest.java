package bgpi.utils.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bgpi.stubs.MongoStandIn;
import bgpi.stubs.WebStandIn;
import bgpi.utils.database.MongoGeoDatabase;

import com.sun.net.httpserver.HttpServer;

import org.javatuples.Pair;
import org.junit.Test;

public class GoogleMapsUtilTest {

	@Test
	public void locatesCountriesAndCitiesAndStoresTheAnswers() throws Exception {
		MongoStandIn.start();
		HttpServer web = WebStandIn.start(0);
		// This must be set before GoogleMapsUtil sends its first request.
		System.setProperty("geocode.url", "http://127.0.0.1:" + web.getAddress().getPort());
		try {
			GoogleMapsUtil maps = new GoogleMapsUtil();
			// Pairs are (longitude, latitude), the reverse of the geocoding reply's lat/lng
			// fields.
			assertEquals(new Pair<Double, Double>(2.213749, 46.227638), maps.getCountryLocation("FR"));
			assertEquals(new Pair<Double, Double>(2.3522, 48.8566), maps.getCityLocation("Paris"));
			assertNull(maps.getCityLocation("Atlantis"));
			// A name with a space reaches the service whole.
			assertEquals(new Pair<Double, Double>(-122.0839, 37.3861), maps.getCityLocation("Mountain View"));
			MongoGeoDatabase geodb = new MongoGeoDatabase();
			assertTrue(geodb.isCountryInserted("FR"));
			// A city with no result is still recorded, so a later lookup can answer from the
			// database.
			assertTrue(geodb.isCityInserted("Atlantis"));
		} finally {
			web.stop(0);
		}

		// With the web stand-in gone, a new instance answers from the database.
		GoogleMapsUtil later = new GoogleMapsUtil();
		assertEquals(new Pair<Double, Double>(2.213749, 46.227638), later.getCountryLocation("FR"));
		assertEquals(new Pair<Double, Double>(2.3522, 48.8566), later.getCityLocation("Paris"));
	}
}
