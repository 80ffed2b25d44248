package bgpi.utils.database;

import com.mongodb.MongoClient;

import java.net.UnknownHostException;

public class MongoDatabase 
{
	protected MongoClient mongoClient=null;

	/**
	 * Connects to a fixed host on Mongo's default port 27017.
	 */
	public MongoDatabase() throws UnknownHostException 
	{
		mongoClient = new MongoClient("mongo-host.example",27017);
	}

	public MongoDatabase(String url,int port) throws UnknownHostException 
	{
		mongoClient = new MongoClient(url,port);
	}
}
