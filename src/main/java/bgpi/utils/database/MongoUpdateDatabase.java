package bgpi.utils.database;

import bgpi.utils.bgp.Update;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.WriteResult;

import java.net.UnknownHostException;
import java.util.List;

public class MongoUpdateDatabase extends MongoDatabase
{
	public DBCollection updatesByFiles = null;

	DB db=null;
	public MongoUpdateDatabase() throws UnknownHostException 
	{
		db = mongoClient.getDB("bgpUpdates");
		updatesByFiles = db.getCollection("updatesByFiles");
		// The compound index matches the filename and collector lookup. It is not unique, so the
		// same pair can be stored more than once.
		updatesByFiles.createIndex(new BasicDBObject()
		.append("filename", 1)
		.append("collector",1));
	}

	//Returns whether the file from the collector is in the db
	public boolean isInserted(String filename, String collector)
	{
        DBObject query = new BasicDBObject().append("filename", filename).append("collector", collector);

		return updatesByFiles.find(query).size()>0;
	}

	
	/**
	 *
	 * @param filename	unique name of file
	 * @param collector location of the file
	 * @param updates	list of updates
	 * @return true is inserted, false otherwise
	 */
	public boolean insertUpdates(String filename, String collector, List<Update> updates)
	{
		DBObject toInsert = new BasicDBObject()
		.append("filename", filename)
		.append("collector", collector)
		.append("updates", updates);
				
		WriteResult insertResult = updatesByFiles.insert(toInsert);
		
		return insertResult.getError() == null;
	}
	
	//returns null if not in db
	public List<Update> retrieveUpdates(String filename, String collector)
	{
        DBObject query = new BasicDBObject().append("filename", filename).append("collector", collector);
        DBObject obj = updatesByFiles.findOne(query);
        // There is no document for this filename and collector pair.
        if (obj == null)
        	return null;
        // Returns the stored list as the driver decodes it. The cast is unchecked.
        return (List<Update>)obj.get("updates");

	}

}
