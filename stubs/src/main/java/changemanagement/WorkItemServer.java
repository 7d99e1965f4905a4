// Stand-in for the change-management server (its repository and its work item REST service,
// com.ibm.team.workitem.service.internal.roa.IRestService) that the change-management adapter (356) reads
// defects from: an HTTP server on 127.0.0.1 (port 0) that logs in one user (basic authentication) and
// answers its repository, its project areas by name, and the work items of a project area that it is
// given, each with the links that the work item has to items of other servers.
package changemanagement;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorkItemServer implements AutoCloseable {

	private static final String SERVICE = "/service/com.ibm.team.workitem.service.internal.roa.IRestService/";

	private final HttpServer http;
	private final String login;
	private final UUID repositoryId = UUID.generate();
	private final Map<String, UUID> projectAreas = new LinkedHashMap<>();
	private final Map<UUID, List<JSONObject>> workItems = new HashMap<>();

	public WorkItemServer(String user, String password) throws IOException {
		login = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	/** The URL of the server's repository. */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/ccm";
	}

	public UUID getRepositoryId() {
		return repositoryId;
	}

	public UUID addProjectArea(String name) {
		return projectAreas.computeIfAbsent(name, n -> UUID.generate());
	}

	/** A work item of the project area, created now, linked to the URIs given (items of other servers). */
	public void addWorkItem(String projectArea, long id, String summary, String stateName, String... linkUris) {
		JSONObject workItem = new JSONObject();
		workItem.put("id", value(id));
		workItem.put("summary", value(summary));
		workItem.put("created", value(Instant.now().toString()));
		workItem.put("state", value(object("state", Map.of("name", value(stateName), "identifier", value(stateName.toLowerCase())))));
		JSONArray links = new JSONArray();
		for (String uri : linkUris)
			links.add(object("link", Map.of("uri", value(uri))));
		workItem.put("links", value(object("collection", links)));
		JSONObject element = object("workItem", workItem);
		element.put("_meta", object("href", getUrl() + "/resource/itemOid/com.ibm.team.workitem.WorkItem/" + UUID.generate().getUuidValue()));
		((JSONObject) element.get("_meta")).put("locationHref", getUrl() + "/resource/itemName/com.ibm.team.workitem.WorkItem/" + id);
		workItems.computeIfAbsent(projectAreas.get(projectArea), p -> new ArrayList<>()).add(element);
	}

	private static JSONObject value(Object value) {
		return object("value", value);
	}

	private static JSONObject object(String key, Object value) {
		JSONObject o = new JSONObject();
		o.put(key, value);
		return o;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		JSONObject answer = null;
		int status = 200;
		if (!login.equals(exchange.getRequestHeaders().getFirst("Authorization")))
			status = 401;
		else if (path.equals("/ccm" + SERVICE + "repository.json"))
			answer = object("repository", Map.of("itemId", value(repositoryId.getUuidValue())));
		else if (path.equals("/ccm" + SERVICE + "projectareas.json")) {
			JSONArray found = new JSONArray();
			UUID area = projectAreas.get(query.get("name"));
			if (area != null)
				found.add(object("_meta", Map.of("href", getUrl() + "/resource/itemOid/com.ibm.team.process.ProjectArea/" + area.getUuidValue())));
			answer = object("collection", found);
		} else if (path.equals("/ccm" + SERVICE + "workitems.json")) {
			JSONArray found = new JSONArray();
			found.addAll(workItems.getOrDefault(UUID.valueOf(query.get("projectArea")), List.of()));
			answer = object("collection", found);
		} else
			status = 404;
		byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void close() {
		http.stop(0);
	}
}
