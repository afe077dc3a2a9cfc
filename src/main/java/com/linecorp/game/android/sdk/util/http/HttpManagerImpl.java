/*
 * Sends GET and POST requests through the Apache HttpClient and returns the status code, body text
 * and completion time in an HttpResData. Each public call joins the root and rest URL, copies the
 * header map onto the request and hands it to execute. execute builds a fresh client with
 * 10-second connect and read timeouts and shuts its connection manager down afterwards. GET puts
 * the parameters into the query string through makeRequestURLString, while POST sends either the
 * raw entity string or the form-encoded parameters from makeParamString as the body. Network and
 * protocol errors give null rather than an exception.
 */
package com.linecorp.game.android.sdk.util.http;

import android.util.Log;

import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpManagerImpl implements HttpManager {
	private static final String	TAG				= "HttpManagerImpl";

	/** Default connection timeout in milliseconds */
	private static final int	CONNECTION_TIMEOUT_MILLISEC	= 10000;

	/** Default charset : UTF-8 */
	public static final String	DEFAULT_CHARSET	= "UTF-8";

	@Override
	public HttpResData httpCallWithGET(String rootUrl, String restUrl, HttpReqParams reqParams) {
		return httpCallWithGET(rootUrl + restUrl, reqParams);
	}

	private HttpResData httpCallWithGET(String rootAndRestUrl, HttpReqParams reqParams) {
		Log.d(TAG, "httpCallWithGET");
		String strUrl = makeRequestURLString(rootAndRestUrl, reqParams.getParams());
		Log.d(TAG, "httpCallWithGET URL:" + strUrl);

		HttpGet httpRequest = new HttpGet(strUrl);
		Log.d(TAG, "httpCallWithGET headers:" + reqParams.getHeaders() + ", params:" + reqParams.getParams());
		// A null header map sends the request with only the client's own headers, and an empty map
		// adds nothing.
		if (reqParams.getHeaders() != null) {
			List<NameValuePair> headers = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> param : reqParams.getHeaders().entrySet()) {
				headers.add(new BasicNameValuePair(param.getKey(), param.getValue()));
			}
			if (!headers.isEmpty()) {
				for (NameValuePair h : headers) {
					httpRequest.addHeader(h.getName(), h.getValue());
				}
			}

		} else {
			Log.d(TAG, "httpCallWithGET headers field is empty");
		}

		return execute(httpRequest, CONNECTION_TIMEOUT_MILLISEC);
	}

	@Override
	public HttpResData httpCallWithPOST(String rootUrl, String restUrl, HttpReqParams reqParams) {
		return httpCallWithPOST(rootUrl + restUrl, reqParams);
	}

	private HttpResData httpCallWithPOST(String rootAndRestUrl, HttpReqParams reqParams) {
		Log.d(TAG, "httpCallWithPOST");

		HttpPost httpRequest = new HttpPost(rootAndRestUrl);
		Log.d(TAG, "httpCallWithPOST URL:" + rootAndRestUrl);
		Log.d(TAG, "httpCallWithPOST headers:" + reqParams.getHeaders() + ", params:" + reqParams.getParams());

		if (reqParams.getHeaders() != null) {

			List<NameValuePair> headers = new ArrayList<NameValuePair>();

			for (Map.Entry<String, String> param : reqParams.getHeaders().entrySet()) {
				headers.add(new BasicNameValuePair(param.getKey(), param.getValue()));
			}

			if (!headers.isEmpty()) {
				for (NameValuePair h : headers) {
					httpRequest.addHeader(h.getName(), h.getValue());
				}
				Log.d(TAG, "headers is set. addHeader. headers:" + headers.toString());
			}
		} else {
			Log.d(TAG, "httpCallWithPOST headers field is empty");
		}

		try {
			// A non-empty entity string wins and the params map is then ignored; only a null or
			// empty entity lets the params become a form-encoded body.
			if (reqParams.getEntity() == null || reqParams.getEntity().length() == 0) {
				Log.d(TAG, "httpCallWithPOST entity is empty");
				Log.d(TAG, "httpCallWithPOST Do set params");
				if (reqParams.getParams() != null) {
					Log.d(TAG, "httpCallWithPOST params field is not empty");

					String strParam = makeParamString(reqParams.getParams());
					Log.d(TAG, "httpCallWithPOST params changed to strParam:" + strParam);

					// The single-argument StringEntity uses the library's default charset, while
					// the entity branch below is encoded as UTF-8; an empty params map still sets
					// an empty body.
					StringEntity se = new StringEntity(strParam);
					Log.d(TAG, "httpCallWithPOST params is set to StringEntity. se:" + se.toString());
					httpRequest.setEntity(se);
				} else {
					Log.d(TAG, "httpCallWithPOST params field is empty");
					Log.d(TAG, "httpCallWithPOST Do nothing!!");
				}
			} else {
				Log.d(TAG, "httpCallWithPOST entity is not empty. body:" + reqParams.getEntity());
				StringEntity se = new StringEntity(reqParams.getEntity(), DEFAULT_CHARSET);
				Log.d(TAG, "httpCallWithPOST entity is not empty. se:" + se.toString());
				httpRequest.setEntity(se);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return execute(httpRequest, CONNECTION_TIMEOUT_MILLISEC);
	}

	private HttpResData execute(HttpRequestBase httpRequest, int conTimeout) {
		// A new client per call means no connections are reused between requests, and the finally
		// block shuts it down on every path, including the null returns.
		HttpClient httpclient = new DefaultHttpClient();
		HttpResData httpResData = new HttpResData();
		try {
			// Set timeout values.
			HttpParams httpParams = httpclient.getParams();
			// The same value bounds both connecting and waiting for data, so a response stalled
			// for over 10 seconds ends as an IOException and a null result.
			HttpConnectionParams.setConnectionTimeout(httpParams, conTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, conTimeout);

			// Execute HTTP request
			HttpResponse response = httpclient.execute(httpRequest);
			Log.i(TAG, "Request=" + httpRequest + "[Status: " + response.getStatusLine().toString() + " ]");

			String result = null;
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity responseEntity = response.getEntity();

			// Bodies are read for error statuses too, so callers must check resCode rather than
			// treat a non-null body as success.
			if (statusCode == HttpStatus.SC_OK && responseEntity != null) {

				// A gzip Content-Encoding is unwrapped here by hand, and other encodings are
				// passed through as received.
				InputStream inputStream;

				// using gzip?
				if (responseEntity.getContentEncoding() != null
						&& "gzip".equalsIgnoreCase(responseEntity.getContentEncoding().getValue())) {
					inputStream = new GZIPInputStream(responseEntity.getContent());
				} else {
					inputStream = responseEntity.getContent();
				}

				result = convertStreamToString(inputStream);
			} else if (responseEntity != null) {
				// Need more handling - process in error case

				// using gzip?
				InputStream inputStream;
				if (responseEntity.getContentEncoding() != null
						&& "gzip".equalsIgnoreCase(responseEntity.getContentEncoding().getValue())) {
					inputStream = new GZIPInputStream(responseEntity.getContent());
				} else {
					inputStream = responseEntity.getContent();
				}

				result = convertStreamToString(inputStream);

			} else {
				// With no entity, the body becomes the status line text, such as "HTTP/1.1 204 No
				// Content".
				if (response.getStatusLine() != null) {
					result = response.getStatusLine().toString();
				}
			}

			httpResData.setResCode(statusCode);
			httpResData.setResBody(result);
			// resTime is the wall-clock time in milliseconds when the response was read, not the
			// request duration.
			httpResData.setResTime(System.currentTimeMillis());

		} catch (ClientProtocolException e) {
			Log.e(TAG, "There was a protocol based error", e);
			return null;
		} catch (IOException e) {
			Log.e(TAG, "There was an IO Stream related error", e);
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return httpResData;
	}

	/**
	 * Decodes with the platform default charset and ends every line with "\n", so "a\r\nb" becomes
	 * "a\nb\n". An empty stream gives "". A read error is thrown, so a cut body never passes as
	 * whole. The stream is always closed.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {

		// A null stream returns null rather than an empty string.
		if (is == null) {
			return null;
		}

		StringBuffer resBuf = new StringBuffer();

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			String line = "";
			while ((line = reader.readLine()) != null) {
				resBuf.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			throw e;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString(), e);
			}
		}

		return resBuf.toString();
	}

	public String makeRequestURLString(String rootAndRestUrl, Map<String, String> params) {

		if (rootAndRestUrl == null) {
			return null;
		}

		if (params == null) {
			return rootAndRestUrl;
		}

		StringBuffer sbRequest = new StringBuffer();
		sbRequest.append(rootAndRestUrl);

		boolean isFirst = true;
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (isFirst) {
				sbRequest.append(rootAndRestUrl.contains("?") ? "&" : "?");
				isFirst = false;
			} else {
				sbRequest.append('&');
			}
			sbRequest.append(param.getKey());
			sbRequest.append('=');
			// A null value becomes an empty one, giving "a=", because URLEncoder.encode throws
			// NullPointerException on null.
			if (param.getValue() == null) {
				sbRequest.append(getUrlEncodedString(""));
			} else {
				sbRequest.append(getUrlEncodedString(param.getValue()));
			}
		}

		return sbRequest.toString();

	}

	/**
	 * Builds a form body with the same rules as the query string but no leading separator, so
	 * {a="1", b=null} gives "a=1&b=" in map order, and a null map gives "".
	 */
	public String makeParamString(Map<String, String> params) {
		StringBuffer paramString = new StringBuffer();

		if (params == null) {
			return "";
		}

		boolean isFirst = true;
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (isFirst) {
				isFirst = false;
			} else {
				paramString.append('&');
			}
			paramString.append(param.getKey());
			paramString.append('=');
			if (param.getValue() == null) {
				paramString.append(getUrlEncodedString(""));
			} else {
				paramString.append(getUrlEncodedString(param.getValue()));
			}
		}

		return paramString.toString();
	}

	/**
	 * Form-encodes in UTF-8, so a space becomes "+" and "&" becomes "%26"; if the charset were
	 * unsupported, the value would be returned unencoded.
	 */
	public String getUrlEncodedString(String value) {
		String encvalue = value;
		try {
			encvalue = URLEncoder.encode(value, DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
		}

		return encvalue;
	}

}
