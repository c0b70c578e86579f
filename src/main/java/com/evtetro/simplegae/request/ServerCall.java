/*
 * Encodes alternating names and values into a form, sends it by GET or POST to AppConfig's server
 * plus path, and parses the reply into maps. Any exception is printed and becomes null, so callers
 * only test for null.
 */
package com.evtetro.simplegae.request;

import com.evtetro.simplegae.util.AppConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the simplegae server. Values go out as a form, posted when post is set and in the
 * query otherwise; the answer is one form-encoded record a line.
 */
public final class ServerCall {

	/**
	 * keyValues alternate name and value; null values are left out. Returns null when the call
	 * fails or the server answers other than 200.
	 */
	public static List<Map<String, String>> call(final String path, final boolean post, final String... keyValues) {
		try {
			final StringBuilder form = new StringBuilder();
			// i + 1 < length pairs each name with its value, and a trailing name with no value is
			// ignored; ("name", "bob", "nickName", null) gives "name=bob".
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				if (keyValues[i + 1] != null) {
					form.append(form.length() > 0 ? "&" : "").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
				}
			}
			final HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getServer() + path + (post ? "" : "?" + form)).openConnection();
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				final OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != 200) {
				return null;
			}
			final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
			final BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				final Map<String, String> record = new HashMap<String, String>();
				// Only the first "=" splits, so "a=b=c" maps a to "b=c". Pairs with no name or no
				// "=" are skipped, a repeated name keeps its last value, and an empty line still
				// adds an empty map.
				for (final String pair : line.split("&")) {
					final int eq = pair.indexOf('=');
					if (eq > 0) {
						record.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				records.add(record);
			}
			in.close();
			return records;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
