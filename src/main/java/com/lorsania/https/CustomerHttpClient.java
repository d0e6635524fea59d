/*
 * Sends form-encoded POSTs over plain http and returns the response body as UTF-8 text. post
 * builds and closes a fresh client for each call. Only status 200 yields a body, and getData turns
 * the stream into a string. Any exception is printed and turned into null, so callers see null for
 * failure, for a non-200 status and for a missing body.
 */
package com.lorsania.https;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** Form POSTs to the server; each returns the answer's body, or null when the call fails. */
public class CustomerHttpClient {
	private static final String CHARSET = "UTF-8";
	// The server speaks plain http. Building the default https factory fails on Android, whose
	// own older org.apache.http classes come first.
	private static final Registry<ConnectionSocketFactory> HTTP = RegistryBuilder.<ConnectionSocketFactory>create()
			.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();

	public static String post(String url, Header[] headers, NameValuePair... params) {
		HttpPost request = new HttpPost(url);
		request.setHeaders(headers);
		// A new client per call; try-with-resources closes it and its connection after the body is
		// read.
		try (CloseableHttpClient client = HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(HTTP)).build()) {
			// Parameters are URL-encoded as UTF-8, and no parameters send an empty form.
			request.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), CHARSET));
			HttpResponse response = client.execute(request);
			InputStream in = null;
			if (response.getStatusLine().getStatusCode() == 200) {
				in = response.getEntity().getContent();
			}
			// Read inside the try because the stream belongs to the connection the client closes
			// afterwards.
			return getData(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same as post.
	 */
	public static String posts(String url, Header[] headers, NameValuePair... params) {
		return post(url, headers, params);
	}

	/**
	 * Reads in 4096-byte chunks until end of stream, so a 10000-byte body takes three reads plus
	 * the final one returning -1.
	 */
	public static String getData(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toString(CHARSET);
	}
}
