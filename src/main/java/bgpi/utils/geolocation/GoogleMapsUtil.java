/*
 * Resolves country codes and city names to (longitude, latitude) pairs parsed from geocoding JSON
 * responses. Country lookups try an in-memory map, then the geo database, and only then send a web
 * request whose response is stored in the database. City lookups skip the in-memory map. The
 * constructor opens the database and fills the map from every stored country response before any
 * lookup runs. URLs start from the geocode.url system property, which defaults to the Google Maps
 * host.
 */
package bgpi.utils.geolocation;

import bgpi.utils.database.MongoGeoDatabase;
import bgpi.utils.io.Output;

import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.javatuples.Pair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class GoogleMapsUtil {

	/**
	 * The base ends with "?", so query parameters are appended directly.
	 */
	private String baseUrl = System.getProperty("geocode.url", "https://maps.googleapis.com") + "/maps/api/geocode/json?";
	private String APIKey = "YOUR_API_KEY";

	private MongoGeoDatabase geodb;
	/**
	 * Maps a country code to its location. It is filled only by cacheCountryLocations at
	 * construction; getCountryLocation reads it but never adds to it.
	 */
	private Map<String,Pair<Double,Double>> mapCache;

	public GoogleMapsUtil()
	{
		try {
			geodb = new MongoGeoDatabase();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		mapCache = new HashMap<String, Pair<Double,Double>>();
		// This must follow the creation of mapCache, since cacheCountryLocations writes into it.
		cacheCountryLocations();
	}

	public static void main(String[] args){
		GoogleMapsUtil gmu = new GoogleMapsUtil();
		for (String countrycode : gmu.mapCache.keySet())
		{
			Output.pl("%s: %f, %f", countrycode, gmu.mapCache.get(countrycode).getValue0() , gmu.mapCache.get(countrycode).getValue1());
		}

	}

	/**
	 * Always queries the web and returns the raw response, bypassing mapCache and the database and
	 * storing nothing.
	 */
	public JSONObject getCountryJsonObject(String countryCode)
	{
		String url = getUrl(true, countryCode);
		return WebRequestUtil.postRequest(url);
	}

	/**
	 * Walks results[0].geometry.location. An empty or missing results array, or a missing level,
	 * throws inside the try and yields null. The pair is built longitude first.
	 */
	private Pair<Double,Double> getLocation(JSONObject obj)
	{
		JSONArray array = (JSONArray)obj.get("results");

		JSONObject geo;
		try {
			geo = (JSONObject)array.get(0);
			geo = (JSONObject)geo.get("geometry");
			geo = (JSONObject)geo.get("location");
		}
		catch (Exception e)
		{
			return null;
		}

		double lat = (Double)geo.get("lat");
		double lng = (Double)geo.get("lng");

		return new Pair<Double, Double>(lng,lat);
	}

	/**
	 * Same walk as getLocation, but it also returns the object's top-level code field, which
	 * cacheCountryLocations uses as the mapCache key.
	 */
	private Pair<String,Pair<Double,Double>> getLocationPair(JSONObject obj)
	{
		JSONArray array = (JSONArray)obj.get("results");
		String code = (String) obj.get("code");

		JSONObject geo;
		try {
			geo = (JSONObject)array.get(0);
			geo = (JSONObject)geo.get("geometry");
			geo = (JSONObject)geo.get("location");
		}
		catch (Exception e)
		{
			return null;
		}

		double lat = (Double)geo.get("lat");
		double lng = (Double)geo.get("lng");

		return new Pair<String, Pair<Double, Double>>(code,new Pair<Double, Double>(lng,lat));
	}

	/**
	 * Country lookups use a components filter with no key parameter, while city lookups use
	 * address and append the key. URLEncoder turns spaces into plus signs, so "New York" becomes
	 * address=New+York.
	 */
	private String getUrl(boolean isCountry, String name)
	{
		String url;
		if (isCountry)
			url = baseUrl + "components=country:" + URLEncoder.encode(name, StandardCharsets.UTF_8);
		else
			url = baseUrl + "address=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&key=" + APIKey;

		return url;
	}

	/**
	 * Each call reads the database or the web. A fresh web response is inserted before parsing,
	 * even if it yields no location, in which case null is returned.
	 */
	public Pair<Double,Double> getCityLocation(String cityName)
	{
		JSONObject json;
		if (geodb.isCityInserted(cityName))
		{
			json = geodb.getCityJsonObject(cityName);
		}
		else
		{
			String url = getUrl(false, cityName);
			json = WebRequestUtil.postRequest(url);
			geodb.insertCity(cityName, json);
		}

		return getLocation(json);
	}

	/**
	 * A fresh web response is saved to the database but not to mapCache, so later calls on the
	 * same instance read it from the database.
	 */
	public Pair<Double, Double> getCountryLocation(String countryCode) {
		Pair<Double,Double> result;

		if (mapCache.containsKey(countryCode))
		{
			result = mapCache.get(countryCode);
		}
		else{
			JSONObject json;
			if (geodb.isCountryInserted(countryCode))
			{
				json = geodb.getCountryJsonObject(countryCode);
			}
			else
			{
				String url = getUrl(true, countryCode);
				json = WebRequestUtil.postRequest(url);
				geodb.insertCountry(countryCode,json);
			}

			result = getLocation(json);
		}

		return result;
	}

	/**
	 * Objects for which getLocationPair returns null are skipped, and a repeated code keeps the
	 * last object read.
	 */
	private void cacheCountryLocations()
	{
		List<JSONObject> objects = geodb.getAllCountryJsonObjects();
		for (JSONObject obj : objects)
		{
			Pair<String, Pair<Double, Double>> pair = getLocationPair(obj);
			if (pair == null)
				continue;
			mapCache.put(pair.getValue0(), pair.getValue1());
		}
	}

}
