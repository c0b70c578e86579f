/*
 * handle reads the form from a POST body or a GET query, then, holding the handler's lock, sends
 * it to member or quotes or reads a file under the site folder; a null body becomes a 404. Members
 * and quotes live only in memory, for the life of the server. A GET to /quotes with no query has
 * no filters, so every quote matches, and a filter on a field a quote lacks excludes that quote.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the two servers the app talks to, neither of which can be reached from here:
 * - /flatmates/... serves the copy of the course pages in stubs/site/flatmates, writing its own
 *   address in place of "{base}" in the pages;
 * - /member and /quotes are the simplegae server: members (saved by a POST, given a new name
 *   when they have none; loaded with GET ?name=) and quotes (saved by a POST; listed with GET,
 *   filtered by item, channel and nickname), kept in memory. Answers are one form-encoded record
 *   a line.
 * Run: java standin.StandInServer [port]
 */
public final class StandInServer implements HttpHandler {
	private final File site;
	private final Map<String, Map<String, String>> members = new LinkedHashMap<String, Map<String, String>>();
	private final List<Map<String, String>> quotes = new ArrayList<Map<String, String>>();
	private String base;

	private StandInServer(final File site) {
		this.site = site;
	}

	/** Starts on the port (0 takes a free one) and returns the server; its address is localhost. */
	public static HttpServer start(final int port, final File site) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		final StandInServer handler = new StandInServer(site);
		handler.base = "http://localhost:" + server.getAddress().getPort() + "/flatmates/";
		server.createContext("/", handler);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public static void main(final String[] args) throws IOException {
		final HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/site"));
		System.out.println("listening on http://localhost:" + server.getAddress().getPort() + "/");
	}

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final Map<String, String> form = parse("POST".equals(exchange.getRequestMethod())
				? new String(exchange.getRequestBody().readAllBytes(), "UTF-8") : exchange.getRequestURI().getRawQuery());
		byte[] body = null;
		synchronized (this) {
			if (path.equals("/member")) {
				body = member(exchange.getRequestMethod(), form);
			} else if (path.equals("/quotes")) {
				body = quotes(exchange.getRequestMethod(), form);
			} else if (path.startsWith("/flatmates/") && !path.contains("..")) {
				final File file = new File(site, path);
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					if (path.endsWith(".shtml")) {
						body = new String(body, "UTF-8").replace("{base}", base).getBytes("UTF-8");
					}
				}
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			final OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private byte[] member(final String method, final Map<String, String> form) throws IOException {
		if ("POST".equals(method)) {
			if (form.get("name") == null) {
				form.put("name", UUID.randomUUID().toString());
			}
			members.put(form.get("name"), form);
		}
		final Map<String, String> member = members.get(form.get("name"));
		return member == null ? null : format(member).getBytes("UTF-8");
	}

	private byte[] quotes(final String method, final Map<String, String> form) throws IOException {
		if ("POST".equals(method)) {
			quotes.add(form);
			return format(form).getBytes("UTF-8");
		}
		final StringBuilder out = new StringBuilder();
		for (final Map<String, String> quote : quotes) {
			boolean match = true;
			for (final Map.Entry<String, String> filter : form.entrySet()) {
				match &= filter.getValue().equals(quote.get(filter.getKey()));
			}
			if (match) {
				out.append(format(quote)).append('\n');
			}
		}
		return out.toString().getBytes("UTF-8");
	}

	private static String format(final Map<String, String> record) throws IOException {
		final StringBuilder out = new StringBuilder();
		for (final Map.Entry<String, String> field : record.entrySet()) {
			out.append(out.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		return out.toString();
	}

	private static Map<String, String> parse(final String form) throws IOException {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		if (form != null) {
			for (final String pair : form.split("&")) {
				final int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return fields;
	}
}
