/*
 * Looks up a prefix's geolocation and its first listed ASN through RIPEstat's JSON data API. The
 * base URL comes from the ripe.url system property and defaults to the public service. Both
 * lookups send the request through WebRequestUtil.postRequest, read the data object, and take only
 * the first element of the returned array, with a fallback when that element is missing.
 */
package bgpi.utils;

import bgpi.utils.geolocation.WebRequestUtil;
import bgpi.utils.io.Output;

import org.javatuples.Pair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class RipeApiHandler {
	/**
	 * returns the city and the country code of the prefix
	 * @param prefix	IP Prefix
	 * @return	The first value in the pair is the country. The second value is the city
	 */
	public static Pair<String, String> getPrefixCity(String prefix) {
		String url = System.getProperty("ripe.url", "https://stat.ripe.net") + "/data/geoloc/data.json?resource="+prefix;
		JSONObject obj = WebRequestUtil.postRequest(url);
		JSONArray array = (JSONArray)((JSONObject)obj.get("data")).get("locations");
		JSONObject geo;
		try{
			 // An empty array throws an index exception, and a null one a NullPointerException;
			 // both are caught. A missing data object fails before this guard.
			 geo = (JSONObject)array.get(0);
		}catch(Exception e){
			return new Pair<String, String>("unknown", "");
		}
		 
		String city = (String)geo.get("city");
		String country = (String)geo.get("country");
		// The pair holds the country first and the city second.
		return new Pair<String, String>(country, city);
	}
	
	public static Long getPrefixAsn(String prefix){
		 String url = System.getProperty("ripe.url", "https://stat.ripe.net") + "/data/prefix-overview/data.json?resource="+prefix;
		 JSONObject obj = WebRequestUtil.postRequest(url);
		 JSONArray array = (JSONArray)((JSONObject)obj.get("data")).get("asns");
		 JSONObject asns; 
		 try{
			 asns = (JSONObject)array.get(0);
		 }catch(Exception e){
			 // An ASN of 0 signals that no origin was listed.
			 return 0L;
		 }
		 // json-simple parses JSON integers as Long, so the cast matches. The result is null if
		 // the entry has no asn key.
		 return (Long)asns.get("asn");		 
	}
	
	public static void main(String[] args){
		Pair<String, String> cityPair = getPrefixCity("8.8.8.0/24");
		Output.pl("%s, %s\n", cityPair.getValue0(), cityPair.getValue1());
		
		Output.pl("ASN: %d\n", getPrefixAsn("8.8.8.0/24"));
	}
}
