/*
 * Makes one blocking HTTP request with HttpURLConnection and reads the whole response body as
 * UTF-8 text, line by line.
 */
package com.pelbeto.pstr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls. Method 1 is GET, any other POST.
 */
public class ServiceHandler {

	/**
	 * Returns the response body, or null when the call fails.
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method == 1 ? "GET" : "POST");
			// getInputStream also throws IOException for HTTP error statuses (400 and up), so
			// those calls come back as null too.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line gets '\n', the last one included, so a body without a final newline
				// gains one and all line endings become '\n'.
				body.append(line).append('\n');
			}
			reader.close();
			return body.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
