/*
 * Stand-in for the game's servers (proxy, keygen, billing gateway, ranking, present, push and SCC).
 * It is not the real server: a small HTTP server on 127.0.0.1 and a free port that keeps its state in
 * memory, so the example, the tests and tries can point the Constants addresses (or the URLs the
 * callers pass) at url() instead of a remote host. Every request is recorded in order.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

	/** One received request. Header names are lower case. */
	public static class Request {
		public String method;
		public String path;
		public Map<String, String> query = new LinkedHashMap<String, String>();
		public Map<String, String> headers = new HashMap<String, String>();
		public String body = "";

		/** Form fields of a form-encoded body, or the query of a GET. */
		public Map<String, String> form() {
			return body.length() > 0 && !body.startsWith("{") ? parseForm(body) : query;
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}
	}

	/** Answers the requests of one path prefix; a null answer gives 404. */
	public interface Route {
		Answer handle(Request request);
	}

	public static class Answer {
		public final int code;
		public final String body;

		public Answer(int code, String body) {
			this.code = code;
			this.body = body;
		}
	}

	private final HttpServer server;
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		authRoutes();
		billingRoutes();
		rankingRoutes();
		presentRoutes();
		pushRoutes();
		sccRoutes();
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The recorded requests whose path starts with the prefix. */
	public List<Request> requests(String pathPrefix) {
		List<Request> found = new ArrayList<Request>();
		synchronized (requests) {
			for (Request r : requests) {
				if (r.path.startsWith(pathPrefix)) found.add(r);
			}
		}
		return found;
	}

	protected void route(String pathPrefix, Route route) {
		routes.put(pathPrefix, route);
	}

	private void serve(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.path = exchange.getRequestURI().getPath();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) request.query = parseForm(rawQuery);
		for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
			request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		request.body = read(exchange.getRequestBody());
		requests.add(request);

		Answer answer = null;
		synchronized (this) {
			for (Map.Entry<String, Route> r : routes.entrySet()) {
				if (request.path.startsWith(r.getKey())) {
					answer = r.getValue().handle(request);
					break;
				}
			}
		}
		if (answer == null) answer = new Answer(404, "{\"message\":\"not found\"}");
		byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer.code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	static Map<String, String> parseForm(String text) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	// ---------------------------------------------------------------- auth: verify and keygen
	/** LINE logins the proxy accepts: mid → access token (the example and tests put them here). */
	public final Map<String, String> lineAccounts = new HashMap<String, String>();
	/** Guests issued by keygen: mid → access token. */
	public final Map<String, String> guestAccounts = new LinkedHashMap<String, String>();
	/** Game tokens handed out by verify: game token → mid. */
	public final Map<String, String> gameTokens = new LinkedHashMap<String, String>();

	private void authRoutes() {
		// POST /auth/verify {"appId","verifyInfo"}; verifyInfo = AES128.encrypt(appId, {"mid","accessToken","loginType"})
		// with loginType 1 (LINE) or 2 (guest). 200 {"gameToken","message"} for a known login, else 401 {"message"}.
		route("/auth/verify", new Route() {
			public Answer handle(Request request) {
				String mid;
				String accessToken;
				int loginType;
				try {
					JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
					String plain = com.linecorp.game.pushadapter.android.util.AES128.decrypt(
							body.get("appId").getAsString(), body.get("verifyInfo").getAsString());
					JsonObject info = JsonParser.parseString(plain).getAsJsonObject();
					mid = info.get("mid").getAsString();
					accessToken = info.get("accessToken").getAsString();
					loginType = info.get("loginType").getAsInt();
				} catch (Exception e) {
					return new Answer(401, "{\"message\":\"invalid verify info\"}");
				}
				Map<String, String> known = loginType == 1 ? lineAccounts : guestAccounts;
				if (!accessToken.equals(known.get(mid))) return new Answer(401, "{\"message\":\"unknown login\"}");
				String gameToken = "GT" + (gameTokens.size() + 1) + "-" + mid;
				gameTokens.put(gameToken, mid);
				JsonObject out = new JsonObject();
				out.addProperty("gameToken", gameToken);
				out.addProperty("message", "verified");
				return new Answer(200, out.toString());
			}
		});
		// POST /keygen/guest {"appId"} → 200 {"mid","accessToken","refreshToken","expires"(epoch ms, 30 days on)}.
		route("/keygen/guest", new Route() {
			public Answer handle(Request request) {
				int n = guestAccounts.size() + 1;
				JsonObject out = new JsonObject();
				out.addProperty("mid", "guest" + n);
				out.addProperty("accessToken", "guestAT" + n);
				out.addProperty("refreshToken", "guestRT" + n);
				out.addProperty("expires", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
				guestAccounts.put("guest" + n, "guestAT" + n);
				return new Answer(200, out.toString());
			}
		});
	}

	// ---------------------------------------------------------------- billing: coins and purchase
	/** Coins per game token: {paid (CHRG1AMT), free (CHRG2AMT)}; tests may seed paid coins here. */
	public final Map<String, long[]> coins = new HashMap<String, long[]>();
	/** Coin items on sale: productId → {price, coin amount}; a reservation must name one at its price. */
	public final Map<String, String[]> coinItems = new LinkedHashMap<String, String[]>();
	/** Reserved orders: order id → the reservation's form fields. */
	public final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
	private long paySeq;

	private void billingRoutes() {
		coinItems.put("a_sdktest_r_0001", new String[] {"200", "17"});
		coinItems.put("a_sdktest_r_0002", new String[] {"500", "55"});
		// POST, form-encoded, header X-LGApp-GameToken (else 401 {"rtncd":"1001"}):
		// /Coin/app/coin/balance → {"TOTAMT","CHRG1AMT","CHRG2AMT"}; /Coin/app/coin/freeCharge (payamt) adds free
		// coins, /Coin/app/coin/use (useamt) spends free coins first → {"rtncd","rtnpayseq"}: "0000" done,
		// "1001" bad amount, "2001" balance too low.
		route("/Coin/", new Route() {
			public Answer handle(Request request) {
				boolean balance = request.path.equals("/Coin/app/coin/balance");
				boolean charge = request.path.equals("/Coin/app/coin/freeCharge");
				if (!balance && !charge && !request.path.equals("/Coin/app/coin/use")) return null;
				if (!"POST".equals(request.method)) return new Answer(405, "{\"rtncd\":\"1001\"}");
				String token = request.header("X-LGApp-GameToken");
				if (token == null || token.isEmpty()) return new Answer(401, "{\"rtncd\":\"1001\"}");
				long[] coin = coins.get(token);
				if (coin == null) coins.put(token, coin = new long[2]);
				JsonObject out = new JsonObject();
				if (balance) {
					out.addProperty("TOTAMT", coin[0] + coin[1]);
					out.addProperty("CHRG1AMT", coin[0]);
					out.addProperty("CHRG2AMT", coin[1]);
					return new Answer(200, out.toString());
				}
				long amount;
				try {
					amount = Long.parseLong(request.form().get(charge ? "payamt" : "useamt"));
				} catch (NumberFormatException e) {
					amount = 0;
				}
				if (amount <= 0) {
					out.addProperty("rtncd", "1001");
				} else if (!charge && amount > coin[0] + coin[1]) {
					out.addProperty("rtncd", "2001");
				} else {
					if (charge) {
						coin[1] += amount;
					} else {
						long free = Math.min(amount, coin[1]);
						coin[1] -= free;
						coin[0] -= amount - free;
					}
					out.addProperty("rtncd", "0000");
					out.addProperty("rtnpayseq", String.valueOf(++paySeq));
				}
				return new Answer(200, out.toString());
			}
		});
		// Header X-LGApp-GameToken (else 401 {"status":"401"}).
		// GET /BGW/coin/list?appId&marketLocale&lang&appStoreCode → {"appStoreCode","marketLocale","lang",
		// "items":[{"productId","price","amount"}]}.
		// POST /BGW/purchase (form: productId, price, currency, appStoreCode, shopOrderId, cpId, location, appId,
		// remoteIp) → {"orderId","status":"0"} (reserved), or {"status":"1"} for an unknown product or price.
		route("/BGW/", new Route() {
			public Answer handle(Request request) {
				boolean list = request.path.equals("/BGW/coin/list");
				if (!list && !request.path.equals("/BGW/purchase")) return null;
				if (!(list ? "GET" : "POST").equals(request.method)) return new Answer(405, "{\"status\":\"405\"}");
				String token = request.header("X-LGApp-GameToken");
				if (token == null || token.isEmpty()) return new Answer(401, "{\"status\":\"401\"}");
				Map<String, String> form = request.form();
				JsonObject out = new JsonObject();
				if (list) {
					out.addProperty("appStoreCode", form.get("appStoreCode"));
					out.addProperty("marketLocale", form.get("marketLocale"));
					out.addProperty("lang", form.get("lang"));
					JsonArray items = new JsonArray();
					for (Map.Entry<String, String[]> e : coinItems.entrySet()) {
						JsonObject item = new JsonObject();
						item.addProperty("productId", e.getKey());
						item.addProperty("price", e.getValue()[0]);
						item.addProperty("amount", Long.parseLong(e.getValue()[1]));
						items.add(item);
					}
					out.add("items", items);
					return new Answer(200, out.toString());
				}
				String[] item = coinItems.get(form.get("productId"));
				if (item == null || !item[0].equals(form.get("price"))) {
					out.addProperty("status", "1");
				} else {
					String orderId = "ORDER" + (orders.size() + 1);
					orders.put(orderId, form);
					out.addProperty("orderId", orderId);
					out.addProperty("status", "0");
				}
				return new Answer(200, out.toString());
			}
		});
	}

	// ---------------------------------------------------------------- ranking
	/** Scores posted per factor: factor → (mid → the last score posted). */
	public final Map<Integer, Map<String, Long>> rankingScores = new LinkedHashMap<Integer, Map<String, Long>>();

	/** The mid of the request's game token, from the tokens verify issued (gameTokens), or null. */
	private String tokenMid(Request request) {
		String token = request.header("X-LGApp-GameToken");
		return token == null ? null : gameTokens.get(token);
	}

	private void rankingRoutes() {
		// Header X-LGApp-GameToken of a verified login (else 401 {"message"}); every 200 answer has "message":"OK".
		// POST /ranking/score {"scores":[{"factor","score"}]} stores the caller's scores → {"message"}.
		// GET /ranking/score?factors=0,1 (empty: all) → {"scores":[{"factor","score"}]} of the caller.
		// GET /ranking/sorted?factor&startIdx(from 0)&count[&friendOnly, not used: the stand-in knows no friends]
		// → {"scores":[{"mid","factor","score","rank"}] highest first, "total"}.
		// GET /ranking/meta → {"metaInfo":[{"factor","count"}]} for every factor with a score.
		route("/ranking/", new Route() {
			public Answer handle(Request request) {
				String mid = tokenMid(request);
				if (mid == null) return new Answer(401, "{\"message\":\"invalid game token\"}");
				boolean post = "POST".equals(request.method);
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("message", "OK");
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				if (post && request.path.equals("/ranking/score")) {
					JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
					for (JsonElement e : body.getAsJsonArray("scores")) {
						int factor = e.getAsJsonObject().get("factor").getAsInt();
						if (!rankingScores.containsKey(factor)) rankingScores.put(factor, new HashMap<String, Long>());
						rankingScores.get(factor).put(mid, e.getAsJsonObject().get("score").getAsLong());
					}
				} else if (!post && request.path.equals("/ranking/score")) {
					String factors = request.query.get("factors");
					List<String> wanted = factors == null || factors.isEmpty() ? null : java.util.Arrays.asList(factors.split(","));
					for (Map.Entry<Integer, Map<String, Long>> e : rankingScores.entrySet()) {
						if ((wanted == null || wanted.contains(String.valueOf(e.getKey()))) && e.getValue().containsKey(mid)) {
							Map<String, Object> score = new LinkedHashMap<String, Object>();
							score.put("factor", e.getKey());
							score.put("score", e.getValue().get(mid));
							list.add(score);
						}
					}
					out.put("scores", list);
				} else if (!post && request.path.equals("/ranking/sorted")) {
					int factor = Integer.parseInt(request.query.get("factor"));
					int start = Integer.parseInt(request.query.get("startIdx"));
					int count = Integer.parseInt(request.query.get("count"));
					Map<String, Long> scores = rankingScores.containsKey(factor) ? rankingScores.get(factor) : new HashMap<String, Long>();
					List<Map.Entry<String, Long>> sorted = new ArrayList<Map.Entry<String, Long>>(scores.entrySet());
					Collections.sort(sorted, new java.util.Comparator<Map.Entry<String, Long>>() {
						public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
							int byScore = b.getValue().compareTo(a.getValue());
							return byScore != 0 ? byScore : a.getKey().compareTo(b.getKey());
						}
					});
					for (int i = Math.max(start, 0); i < Math.min(sorted.size(), start + count); i++) {
						Map<String, Object> score = new LinkedHashMap<String, Object>();
						score.put("mid", sorted.get(i).getKey());
						score.put("factor", factor);
						score.put("score", sorted.get(i).getValue());
						score.put("rank", i + 1);
						list.add(score);
					}
					out.put("scores", list);
					out.put("total", sorted.size());
				} else if (!post && request.path.equals("/ranking/meta")) {
					for (Map.Entry<Integer, Map<String, Long>> e : rankingScores.entrySet()) {
						Map<String, Object> meta = new LinkedHashMap<String, Object>();
						meta.put("factor", e.getKey());
						meta.put("count", e.getValue().size());
						list.add(meta);
					}
					out.put("metaInfo", list);
				} else {
					return null;
				}
				return new Answer(200, new Gson().toJson(out));
			}
		});
	}

	// ---------------------------------------------------------------- present
	/** What getPresentMetadata answers per presentId (e.g. {"name","type"}); tests fill it. */
	public final Map<String, Map<String, String>> presentMeta = new LinkedHashMap<String, Map<String, String>>();
	/** Presents each mid received and has not accepted yet, oldest first: {"id","presentId","sender"}. */
	public final Map<String, List<Map<String, String>>> pendingPresents = new HashMap<String, List<Map<String, String>>>();
	private int presentSeq;

	private void presentRoutes() {
		// Header X-LGApp-GameToken of a verified login (else 401 {"message"}); every 200 answer has "message":"OK".
		// POST /present/send {"presentId","mid"} → {"data": id of the new pending present of mid}.
		// GET /present/pending/count → {"count"}; GET /present/pending?startIdx(from 0)&count
		// → {"presents":[{"id","presentId","sender"}],"total"}.
		// GET /present/meta?presentId → {"metaData":[{"presentId","data":{...}}]}, 404 {"message"} if unknown.
		// POST /present/accept {"id"} removes the caller's pending present → {"data": its presentId}, 404 if none.
		route("/present/", new Route() {
			public Answer handle(Request request) {
				String mid = tokenMid(request);
				if (mid == null) return new Answer(401, "{\"message\":\"invalid game token\"}");
				boolean post = "POST".equals(request.method);
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("message", "OK");
				List<Map<String, String>> mine = pendingPresents.containsKey(mid) ? pendingPresents.get(mid) : new ArrayList<Map<String, String>>();
				if (post && request.path.equals("/present/send")) {
					JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
					String to = body.get("mid").getAsString();
					Map<String, String> present = new LinkedHashMap<String, String>();
					present.put("id", "R" + (++presentSeq));
					present.put("presentId", body.get("presentId").getAsString());
					present.put("sender", mid);
					if (!pendingPresents.containsKey(to)) pendingPresents.put(to, new ArrayList<Map<String, String>>());
					pendingPresents.get(to).add(present);
					out.put("data", present.get("id"));
				} else if (!post && request.path.equals("/present/pending/count")) {
					out.put("count", mine.size());
				} else if (!post && request.path.equals("/present/pending")) {
					int from = Math.min(Math.max(Integer.parseInt(request.query.get("startIdx")), 0), mine.size());
					int to = Math.max(from, Math.min(mine.size(), from + Integer.parseInt(request.query.get("count"))));
					out.put("presents", new ArrayList<Map<String, String>>(mine.subList(from, to)));
					out.put("total", mine.size());
				} else if (!post && request.path.equals("/present/meta")) {
					String presentId = request.query.get("presentId");
					if (!presentMeta.containsKey(presentId)) return new Answer(404, "{\"message\":\"unknown presentId\"}");
					Map<String, Object> meta = new LinkedHashMap<String, Object>();
					meta.put("presentId", presentId);
					meta.put("data", presentMeta.get(presentId));
					out.put("metaData", Collections.singletonList(meta));
				} else if (post && request.path.equals("/present/accept")) {
					String id = JsonParser.parseString(request.body).getAsJsonObject().get("id").getAsString();
					Map<String, String> accepted = null;
					for (Map<String, String> present : mine) {
						if (present.get("id").equals(id)) accepted = present;
					}
					if (accepted == null) return new Answer(404, "{\"message\":\"no such pending present\"}");
					mine.remove(accepted);
					out.put("data", accepted.get("presentId"));
				} else {
					return null;
				}
				return new Answer(200, new Gson().toJson(out));
			}
		});
	}

	// ---------------------------------------------------------------- push registration
	/** Registered devices: mid -> the last registration body (appId, mid, deviceId, countryCd, langCd, notifySvc). */
	public final Map<String, Map<String, String>> pushDevices = new LinkedHashMap<String, Map<String, String>>();

	private void pushRoutes() {
		// PushAdapterConstants.apiPath "push": POST {"appId","mid","deviceId",...} -> {"success":true,"data":<the device>}
		route("/push/v1/device", new Route() {
			@Override
			public Answer handle(Request request) {
				Map<String, String> device = null;
				try {
					device = new Gson().fromJson(request.body, new TypeToken<Map<String, String>>() {}.getType());
				} catch (RuntimeException e) {
				}
				if (!"POST".equals(request.method) || device == null || device.get("mid") == null || device.get("deviceId") == null) {
					return new Answer(400, "{\"success\":false,\"data\":\"a POST with mid and deviceId is required\"}");
				}
				pushDevices.put(device.get("mid"), device);
				return new Answer(200, "{\"success\":true,\"data\":" + new Gson().toJson(device) + "}");
			}
		});
	}

	// ---------------------------------------------------------------- SCC
	/** SCC reports in order: start (/scc/new/), pause (/scc/run/), resume (/scc/hb/<appId>), stop (/scc/tm/),
	 *  launch and install (/scc/events/...). Their session JSON is the query's "q" of the recorded requests. */
	public final List<String> sccEvents = new ArrayList<String>();

	private void sccRoutes() {
		route("/scc/", new Route() {
			@Override
			public Answer handle(Request request) {
				String p = request.path;
				String event = p.startsWith("/scc/new/") ? "start" : p.startsWith("/scc/run/") ? "pause"
						: p.startsWith("/scc/hb/") ? "resume" : p.startsWith("/scc/tm/") ? "stop"
						: p.startsWith("/scc/events/") ? p.substring("/scc/events/".length()) : null;
				if (event == null) return null;
				sccEvents.add(event);
				return new Answer(200, "{}");
			}
		});
	}
}
