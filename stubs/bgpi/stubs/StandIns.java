/*
 * Starts the stand-ins in this folder for README runs; stop it with Ctrl-C.
 */
package bgpi.stubs;

public class StandIns {

	public static void main(String[] args) {
		MongoStandIn.start();
		System.out.println("MongoDB stand-in on 127.0.0.1:27017 (use -Dmongo.host=127.0.0.1)");
	}
}
