/*
 * Sends a GET to a URL and gathers the whole reply body in memory as UTF-8 text.
 */
package com.zaltetec.mobi.player;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET. Returns the reply's body, or an empty string when the request fails.
 */
public class HTTPGet {

	public String getHTTPResponse(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// An error status such as 404 makes getInputStream throw, so that case also ends in
			// the empty-string path.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
