package bgpi.utils;

import static org.junit.Assert.assertEquals;

import bgpi.stubs.WebStandIn;

import com.sun.net.httpserver.HttpServer;

import org.javatuples.Pair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RipeApiHandlerTest {

	private static HttpServer web;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 takes any free port, read back from the server address below.
		web = WebStandIn.start(0);
		System.setProperty("ripe.url", "http://127.0.0.1:" + web.getAddress().getPort());
	}

	@AfterClass
	public static void stopStandIn() {
		web.stop(0);
	}

	@Test
	public void knownPrefixHasCountryCityAndAsn() {
		assertEquals(new Pair<String, String>("US", "Mountain View"), RipeApiHandler.getPrefixCity("8.8.8.0/24"));
		assertEquals(Long.valueOf(15169), RipeApiHandler.getPrefixAsn("8.8.8.0/24"));
	}

	@Test
	public void unknownPrefixIsUnknownWithAsnZero() {
		// An unanswered prefix must give country "unknown", an empty city and ASN 0, not an error.
		assertEquals(new Pair<String, String>("unknown", ""), RipeApiHandler.getPrefixCity("192.0.2.0/24"));
		assertEquals(Long.valueOf(0), RipeApiHandler.getPrefixAsn("192.0.2.0/24"));
	}
}
