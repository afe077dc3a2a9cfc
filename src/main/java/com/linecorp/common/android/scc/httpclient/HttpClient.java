package com.linecorp.common.android.scc.httpclient;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous HTTP. Requests run one after another on a background thread, so they reach the
 * server in the order they were made; each answer reaches its Response on the main thread.
 */
public class HttpClient {

	private static final int TIMEOUT_MILLISEC = 10000;

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SCCHttpClient");
			t.setDaemon(true);
			return t;
		}
	});

	public interface Response {
		/**
		 * @param data the whole response body (null when the request failed).
		 * @param code the HTTP status, -1 when the request failed.
		 * @param e the failure, or null.
		 */
		void onResponse(InputStream data, int code, Exception e);
	}

	/**
	 * prop goes out as request headers and param, when non-null, as query parameters. A URL
	 * without a scheme gets https:// when isHttps is set, otherwise http://.
	 */
	public static void aSyncGet(boolean isHttps, String url, Map<String, String> param, Map<String, String> prop, Response response) {
		request(isHttps, "GET", url, param, prop, null, response);
	}

	public static void aSyncPost(boolean isHttps, String url, Map<String, String> param, Map<String, String> prop, String body, Response response) {
		request(isHttps, "POST", url, param, prop, body, response);
	}

	private static void request(final boolean isHttps, final String method, final String url, final Map<String, String> param,
			final Map<String, String> prop, final String body, final Response response) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				InputStream data = null;
				int code = -1;
				Exception error = null;
				try {
					StringBuilder target = new StringBuilder();
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						target.append(isHttps ? "https://" : "http://");
					}
					target.append(url);
					if (param != null) {
						for (Map.Entry<String, String> p : param.entrySet()) {
							target.append(target.indexOf("?") < 0 ? '?' : '&');
							target.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
						}
					}

					HttpURLConnection conn = (HttpURLConnection) new URL(target.toString()).openConnection();
					conn.setConnectTimeout(TIMEOUT_MILLISEC);
					conn.setReadTimeout(TIMEOUT_MILLISEC);
					conn.setRequestMethod(method);
					if (prop != null) {
						for (Map.Entry<String, String> h : prop.entrySet()) {
							conn.setRequestProperty(h.getKey(), h.getValue());
						}
					}
					if (body != null) {
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}

					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					if (in != null) {
						byte[] chunk = new byte[4096];
						for (int n; (n = in.read(chunk)) > 0; ) {
							buf.write(chunk, 0, n);
						}
						in.close();
					}
					conn.disconnect();
					data = new ByteArrayInputStream(buf.toByteArray());
				} catch (Exception e) {
					error = e;
				}

				final InputStream answerData = data;
				final int answerCode = code;
				final Exception answerError = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						response.onResponse(answerData, answerCode, answerError);
					}
				});
			}
		});
	}
}
