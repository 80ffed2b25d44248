package bgpi.utils.database;

import com.mongodb.MongoClient;

import java.net.UnknownHostException;

public class MongoDatabase 
{
	protected MongoClient mongoClient=null;

	/**
	 * Connects to the host in the setting mongo.host (by default mongo-host.example) on Mongo's
	 * default port 27017.
	 */
	public MongoDatabase() throws UnknownHostException 
	{
		mongoClient = new MongoClient(System.getProperty("mongo.host", "mongo-host.example"),27017);
	}

	public MongoDatabase(String url,int port) throws UnknownHostException 
	{
		mongoClient = new MongoClient(url,port);
	}
}
