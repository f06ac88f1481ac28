/*
 * Sends a form as a URL-encoded HTTP POST and returns the response body as one string, or null on
 * any failure. Form pairs are written to the request body, then the response is read line by line.
 * In every path the connection is disconnected and both streams are closed, with errors ignored.
 */
package com.yy.udbauth.log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpPoster {

	public static String postForm(final String url, final Map<String, String> form) {

		HttpURLConnection conn = null;
		DataOutputStream outputStream = null;
		InputStream inputStream = null;

		String result = null;

		try {
			final URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();

			// Allow Inputs & Outputs
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The 30-second limit applies only to opening the connection.
			conn.setConnectTimeout(30000);

			// Enable POST method
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");

			// Getting the output stream connects, so every request setting above must come first.
			outputStream = new DataOutputStream(conn.getOutputStream());

			// post data
			final StringBuilder sb = new StringBuilder();
			// Keys and values are URL-encoded as UTF-8; a null value is sent empty, and a trailing
			// '&' is always left.
			for (final String key : form.keySet()) {
				final String value = form.get(key);
				sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(value == null ? "" : URLEncoder.encode(value, "UTF-8")).append("&");
			}
			outputStream.write(sb.toString().getBytes("UTF-8"));

			outputStream.flush();
			outputStream.close();

			// HttpURLConnection throws here for error status codes such as 404 or 500, so those
			// responses reach the catch and give null.
			inputStream = conn.getInputStream();
			final BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			final StringBuilder rsb = new StringBuilder();

			String line;
			// readLine drops line terminators, so a two-line body "a\nb" becomes "ab".
			while ((line = in.readLine()) != null) {
				rsb.append(line);
			}

			result = rsb.toString();

			// cleanup
			in.close();
		}
		catch (Exception e) {
			// Any failure, from a malformed URL to a read error, gives null; the finally block
			// still runs before this return.
			return null;
		}
		finally {
			// Each close is wrapped separately so one failing cleanup step does not skip the
			// others.
			try {
				if (conn != null)
					conn.disconnect();
			} catch (Exception e) {}
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (Exception e) {}
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {}
		}

		return result;
	}

}
