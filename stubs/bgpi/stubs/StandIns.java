/*
 * Starts the stand-ins in this folder for README runs; stop it with Ctrl-C.
 * The web stand-in's port is the first argument, 8089 when none is given.
 */
package bgpi.stubs;

import java.io.IOException;

public class StandIns {

	public static void main(String[] args) throws IOException {
		MongoStandIn.start();
		System.out.println("MongoDB stand-in on 127.0.0.1:27017 (use -Dmongo.host=127.0.0.1)");
		int port = WebStandIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).getAddress().getPort();
		System.out.println("Web stand-in on http://127.0.0.1:" + port
				+ " (use -Dripe.url=http://127.0.0.1:" + port + " -Dgeocode.url=http://127.0.0.1:" + port + ")");
	}
}
