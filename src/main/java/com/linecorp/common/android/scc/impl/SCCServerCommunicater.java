/*
 * Builds request URLs against a server base address given at construction and sends them
 * asynchronously through HttpClient, handing each outcome back through the nested Listener. The
 * four query methods issue GET requests whose only input is a pre-built query string placed after
 * "?q=", and the two referrer methods POST a JSON body. Both send paths wrap the Listener in an
 * HttpClient.Response that logs the status code and forwards stream, code and exception unchanged.
 * A null Listener means the response is dropped after logging.
 */
package com.linecorp.common.android.scc.impl;

import com.linecorp.common.android.scc.httpclient.HttpClient;
import com.linecorp.common.android.scc.util.Log;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public class SCCServerCommunicater {

	private static final String TAG = SCCServerCommunicater.class.getName();

	/**
	 * Base address that prefixes every path; it is concatenated as given, so a trailing slash here
	 * would yield a double slash before paths such as "/new/".
	 */
	private String mServerIP = null;
	
	public SCCServerCommunicater(String serverIP){
		mServerIP = serverIP;
	}
	
	public void send2A(String params, Map<String, String> prop, Listener listener){
		// params is appended as given, with no encoding in this class.
		String urlString = mServerIP + "/new/?q=" + params;
		sendRequestAsyncGet(urlString, null, prop, listener);
	}
	
	public void send2D(String params, Map<String, String> prop, Listener listener){
		String urlString = mServerIP + "/tm/?q=" + params;
		sendRequestAsyncGet(urlString, null, prop, listener);
	}
	
	public void send2R(String params, String channelID, Map<String, String> prop, Listener listener){
		// channelID goes into the path before the query, so base B, channel 7 and params p give
		// "B/hb/7?q=p".
		String urlString = mServerIP + "/hb/" + channelID + "?q=" + params;
		sendRequestAsyncGet(urlString, null, prop, listener);
	}
	
	public void send2P(String params, Map<String, String> prop, Listener listener){
		String urlString = mServerIP + "/run/?q=" + params;
		sendRequestAsyncGet(urlString, null, prop, listener);
	}
	
	public void sendLaunchReferrer(JSONObject postParams, Map<String, String> prop, Listener listener){
		String url = mServerIP + "/events/launch";
		// The body is the JSONObject's toString() text; a null postParams throws here before any
		// request is made.
		sendRequestAsyncPost(url, null, prop,postParams.toString(), listener);
	}

	public void sendInstallReferrer(JSONObject postParams, Map<String, String> prop, Listener listener){
		String url = mServerIP + "/events/install";
		sendRequestAsyncPost(url, null, prop,postParams.toString(), listener);
	}
	
	private void sendRequestAsyncGet(String urlString, Map<String, String> param, Map<String, String> prop, final Listener listener){
		// Every caller in this class passes null for param, so the URL and prop are the only
		// request inputs that vary.
		HttpClient.aSyncGet(false, urlString, param, prop, new HttpClient.Response() {
			public void onResponse(InputStream data, int code, Exception e) {
				Log.d(TAG, "sendRequestAsyncGet onResponse code : " + code);
				if(listener != null){
					listener.onResultServer(data, code, e);
				}
			}
		});
	}
	
	private void sendRequestAsyncPost(String url, Map<String, String> param, Map<String, String> prop, String body, final Listener listener){
		HttpClient.aSyncPost(false, url, param, prop, body, new HttpClient.Response() {
			public void onResponse(InputStream data, int code, Exception e) {
				Log.d(TAG, "sendRequestAsyncGet onResponse code : " + code);
				if(listener != null){
					listener.onResultServer(data, code, e);
				}
			}
		});
	}
	
	/**
	 * Receives the raw response stream, status code and exception exactly as HttpClient reported
	 * them; nothing in this class reads or closes the stream.
	 */
	public interface Listener {
		/**
		 * @param stream response data.
		 * @param code response code.
		 * @param e exception.
		 */
		void onResultServer(InputStream stream, int code, Exception e);
	}

}
