package bgpi.utils.database;

import bgpi.utils.bgp.IpPrefix;
import bgpi.utils.io.Output;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import org.joda.time.DateTime;

public class MongoPrefixHistory extends MongoDatabase{

	public DBCollection prefixUpdateHistory;
	
	DB db=null;
	public MongoPrefixHistory() throws UnknownHostException 
	{
		db = mongoClient.getDB("prefixdb");
		
		boolean auth = db.authenticate("prefixdb_admin","PREFIXDB_PASSWORD".toCharArray());
		
		if(auth)
		{
			prefixUpdateHistory = db.getCollection("prefix_history");
			// These indexes back the two lookups in isPrefixInserted: by prefix, then by
			// history.date.
			prefixUpdateHistory.createIndex(new BasicDBObject()
			.append("prefix", 1));
			prefixUpdateHistory.createIndex(new BasicDBObject()
			.append("history.date", 1));
			
		}
		else
		{
			throw new MongoException("User authentication failed.");
		}
	}
	
	public static void main(String[] args) throws UnknownHostException{
		MongoPrefixHistory mph = new MongoPrefixHistory();
		int res = mph.isPrefixInserted("8.8.8.0/24", new DateTime(2012, 1, 2, 0, 0));
		Output.pl("the result code is %d", res);
		mph.updatePrefixHistory(new IpPrefix(InetAddress.getByName("8.8.8.0"),24), new DateTime(2012, 1, 2, 0, 0), 100);
		res = mph.isPrefixInserted("8.8.8.0/24", new DateTime(2012, 1, 2, 0, 0));
		Output.pl("the result code is %d", res);
	}
	
	/**
	 * Updates the prefix history by adding a new date and update count to the document 
	 * and returns true 
	 * OR returns false if the insertion state of the IpPrefix could not be determined
	 * 
	 * @param prefix
	 * @param time
	 * @param count
	 * @return
	 */
	public boolean updatePrefixHistory(IpPrefix prefix, DateTime time, int count)
	{
		int inserted = isPrefixInserted(prefix.toString(), time);
		// The time is cut to midnight of its day in the default zone, so there is at most one
		// entry per day. For example, 2012-01-02 15:30 becomes 2012-01-02 00:00.
		DateTime new_time = new DateTime(time.getYear(),time.getMonthOfYear(),time.getDayOfMonth(),0,0);
		//Converting Joda DateTime to java.util.Date
		Date date = new_time.toDate();
		
		switch(inserted){
		case -1: return false;
		// First sighting of the prefix: create a document whose history holds this single day.
		case 0: 
			BasicDBList list = new BasicDBList();
			list.add(new BasicDBObject()
					.append("date", date)
					.append("count", count));
			DBObject toInsert = new BasicDBObject().append("prefix",prefix.toString()).append("history",list);
			prefixUpdateHistory.insert(toInsert);
			break;
		// The prefix is known but this day is new: $push appends one entry to the history array.
		case 1:
			DBObject query = new BasicDBObject().append("prefix",prefix.toString());
			prefixUpdateHistory.update(query, new BasicDBObject("$push", new BasicDBObject
					("history", new BasicDBObject()
		            .append("date", date)
		            .append("count", count))));
			break;
		// The day is already recorded: the first stored count for that day is kept and this count
		// is dropped.
		case 2: break; //dont update if already inserted
		}
		return true;
	}
	
	
	/**
	 * Returns
	 * {@value 0}	If the prefix was ever not inserted in the document
	 * {@value 1}	If the prefix was inserted, but the current date was not in the document
	 * {@value 2}	If the prefix was inserted AND the current date was in the document
	 * 
	 * @param prefix
	 * @param time
	 * @return
	 */
	private int isPrefixInserted(String prefix, DateTime time){
		
		int res = -1;

		// This must match the truncation in updatePrefixHistory, or the date lookup will never
		// find stored entries.
		DateTime new_time = new DateTime(time.getYear(),time.getMonthOfYear(),time.getDayOfMonth(),0,0);
		//Converting Joda DateTime to java.util.Date
		Date date = new_time.toDate();
		
		DBObject query = new BasicDBObject().append("prefix",prefix);
		if(prefixUpdateHistory.find(query).size()== 0) {
			res= 0;
		}
		else{
			// Dot notation matches when any history element has this date.
			query = new BasicDBObject().append("prefix",prefix).append("history.date",date);
			if(prefixUpdateHistory.find(query).size() == 0){
				res = 1;
				
			}else{
				res = 2;
			}
		}
		
		return res;
	}
	
	
}
