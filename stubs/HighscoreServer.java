/*
 * Stand-in for the game's highscore server, which is not part of this project and is not
 * rebuilt here. It keeps the scores in memory for as long as it runs, on this machine only.
 *
 *   java stubs/HighscoreServer.java PORT
 *
 * GET /wml/high/sethigh.pl?uname=NAME&points=N records the pair and replies with the place that
 * score takes among all recorded (1 is best, more points rank higher). The same path without
 * points replies with the table, a line per entry, best first. The game reaches it through
 * Java's proxy properties, -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 */
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class HighscoreServer {
	record Entry(String name, int points) {}

	static final List<Entry> table = new ArrayList<>(); // best first

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/wml/high/sethigh.pl", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
			}
			StringBuilder reply = new StringBuilder();
			synchronized (table) {
				if (query.containsKey("points")) {
					int points = Integer.parseInt(query.get("points"));
					int place = 0;
					while (place < table.size() && table.get(place).points() >= points) place++;
					table.add(place, new Entry(query.getOrDefault("uname", ""), points));
					reply.append(place + 1);
				} else {
					for (int i = 0; i < table.size(); i++)
						reply.append(i + 1).append(". ").append(table.get(i).name()).append(' ')
								.append(table.get(i).points()).append('\n');
				}
			}
			byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("highscore stand-in on port " + args[0]);
	}
}
