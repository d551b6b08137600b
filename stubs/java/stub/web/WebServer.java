package stub.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the company's web server (shared/server-calls.md): a small HTTP server on this machine
 * that answers the app's calls from data kept in memory, seeded from stubs/web-data.json. Each group of
 * calls registers its paths in the constructor. Start: see README.md.
 */
public class WebServer {
	public static final int PORT = 18804;

	/** One call: the request's form fields in, the answer's body out. */
	public interface Call {
		String answer(Map<String, String> p) throws Exception;
	}

	public final JsonObject data;
	private final HttpServer server;
	private final Map<String, Call> calls = new HashMap<>();
	private final Map<String, String> charsets = new HashMap<>();

	public WebServer(int port, String dataFile) throws Exception {
		try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		// the web pages: plain HTML from the data
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pages").entrySet()) {
			String html = e.getValue().getAsString();
			on(e.getKey(), p -> html);
		}
		// the groups of calls
		HistoryCalls.register(this);
		LoginCalls.register(this);
		OrderCalls.register(this);
		TrsCalls.register(this);
		EmptyCarCalls.register(this);
		SettingCalls.register(this);
		MoneyCalls.register(this);
		ServiceCalls.register(this);
	}

	public static WebServer start(int port, String dataFile) throws Exception {
		WebServer w = new WebServer(port, dataFile);
		w.server.start();
		return w;
	}

	public void stop() {
		server.stop(0);
	}

	/** Registers the answer for a path, e.g. "/app/Login.asp". */
	public void on(String path, Call call) {
		calls.put(path, call);
	}

	/** Answers a path in another charset than UTF-8 (its form fields are read in it too). */
	public void on(String path, String charset, Call call) {
		calls.put(path, call);
		charsets.put(path, charset);
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String charset = charsets.getOrDefault(path, "UTF-8");
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), charset, p);
			parse(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1), charset, p);
			Call call = calls.get(path);
			String body;
			synchronized (this) {
				body = call == null ? null : call.answer(p);
			}
			byte[] out = body == null ? new byte[0] : body.getBytes(charset);
			ex.getResponseHeaders().set("Content-Type",
					(body != null && body.startsWith("<") ? "text/html" : "text/plain") + "; charset=" + charset);
			ex.sendResponseHeaders(call == null ? 404 : 200, out.length == 0 ? -1 : out.length);
			if (out.length > 0) {
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** The record of the list whose key has this value, or null. */
	static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			JsonObject m = e.getAsJsonObject();
			if (m.has(key) && m.get(key).getAsString().equals(value)) return m;
		}
		return null;
	}

	/** A text field of a record, "" when it has none. */
	static String text(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static void parse(String s, String charset, Map<String, String> p) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0) continue;
			p.put(URLDecoder.decode(kv.substring(0, i), charset), URLDecoder.decode(kv.substring(i + 1), charset));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) buf.write(b, 0, n);
		return buf.toByteArray();
	}

	/** Usage: WebServer [port] [data file] */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		String file = args.length > 1 ? args[1] : "stubs/web-data.json";
		start(port, file);
		System.out.println("web server stand-in on http://localhost:" + port + "/");
	}
}
