package vn.alvirix.util.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls through HttpURLConnection.
 */
public class CustomHttpClient {
	public enum RequestMethod {
		GET, POST
	}

	private static final int TIMEOUT = 10 * 1000;

	/**
	 * Sends query (already URL-encoded, may be null) as the query string for GET or as a form body
	 * for POST, and returns the response body. A status of 400 or more throws.
	 */
	public static String execute(String url, String query, RequestMethod method) throws IOException {
		if (method == RequestMethod.GET && query != null)
			url += "?" + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod(method.name());
			if (method == RequestMethod.POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write((query == null ? "" : query).getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0)
				body.write(buffer, 0, count);
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
