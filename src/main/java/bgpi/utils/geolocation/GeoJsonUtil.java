/*
 * Builds GeoJSON FeatureCollection strings from lists of located values. Each entry with a
 * location becomes a Point feature: its coordinates are the location pair in stored order, and its
 * properties carry the entry's numbers. Both methods follow the same steps. They skip entries
 * whose location is null or lies within 0.1 of (0, 0) on both axes, then nest LinkedHashMaps and
 * lists that json-simple serializes in one call. The simple form writes only a count, while the
 * full form adds prefix, organization and statistics.
 */
package bgpi.utils.geolocation;

import bgpi.utils.bgp.IpPrefix;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.javatuples.Ennead;
import org.javatuples.Pair;
import org.json.simple.JSONObject;

public class GeoJsonUtil {

	public GeoJsonUtil() {

	}

	/**
	 * Each pair is (count, location). The location pair is copied into the coordinates in its own
	 * order, and GeoJSON reads the first value as longitude.
	 */
	public static String getJsonFeaturesSimple(List<Pair<Integer, Pair<Double, Double>>> features) {
		JSONObject obj = new JSONObject();
		obj.put("type", "FeatureCollection");

		List<LinkedHashMap<String, Object>> featureList = new LinkedList<LinkedHashMap<String, Object>>();
		obj.put("features", featureList);

		for (Pair<Integer, Pair<Double, Double>> feature : features) {
			// The integer count is widened to double, so a count of 3 is written as 3.0.
			double size = feature.getValue0();
			if (feature.getValue1() == null)
				continue;

			double coordx = feature.getValue1().getValue0();
			double coordy = feature.getValue1().getValue1();

			// skip locations at or near (0, 0)
			if (Math.abs(coordx - 0) < .1 && Math.abs(coordy - 0) < .1)
				continue;

			// A point reaching here passed the filter above, which drops it only when both
			// coordinates are within 0.1 of zero: (0.05, -0.08) is dropped, while (0.05, 0.2) is
			// kept.
			LinkedList<Double> coordinates = new LinkedList<Double>();
			coordinates.add(coordx);
			coordinates.add(coordy);

			// LinkedHashMap keeps insertion order, so each feature serializes as type, geometry,
			// properties. The outer JSONObject is a plain hash map and gives no such order to type
			// and features.
			LinkedHashMap<String, Object> featureMap = new LinkedHashMap<String, Object>();
			LinkedHashMap<String, Serializable> geometryMap = new LinkedHashMap<String, Serializable>();
			LinkedHashMap<String, Double> propertiesMap = new LinkedHashMap<String, Double>();

			featureMap.put("type", "Feature");
			featureMap.put("geometry", geometryMap);
			featureMap.put("properties", propertiesMap);

			geometryMap.put("type", "Point");
			geometryMap.put("coordinates", coordinates);

			propertiesMap.put("count", size);

			featureList.add(featureMap);
		}

		// toJSONString walks the nested maps and lists, so all features are serialized here. An
		// empty or fully filtered input yields a collection with an empty features array.
		return obj.toJSONString();
	}

	/**
	 * Each Ennead holds, in order: prefix, organization, count, deviation, mean, sd, max impact,
	 * total deviation and location. Entries are skipped only for a null location or one near (0,
	 * 0).
	 */
	public static String getJsonFeatures(List<Ennead<IpPrefix, String, Integer,Double,Double,Double,Double,Double,Pair<Double, Double>>> features) {
		JSONObject obj = new JSONObject();
		obj.put("type", "FeatureCollection");

		List<LinkedHashMap<String, Object>> featureList = new LinkedList<LinkedHashMap<String, Object>>();
		obj.put("features", featureList);

		for (Ennead<IpPrefix, String, Integer, Double, Double, Double, Double, Double, Pair<Double, Double>> feature : features) {

			String prefix = feature.getValue0().toString();
			String organization = feature.getValue1();
			// Unlike the simple form, the count stays an int and serializes without a fraction.
			int count = feature.getValue2();
			double dev = feature.getValue3();
			double mean = feature.getValue4();
			double sd = feature.getValue5();
			double maxImpact = feature.getValue6();
			double totalDev = feature.getValue7();

			Pair<Double,Double> location = feature.getValue8();
			if (location == null)
				continue;

			double coordx = location.getValue0();
			double coordy = location.getValue1();

			// skip locations at or near (0, 0)
			if (Math.abs(coordx - 0) < .1 && Math.abs(coordy - 0) < .1)
				continue;

			LinkedList<Double> coordinates = new LinkedList<Double>();
			coordinates.add(coordx);
			coordinates.add(coordy);

			LinkedHashMap<String, Object> featureMap = new LinkedHashMap<String, Object>();
			LinkedHashMap<String, Serializable> geometryMap = new LinkedHashMap<String, Serializable>();
			// Properties are written in the insertion order below, with the prefix as its toString
			// text.
			LinkedHashMap<String, Serializable> propertiesMap = new LinkedHashMap<String, Serializable>();

			featureMap.put("type", "Feature");
			featureMap.put("geometry", geometryMap);
			featureMap.put("properties", propertiesMap);

			geometryMap.put("type", "Point");
			geometryMap.put("coordinates", coordinates);

			propertiesMap.put("count", count);
			propertiesMap.put("prefix", prefix);
			propertiesMap.put("organization", organization);
			propertiesMap.put("deviation", dev);
			propertiesMap.put("mean", mean);
			propertiesMap.put("sd", sd);
			propertiesMap.put("maxImpact", maxImpact);
			propertiesMap.put("totalDev", totalDev);

			featureList.add(featureMap);
		}

		return obj.toJSONString();
	}

	public static void main(String[] args)
	{
	}

}
