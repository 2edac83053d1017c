/*
 * Registers and unregisters a device registration id with a remote server using form-encoded HTTP
 * POST requests, reporting progress through CommonUtilities.displayMessage. register tries up to
 * MAX_ATTEMPTS times with a growing delay, while unregister tries once. Both send through post,
 * which treats any status other than 200 as an IOException. Both block the calling thread for the
 * network call, and register also sleeps between attempts.
 */
package com.velrelia;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 * Helper class used to communicate with the server.
 */
public final class ServerUtilities {

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();

	/**
	 * Register this account/device pair within the server.
	 * 
	 */
	static void register(final Context context, String name, String email,
			final String regId) {
		Log.i("AndroidHive GCM", "registering device (regId = " + regId + ")");
		String serverUrl = " http://203.0.113.10:906/registernew.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		params.put("email", email);
		System.out.println("registered id---"+regId+"\n name"+name+"\n email"+email);
		// The first delay is 2000 ms plus a random 0–999 ms and doubles after each failure. For
		// example, 2500 becomes 5000, then 10000, then 20000, slept before attempts 2 to 5.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.d("AndroidHive GCM", "Attempt #" + i + " to register");
			try {
				CommonUtilities.displayMessage(context,
						context.getString(R.string.server_registering, i,
								MAX_ATTEMPTS));
				post(serverUrl, params);
				CommonUtilities.displayMessage(context,
						context.getString(R.string.server_registered));
				return;
			} catch (IOException e) {
				// Retries on any I/O error, with exponential backoff.
				Log.e("AndroidHive GCM", "Failed to register on attempt " + i
						+ ":" + e);
				// There is no sleep after the last failed attempt; the loop ends and the error
				// message is shown.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Log.d("AndroidHive GCM", "Sleeping for " + backoff
							+ " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted - exit.
					Log.d("AndroidHive GCM",
							"Thread interrupted: abort remaining retries!");
					// The interrupt flag is restored so callers can see it, and the method returns
					// without showing the error message.
					Thread.currentThread().interrupt();
					return;
				}
				backoff *= 2;
			}
		}
		String message = context.getString(R.string.server_register_error,
				MAX_ATTEMPTS);
		CommonUtilities.displayMessage(context, message);
	}

	/**
	 * Unregister this account/device pair within the server.
	 * 
	 */
	static void unregister(final Context context, final String regId) {
		Log.i("AndroidHive GCM", "unregistering device (regId = " + regId
				+ ")");
		// Unregistering is not retried; a single failure is reported immediately.
		String serverUrl = " http://203.0.113.10:906/registernew.php/unregister";
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		try {
			post(serverUrl, params);
			CommonUtilities.displayMessage(context,
					context.getString(R.string.server_unregistered));
		} catch (IOException e) {
			String message = context.getString(
					R.string.server_unregister_error, e.getMessage());
			CommonUtilities.displayMessage(context, message);
		}
	}

	/**
	 * Issue a POST request to the server.
	 * 
	 * @param endpoint
	 *            POST address.
	 * @param params
	 *            request parameters.
	 * 
	 * @throws IOException
	 *             propagated from POST.
	 */
	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			// A malformed address becomes an unchecked exception, which escapes the IOException
			// handlers in register and unregister.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Entry<String, String> param = iterator.next();
			// Keys are appended raw, and values are URL-encoded as UTF-8. For example, "a b"
			// becomes "a+b", and a null value becomes the text "null". Pair order follows the
			// map's iteration order.
			bodyBuilder.append(param.getKey()).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v("AndroidHive GCM", "Posting '" + body + "' to " + url);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			Log.e("URL", "> " + url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The fixed streaming length must equal the number of bytes written below.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			// Only status 200 counts as success; any other code, including other 2xx codes, is
			// thrown as an IOException.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// The connection is disconnected in every case, including after a write failure or an
			// error status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
