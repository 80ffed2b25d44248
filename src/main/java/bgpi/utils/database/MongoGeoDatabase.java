/*
 * Stores and looks up geolocation JSON for countries, keyed by code, and cities, keyed by name, in
 * the geodb database. It uses the client opened by MongoDatabase. The constructor authenticates
 * first: on success it binds both collections and indexes their lookup keys, and on failure it
 * throws, so a constructed object always has both collections set. Reads turn Mongo documents into
 * json-simple objects by serializing them to JSON text and parsing that text again.
 */
package bgpi.utils.database;

import bgpi.utils.io.Output;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoException;
import com.mongodb.util.JSON;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class MongoGeoDatabase extends MongoDatabase
{
	/**
	 * These stay null until authentication succeeds in the constructor.
	 */
	public DBCollection collCountries = null;
	public DBCollection collCities = null;

	DB db=null;
	public MongoGeoDatabase() throws UnknownHostException 
	{
		// mongoClient is already connected here, because the superclass constructor runs first.
		db = mongoClient.getDB("geodb");
		
		boolean auth = db.authenticate("geodb_admin","GEODB_PASSWORD".toCharArray());
		
		if(auth)
		{
			collCountries = db.getCollection("countries");
			collCities	  = db.getCollection("cities");
			// The indexes cover the exact fields that the lookup methods query, code and name.
			collCountries.createIndex(new BasicDBObject()
			.append("code", 1));
			collCities.createIndex(new BasicDBObject()
			.append("name", 1));
			
			}
		else
		{
			throw new MongoException("User authentication failed.");
		}
	}
	
	public static void main(String[] args) {
		
		try {
			MongoGeoDatabase db = new MongoGeoDatabase();
			JSONObject obj = db.getCountryJsonObject("CN");
			obj = db.getCountryJsonObject("CN");
			List<JSONObject> objects = db.getAllCountryJsonObjects();
			for(JSONObject o: objects)
				Output.pl(o.toJSONString());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
	}
	
	//Returns whether the city is in the db
	public boolean isCityInserted(String cityName)
	{
        DBObject query = new BasicDBObject().append("name", cityName);

		// A match count above zero is enough, so duplicate inserts still report true.
		return collCities.find(query).size()>0;
	}

	/**
	 *
	 * @param cityName	name of the city
	 * @param content	data stored with the city
	 * @return true is inserted, false otherwise
	 */
	public boolean insertCity(String cityName, JSONObject content)
	{
		DBObject toInsert = new BasicDBObject().append("name", cityName);
		// putAll copies every key from content, so a "name" key in content replaces cityName.
		toInsert.putAll(content);
		collCities.insert(toInsert);

		// The result is always true; the insert's outcome is not checked.
		return true;
	}	
	
	//must return null if not in db
	public JSONObject getCityJsonObject(String cityName)
	{
        DBObject query = new BasicDBObject().append("name", cityName);
        // findOne returns null when nothing matches. Serializing null gives the text "null", which
        // parses back to null and satisfies the rule above.
        DBObject obj = collCities.findOne(query);

        // The round trip turns Mongo types into plain JSON shapes; for example, _id becomes an
        // object with a "$oid" string.
        JSONObject result = (JSONObject) JSONValue.parse(JSON.serialize(obj));
		return result;

	}
	
	
	//Returns whether the country is in the db
	public boolean isCountryInserted(String countryCode)
	{
        DBObject query = new BasicDBObject().append("code", countryCode);

		return collCountries.find(query).size()>0;
	}

	
	/**
	 *
	 * @param countryCode	code of the country
	 * @param content	data stored with the country
	 * @return true is inserted, false otherwise
	 */
	public boolean insertCountry(String countryCode, JSONObject content)
	{
		DBObject toInsert = new BasicDBObject().append("code", countryCode);
		toInsert.putAll(content);
		// Each call adds a new document, even when the code already exists.
		collCountries.insert(toInsert);

		return true;
	}	
	
	//must return null if not in db
	public JSONObject getCountryJsonObject(String countryCode)
	{
        DBObject query = new BasicDBObject().append("code", countryCode);
        DBObject obj = collCountries.findOne(query);
        
        
        JSONObject result = (JSONObject) JSONValue.parse(JSON.serialize(obj));
        
		return result;

	}
	
	public List<JSONObject> getAllCountryJsonObjects()
	{
        List<JSONObject> result = new ArrayList<JSONObject>();
        DBCursor cursor = collCountries.find();
        while(cursor.hasNext()){
        	// Each document goes through the same serialize-and-parse conversion as a single
        	// lookup.
        	result.add((JSONObject) JSONValue.parse(JSON.serialize(cursor.next())));
        }
		return result;

	}
	
	public List<JSONObject> getAllErrorObjects() {
        // Only country documents are searched, matching those whose status field equals
        // OVER_QUERY_LIMIT.
        DBObject query = new BasicDBObject().append("status", "OVER_QUERY_LIMIT");
        List<JSONObject> result = new ArrayList<JSONObject>();
        DBCursor cursor = collCountries.find(query);
        while(cursor.hasNext()){
        	result.add((JSONObject) JSONValue.parse(JSON.serialize(cursor.next())));
        }
		return result;
	}
}
