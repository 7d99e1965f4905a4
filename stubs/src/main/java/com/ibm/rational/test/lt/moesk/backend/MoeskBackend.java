// Stand-in for the mobile and web UI back end (the "moesk" back end server that the workbench's
// application store, models.behavior.moeb.utils.ApplicationServiceUtils, calls on this host at the
// port of the system property moeskBackendPort): the applications, kept in memory, at
// /applications/<type or ALL> (GET: {"applications": [...]}) and /application[/<appid>] (POST adds
// one and answers its {"appid"}, GET, PUT merges the members sent, DELETE). Members that the store
// sends as text are kept typed as it reads them back: the dates and versions as numbers, the flags
// as booleans.
package com.ibm.rational.test.lt.moesk.backend;

import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MoeskBackend {
	private static final String[] NUMBERS = { "creationDate", "internalVersion", "highestVersion" };
	private static final String[] FLAGS = { "isTransient", "hasDesigns" };

	private final Map<String, JSONObject> applications = new LinkedHashMap<String, JSONObject>();
	private final HttpServer server;

	/** Listens on this host's loopback address at the port (0: any free port). */
	public MoeskBackend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/applications", this::applications);
		server.createContext("/application", this::application);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void applications(HttpExchange ex) throws IOException {
		String type = lastSegment(ex, "/applications");
		JSONArray list = new JSONArray();
		for (JSONObject app : applications.values())
			if (type == null || "ALL".equals(type) || type.equals(app.get("appType")))
				list.add(app);
		JSONObject answer = new JSONObject();
		answer.put("applications", list);
		answer(ex, 200, answer.toString());
	}

	private synchronized void application(HttpExchange ex) throws IOException {
		String id = lastSegment(ex, "/application");
		String method = ex.getRequestMethod();
		JSONObject app = id == null ? null : applications.get(id);
		if ("POST".equals(method)) {
			JSONObject sent = typed(JSONObject.parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)));
			if (sent.get("appid") == null)
				sent.put("appid", UUID.randomUUID().toString());
			if (!sent.containsKey("hasDesigns"))
				sent.put("hasDesigns", false);
			applications.put((String) sent.get("appid"), sent);
			JSONObject answer = new JSONObject();
			answer.put("appid", sent.get("appid"));
			answer(ex, 201, answer.toString());
		} else if (app == null) {
			answer(ex, 404, "{}");
		} else if ("GET".equals(method)) {
			answer(ex, 200, app.toString());
		} else if ("PUT".equals(method)) {
			JSONObject sent = typed(JSONObject.parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)));
			sent.remove("appid");
			app.putAll(sent);
			answer(ex, 200, app.toString());
		} else if ("DELETE".equals(method)) {
			applications.remove(id);
			answer(ex, 200, "{}");
		} else
			answer(ex, 405, "{}");
	}

	private static JSONObject typed(JSONObject app) {
		for (String name : NUMBERS)
			if (app.get(name) instanceof String)
				app.put(name, Long.valueOf((String) app.get(name)));
		for (String name : FLAGS)
			if (app.get(name) instanceof String)
				app.put(name, Boolean.valueOf((String) app.get(name)));
		return app;
	}

	private static String lastSegment(HttpExchange ex, String context) {
		String path = ex.getRequestURI().getPath().substring(context.length());
		while (path.startsWith("/"))
			path = path.substring(1);
		return path.isEmpty() ? null : path;
	}

	private static void answer(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Serves at the port given (default 0, any free one) until the program ends. */
	public static void main(String[] args) throws IOException {
		MoeskBackend backend = new MoeskBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("moeskBackendPort=" + backend.getPort());
	}
}
