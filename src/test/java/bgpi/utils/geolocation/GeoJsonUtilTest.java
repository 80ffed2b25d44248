/*
 * Feeds points to GeoJsonUtil's two builders and parses the returned GeoJSON. It checks that
 * entries with no location, and simple points near the origin, are left out, and it checks which
 * fields land in each feature's properties.
 */
package bgpi.utils.geolocation;

import static org.junit.Assert.assertEquals;

import bgpi.utils.bgp.IpPrefix;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.javatuples.Ennead;
import org.javatuples.Pair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;

public class GeoJsonUtilTest {

	/**
	 * This parses the builder's output and fails unless the top level is a FeatureCollection. It
	 * returns the features array.
	 */
	private static JSONArray features(String json) {
		JSONObject obj = (JSONObject) JSONValue.parse(json);
		assertEquals("FeatureCollection", obj.get("type"));
		return (JSONArray) obj.get("features");
	}

	private static JSONObject properties(JSONArray features, int index) {
		return (JSONObject) ((JSONObject) features.get(index)).get("properties");
	}

	@Test
	public void simpleFeaturesDropMissingAndNearOriginPoints() {
		// There are three cases: a normal point, a null location, and a point within 0.05 of the
		// origin in both coordinates. Only the first is expected to survive.
		List<Pair<Integer, Pair<Double, Double>>> input = Arrays.asList(
				new Pair<Integer, Pair<Double, Double>>(3, new Pair<Double, Double>(2.35, 48.85)),
				new Pair<Integer, Pair<Double, Double>>(4, null),
				new Pair<Integer, Pair<Double, Double>>(5, new Pair<Double, Double>(0.05, -0.05)));
		JSONArray features = features(GeoJsonUtil.getJsonFeaturesSimple(input));
		assertEquals(1, features.size());
		JSONObject geometry = (JSONObject) ((JSONObject) features.get(0)).get("geometry");
		assertEquals("Point", geometry.get("type"));
		// The pair's first value is written first in coordinates, as GeoJSON's
		// longitude-then-latitude order.
		assertEquals(Arrays.asList(2.35, 48.85), geometry.get("coordinates"));
		// json-simple parses whole numbers as Long and decimals as Double. The simple builder is
		// expected to write count as a decimal, 3.0, unlike the full builder's 3.
		assertEquals(3.0, properties(features, 0).get("count"));
	}

	@Test
	public void fullFeaturesCarryPrefixAndStatistics() throws Exception {
		IpPrefix prefix = new IpPrefix(InetAddress.getByName("8.8.8.0"), 24);
		List<Ennead<IpPrefix, String, Integer, Double, Double, Double, Double, Double, Pair<Double, Double>>> input = Arrays.asList(
				new Ennead<IpPrefix, String, Integer, Double, Double, Double, Double, Double, Pair<Double, Double>>(
						prefix, "Example Org", 3, 1.5, 2.0, 0.5, 0.02, 4.0, new Pair<Double, Double>(-122.08, 37.39)),
				new Ennead<IpPrefix, String, Integer, Double, Double, Double, Double, Double, Pair<Double, Double>>(
						prefix, "Nowhere", 1, 0.0, 0.0, 0.0, 0.0, 0.0, null));
		// The second entry has a null location, so only the first becomes a feature.
		JSONArray features = features(GeoJsonUtil.getJsonFeatures(input));
		assertEquals(1, features.size());
		JSONObject properties = properties(features, 0);
		assertEquals(3L, properties.get("count"));
		assertEquals("8.8.8.0/24", properties.get("prefix"));
		assertEquals("Example Org", properties.get("organization"));
		// The Ennead fields are positional. deviation is the fourth value (1.5), maxImpact the
		// seventh (0.02) and totalDev the eighth (4.0). The fifth and sixth values are not
		// checked.
		assertEquals(1.5, properties.get("deviation"));
		assertEquals(0.02, properties.get("maxImpact"));
		assertEquals(4.0, properties.get("totalDev"));
	}
}
