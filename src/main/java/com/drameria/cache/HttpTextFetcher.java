/*
 * Fetches the body of a URL as one string over HTTP GET. openStream returns the response stream
 * only for status 200, and null otherwise or on error. fetchText reads that stream line by line
 * and returns an empty string when nothing could be read.
 */
package com.drameria.cache;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *这个类用来处理基于httpget的文本网络请求
 */
public final class HttpTextFetcher {

	private String storageRoot = "";

	private URL url = null;

	@SuppressWarnings("unused")
	private Helper helper = null;

	public HttpTextFetcher() {
		storageRoot = Environment.getExternalStorageDirectory() + "/";
		helper = new Helper();
	}

	private InputStream openStream(final String url) {
		InputStream isr = null;
		try {
			this.url = new URL(url);
			final HttpURLConnection urlConnection = (HttpURLConnection) this.url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			// Only the connect timeout is set, at 10 seconds.
			urlConnection.setConnectTimeout(10 * 1000);

			final int responseCode = urlConnection.getResponseCode();
			if (responseCode == 200) {
				isr = urlConnection.getInputStream();
			}
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return isr;
	}

	/**
	 * 根据url从服务器抓取文本内容，以string形式返回给用户
	 */
	public final String fetchText(final String url) {
		final StringBuffer sb = new StringBuffer();
		InputStream isr = null;
		BufferedReader br = null;

		try {
			isr = openStream(url);
			String line = "";
			if (isr != null) {
				// A second request supplies the text, while the first stream only confirms a 200
				// answer and is closed unread in finally. If this call returns null,
				// InputStreamReader throws and the catch yields an empty string.
				final InputStream isrStream = openStream(url);
				br = new BufferedReader(
						new InputStreamReader(isrStream));

				while ((line = br.readLine()) != null) {
					// readLine drops line breaks, so "a\nb" comes back as "ab".
					sb.append(line);
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}
}
