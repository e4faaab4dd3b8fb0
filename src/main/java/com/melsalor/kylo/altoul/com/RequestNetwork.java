/*
 * An instance is tied to one activity and can start any number of requests. A malformed URL is
 * reported at once on the caller's thread. Any other outcome arrives later through runOnUiThread.
 * The caller's tag comes back with every answer, so one listener can tell several requests apart.
 */
package com.melsalor.kylo.altoul.com;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one HTTP request on OkHttp's own threads and hands its answer, or the failure, to the
 * listener on the activity's UI thread.
 */
public class RequestNetwork {
	
	/**
	 * Static, so every instance shares one client and with it OkHttp's connection pool and
	 * dispatcher.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private Activity activity;
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	public void startRequestNetwork(String _method, String _url, final String _tag, final RequestListener _listener) {
		Request request;
		// Only GET goes without a body; any other method gets an empty one, since OkHttp's
		// method() rejects a null body for POST and similar. Builder.url and method() throw
		// IllegalArgumentException on a bad URL or a body the method can't take.
		try {
			// OkHttp encodes the spaces and Cyrillic in the query as a browser does.
			request = new Request.Builder().url(_url).method(_method, "GET".equals(_method) ? null : RequestBody.create(new byte[0])).build();
		} catch (IllegalArgumentException e) {
			// Called directly, not posted, so here the listener runs on the calling thread before
			// startRequestNetwork returns.
			_listener.onErrorResponse(_tag, e.getMessage());
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call _call, final IOException _e) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_listener.onErrorResponse(_tag, _e.getMessage());
					}
				});
			}
			
			@Override
			public void onResponse(Call _call, Response _response) throws IOException {
				// Read on OkHttp's thread so the UI thread never blocks on the network; string()
				// consumes and closes the body. Any HTTP status ends up here, and the status code
				// is not passed on.
				final String body = _response.body().string();
				final HashMap<String, Object> headers = new HashMap<>();
				// Response.header returns the last value, so a repeated header keeps only its last
				// one.
				for (String name : _response.headers().names()) {
					headers.put(name, _response.header(name));
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_listener.onResponse(_tag, body, headers);
					}
				});
			}
		});
	}
	
	public interface RequestListener {
		void onResponse(String _tag, String _response, HashMap<String, Object> _headers);
		void onErrorResponse(String _tag, String _message);
	}
}
