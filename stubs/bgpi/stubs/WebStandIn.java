/*
 * Stand-in for two public web services, for tests and README runs only: RIPEstat's data API
 * (geoloc and prefix-overview) and the geocoding API. It answers on 127.0.0.1, in the services'
 * own reply shapes, from the rows of stubs/web-data.tsv.
 */
package bgpi.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class WebStandIn {

	// "kind key" -> the row's fields, e.g. "prefix 8.8.8.0/24" -> [prefix, 8.8.8.0/24, US, Mountain View, 15169]
	private final Map<String, String[]> rows = new HashMap<String, String[]>();

	/**
	 * Starts the stand-in on the port (0 for any free one); its base URL is
	 * "http://127.0.0.1:" + server.getAddress().getPort().
	 */
	public static HttpServer start(int port) throws IOException {
		WebStandIn standIn = new WebStandIn();
		for (String line : Files.readAllLines(Paths.get("stubs", "web-data.tsv"), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] fields = line.split("\t");
			standIn.rows.put(fields[0] + " " + fields[1], fields);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", standIn::answer);
		server.start();
		return server;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}

		JSONObject reply = new JSONObject();
		if (path.equals("/data/geoloc/data.json") || path.equals("/data/prefix-overview/data.json")) {
			String[] row = rows.get("prefix " + query.get("resource"));
			boolean geoloc = path.startsWith("/data/geoloc/");
			JSONArray list = new JSONArray();
			if (row != null) {
				// Entries here carry only country and city, or only asn, and only for prefixes
				// listed in the table. RIPEstat's entries hold more fields, such as coordinates or
				// the holder's name, and it answers for any routed prefix.
				JSONObject entry = new JSONObject();
				if (geoloc) {
					entry.put("country", row[2]);
					entry.put("city", row[3]);
				} else {
					entry.put("asn", Long.valueOf(row[4]));
				}
				list.add(entry);
			}
			JSONObject data = new JSONObject();
			data.put("resource", query.get("resource"));
			data.put(geoloc ? "locations" : "asns", list);
			reply.put("status", "ok");
			reply.put("data", data);
		} else if (path.equals("/maps/api/geocode/json")) {
			String components = query.get("components");
			String[] row = components != null && components.startsWith("country:")
					? rows.get("country " + components.substring("country:".length()))
					: rows.get("city " + query.get("address"));
			JSONArray results = new JSONArray();
			if (row != null) {
				JSONObject location = new JSONObject();
				location.put("lat", Double.valueOf(row[2]));
				location.put("lng", Double.valueOf(row[3]));
				JSONObject geometry = new JSONObject();
				geometry.put("location", location);
				JSONObject result = new JSONObject();
				result.put("geometry", geometry);
				results.add(result);
			}
			reply.put("results", results);
			reply.put("status", row == null ? "ZERO_RESULTS" : "OK");
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}

		byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
