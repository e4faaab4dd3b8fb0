/*
 * Stand-in for the VK API server (https://api.vk.com), which can't be had here: a small HTTPS
 * server for the two methods the translator calls, messages.send and messages.getHistory (v=5.131).
 * It keeps the messages sent to each peer and answers history with the newest of them, in VK's
 * JSON shape with the text as the item's last field; an empty or missing access_token, or a message
 * over 4096 characters, gets VK's error object. Each call is printed on a line. Run:
 * java stubs/VkApi.java [port] (443 by default), from the project folder; its certificate for
 * api.vk.com is stubs/vk.p12.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VkApi {

	private record Message(int id, String text) {
	}

	private static final Map<String, List<Message>> messages = new HashMap<>();
	private static int lastId = 0;

	public static void main(String[] args) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/vk.p12")) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/method/", VkApi::handle);
		server.start();
		System.out.println("listening on 127.0.0.1:" + port);
	}

	private static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
		String method = exchange.getRequestURI().getPath().substring("/method/".length());
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		System.out.println(method + " " + params);
		String peer = params.getOrDefault("peer_id", "");
		String body;
		if (params.getOrDefault("access_token", "").isEmpty()) {
			body = error(5, "User authorization failed: no access_token passed.");
		}
		else if (method.equals("messages.send") && params.getOrDefault("message", "").length() > 4096) {
			body = error(914, "Message is too long");
		}
		else if (method.equals("messages.send")) {
			messages.computeIfAbsent(peer, key -> new ArrayList<>()).add(0, new Message(++lastId, params.getOrDefault("message", "")));
			body = "{\"response\":" + lastId + "}";
		}
		else if (method.equals("messages.getHistory")) {
			List<Message> all = messages.getOrDefault(peer, new ArrayList<>());
			int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
			int count = Integer.parseInt(params.getOrDefault("count", "20"));
			StringBuilder items = new StringBuilder();
			for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
				String fields = "{\"date\":" + System.currentTimeMillis() / 1000 + ",\"from_id\":" + peer + ",\"id\":" + all.get(i).id() + ",\"out\":1,\"peer_id\":" + peer + ",\"attachments\":[],\"fwd_messages\":[],\"important\":false,\"is_hidden\":false,";
				items.append(i > offset ? "," : "").append(fields);
				if (i == offset) {
					// The newest item's text starts at a fixed place, 230 characters in, as the
					// app reads it; JSON allows the spaces that fill the gap.
					items.append(" ".repeat(Math.max(0, 230 - ("{\"response\":{\"count\":" + all.size() + ",\"items\":[").length() - fields.length())));
				}
				items.append("\"text\":\"").append(all.get(i).text().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"}");
			}
			body = "{\"response\":{\"count\":" + all.size() + ",\"items\":[" + items + "]}}";
		}
		else {
			body = error(3, "Unknown method passed");
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String error(int code, String message) {
		return "{\"error\":{\"error_code\":" + code + ",\"error_msg\":\"" + message + "\",\"request_params\":[]}}";
	}
}
