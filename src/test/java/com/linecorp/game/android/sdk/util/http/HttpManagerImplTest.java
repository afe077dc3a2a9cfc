/*
 * Tests HttpManagerImpl's GET and POST calls over real sockets against an in-process HttpServer on
 * a free loopback port. The handler runs on the server's threads and keeps the last request's raw
 * query, X-T header and body in fields that each test reads after the call returns. A fresh server
 * is started before each test and stopped after it. The expected bodies end in "\n" although the
 * handler writes none, so the manager's result adds one.
 */
package com.linecorp.game.android.sdk.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real HTTP against a local server that answers "<method> <path>", gzipped when the path has "gz", 500 when it has "err". */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerImplTest {
	private HttpServer http;
	private String url;
	/**
	 * volatile because the handler thread writes these fields and the test thread reads them.
	 */
	private volatile String query, header, body;
	private final HttpManagerImpl manager = new HttpManagerImpl();

	@Before
	public void start() throws Exception {
		// Port 0 makes the OS pick a free port; the real port is read back into url once the
		// server has started.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			query = ex.getRequestURI().getRawQuery();
			header = ex.getRequestHeaders().getFirst("X-T");
			// The body is read on every request, so a GET or a form-less POST leaves body as ""
			// rather than the previous request's value.
			body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] out = (ex.getRequestMethod() + " " + path).getBytes(StandardCharsets.UTF_8);
			if (path.contains("gz")) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
					gz.write(out);
				}
				out = buf.toByteArray();
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			// out.length is taken after compression, so Content-Length counts the gzipped bytes.
			ex.sendResponseHeaders(path.contains("err") ? 500 : 200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	@After
	public void stop() {
		http.stop(0);
	}

	private static HttpReqParams req(Map<String, String> params, String entity) {
		HttpReqParams req = new HttpReqParams();
		req.setParams(params);
		req.setEntity(entity);
		// Every request carries X-T: v, which the handler copies into header.
		req.setHeaders(Collections.singletonMap("X-T", "v"));
		return req;
	}

	@Test
	public void getAppendsEncodedQueryAndSendsHeaders() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// The expected query shows the encoding: the space becomes "+", "&" becomes %26, and é
		// becomes its UTF-8 bytes %C3%A9; the null value is sent as "n=" with nothing after it.
		params.put("b", "c d&\u00e9");
		params.put("n", null);
		// The path already has "?a=1", so the params are joined to it with "&" rather than "?".
		HttpResData res = manager.httpCallWithGET(url, "/x?a=1", req(params, null));
		assertEquals("a=1&b=c+d%26%C3%A9&n=", query);
		assertEquals("v", header);
		assertEquals(200, res.getResCode());
		assertEquals("GET /x\n", res.getResBody());

		manager.httpCallWithGET(url, "/x", req(Collections.singletonMap("b", "1"), null));
		assertEquals("b=1", query);
		// With empty params no query is added, so the handler's getRawQuery gives null.
		manager.httpCallWithGET(url, "/x", req(new LinkedHashMap<String, String>(), null));
		assertNull(query);
	}

	@Test
	public void postSendsFormUnlessEntityGiven() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("a", "1");
		params.put("b", "2");
		assertEquals("POST /p\n", manager.httpCallWithPOST(url, "/p", req(params, null)).getResBody());
		assertEquals("a=1&b=2", body);
		assertEquals("v", header);
		// An empty entity counts as none, so the form fields are sent again.
		manager.httpCallWithPOST(url, "/p", req(params, ""));
		assertEquals("a=1&b=2", body);
		// A non-empty entity replaces the form and is sent as the body, with é intact.
		manager.httpCallWithPOST(url, "/p", req(params, "{\"k\":\"\u00e9\"}"));
		assertEquals("{\"k\":\"\u00e9\"}", body);
	}

	@Test
	public void answersGzipErrorsAndUnreachable() throws Exception {
		assertEquals("GET /gz\n", manager.httpCallWithGET(url, "/gz", req(null, null)).getResBody());
		// The 500 answer is also gzipped; its body is still read and decoded rather than dropped.
		HttpResData err = manager.httpCallWithPOST(url, "/err-gz", req(null, null));
		assertEquals(500, err.getResCode());
		assertEquals("POST /err-gz\n", err.getResBody());

		// The port is reserved and then closed so that the connection is refused, for which the
		// manager answers null.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int closed = socket.getLocalPort();
		socket.close();
		assertNull(manager.httpCallWithGET("http://127.0.0.1:" + closed, "/x", req(null, null)));

		// The connection drops before the 200's body is whole.
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// A one-shot server reads the request, promises 100 body bytes, sends only 7 and
			// closes, so the truncated 200 also gives null.
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					s.getInputStream().read(new byte[4096]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\npartial".getBytes(StandardCharsets.UTF_8));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}).start();
			assertNull(manager.httpCallWithGET("http://127.0.0.1:" + cut.getLocalPort(), "/x", req(null, null)));
		}
	}
}
