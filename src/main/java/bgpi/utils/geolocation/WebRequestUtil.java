package bgpi.utils.geolocation;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class WebRequestUtil {

	/**
	 * Sends an HTTP POST to the url as given, query string included, and parses the reply body.
	 */
	public static JSONObject postRequest(String url)
	{
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				return (JSONObject) JSONValue.parse(reader);
			}
		} catch (IOException e) {
			throw new RuntimeException("Request failed: " + url, e);
		}
	}
}
