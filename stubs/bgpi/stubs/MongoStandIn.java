/*
 * Stand-in for a MongoDB server, for tests and README runs only. It hands on to
 * mongo-java-server's memory backend on 127.0.0.1:27017 and adds the one thing that server
 * lacks: the MONGODB-CR login (getnonce, then authenticate) that driver 2.12.5 uses.
 */
package bgpi.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;

import io.netty.channel.Channel;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MongoStandIn extends MemoryBackend {

	private static MongoStandIn running;

	private final SecureRandom random = new SecureRandom();
	private final Set<String> nonces = ConcurrentHashMap.newKeySet();
	// "database/user" -> md5hex(user + ":mongo:" + password)
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();

	/**
	 * Starts the stand-in once per JVM, with the users that the code logs in as.
	 */
	public static synchronized MongoStandIn start() {
		if (running == null) {
			running = new MongoStandIn();
			running.setUser("geodb", "geodb_admin", "GEODB_PASSWORD");
			running.setUser("prefixdb", "prefixdb_admin", "PREFIXDB_PASSWORD");
			new MongoServer(running).bind("127.0.0.1", 27017);
		}
		return running;
	}

	public void setUser(String database, String user, String password) {
		users.put(database + "/" + user, md5Hex(user + ":mongo:" + password));
	}

	@Override
	public Document handleCommand(Channel channel, String database, String command, Document query) {
		if (command.equals("getnonce")) {
			String nonce = new BigInteger(64, random).toString(16);
			nonces.add(nonce);
			return new Document("nonce", nonce).append("ok", 1.0);
		}
		if (command.equals("authenticate")) {
			String user = (String) query.get("user");
			String nonce = (String) query.get("nonce");
			String stored = users.get(database + "/" + user);
			if (nonces.remove(nonce) && stored != null && md5Hex(nonce + user + stored).equals(query.get("key")))
				return new Document("dbname", database).append("user", user).append("ok", 1.0);
			// Returned, not thrown: a thrown error closes the connection on the 2.x wire protocol.
			return new Document("ok", 0.0).append("code", 18).append("errmsg", "auth failed");
		}
		return super.handleCommand(channel, database, command, query);
	}

	private static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
