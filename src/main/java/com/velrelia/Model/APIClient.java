/*
 * Lazily builds one shared Retrofit instance with a Gson converter and a fixed base URL, and
 * delivers every callback through a Handler on the main looper.
 */
package com.velrelia.Model;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for NewApi. Callbacks are posted to the main thread, since every caller
 * touches views in them.
 */
public class APIClient {

	private static Retrofit retrofit;

	public static Retrofit getClient() {
		// Built on the first call and reused afterwards, so every NewApi proxy made from it shares
		// the same converter and callback executor.
		if (retrofit == null) {
			Handler handler = new Handler(Looper.getMainLooper());
			retrofit = new Retrofit.Builder()
					.baseUrl("http://webservice.example/api/")
					.addConverterFactory(GsonConverterFactory.create())
					.callbackExecutor(handler::post)
					.build();
		}
		return retrofit;
	}
}
