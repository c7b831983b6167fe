// Stand-in for the app's backend (the server RequestService posts to), which cannot be had.
// A small in-memory HTTP server on 127.0.0.1: POST /Service/<MethodName> with form-encoded params
// answers {"errorMsg": "...", "data": ...}; GET /files/<name> serves back what UploadFile kept.
// The endpoint logic and data live in Backend; the seed data in stubs/server/backend/seed.txt.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to /Service/ merge the query-string and body form fields into one map, with body values
 * replacing query ones on a shared key. That map goes to Backend.call, and the result is wrapped
 * by the local JSON writer. Any exception still answers HTTP 200: a Backend.Fail message passes
 * through as errorMsg, and anything else is prefixed and printed. The volatile refused field,
 * shared by refuse, reset and the handler threads, turns one method name into an empty 503 before
 * any parsing.
 */
public class StubServer {

	private final HttpServer server;
	private final Backend backend;

	private StubServer(HttpServer server) {
		this.server = server;
		this.backend = new Backend("http://127.0.0.1:" + server.getAddress().getPort() + "/files/");
	}

	/** Starts the server on 127.0.0.1; port 0 takes any free port. */
	public static StubServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StubServer s = new StubServer(http);
		http.createContext("/Service/", s::service);
		http.createContext("/files/", s::file);
		http.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Reloads the seed data, dropping everything the requests changed. */
	public void reset() {
		backend.reset();
		refused = null;
	}

	/** The last code SendValidateCode made for this mobile (the SMS stand-in), or null. */
	public String validateCode(String mobile) {
		return backend.validateCode(mobile);
	}

	/** For tests: UpdateVersion answers this version code until the next reset. */
	public void setVersionCode(String code) {
		backend.setVersionCode(code);
	}

	private void service(HttpExchange ex) throws IOException {
		String method = ex.getRequestURI().getPath().substring("/Service/".length());
		if (method.equals(refused)) {
			send(ex, 503, "text/plain", new byte[0]);
			return;
		}
		String reply;
		try {
			Map<String, String> params = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			Object data = backend.call(method, params);
			reply = "{\"errorMsg\":\"\",\"data\":" + json(data) + "}";
		} catch (Throwable e) {
			String msg = e instanceof Backend.Fail ? e.getMessage() : "服务器错误: " + e;
			if (!(e instanceof Backend.Fail)) {
				e.printStackTrace();
			}
			reply = "{\"errorMsg\":" + json(msg) + "}";
		}
		send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex) throws IOException {
		byte[] body = backend.file(ex.getRequestURI().getPath().substring("/files/".length()));
		if (body == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, "image/jpeg", body);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			params.put(key, value);
		}
	}

	/** Writes null, String, Number, Boolean, Map, Collection and arrays as JSON. */
	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(sb, o);
		return sb.toString();
	}

	private static void json(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				json(sb, String.valueOf(e.getKey()));
				sb.append(':');
				json(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof Collection || o.getClass().isArray()) {
			Object[] items = o instanceof Collection ? ((Collection<?>) o).toArray() : toArray(o);
			sb.append('[');
			for (int i = 0; i < items.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				json(sb, items[i]);
			}
			sb.append(']');
		} else {
			String s = o.toString();
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
				}
			}
			sb.append('"');
		}
	}

	private static Object[] toArray(Object array) {
		Object[] items = new Object[Array.getLength(array)];
		for (int i = 0; i < items.length; i++) {
			items[i] = Array.get(array, i);
		}
		return items;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer s = start(port);
		System.out.println("Stand-in backend on http://127.0.0.1:" + s.getPort() + "/Service/");
	}

	private volatile String refused;

	/** For tests: calls of this method fail as an unreachable server fails them (HTTP 503), until the next reset; null ends it. */
	public void refuse(String method) {
		refused = method;
	}
}
