// Stand-in for the test-management server (a host program): it holds the work that a test or its
// command line gives it and hands it to the adapters that register with it, on this machine only.
// Every request must carry the login of one of its users (basic authentication), else 401. Under
// <address>/qm/service/: login; projectAreas (alias TAB name lines); adapters (POST: register, the
// answer is the new id) and adapters/<id> (404 unless registered); adapters/<id>/tasks (an Atom
// feed of the pending tasks of the adapter's script type, which become the adapter's);
// adapters/<id>/instructions (a CANCEL of each task cancelled); tasks/<id>/progress, result and
// resources (POST, the adapter's reports); attachments (POST, the answer is the new id). The keyword
// library's: keywords?projectArea=&tag= (URL TAB title lines), keywords/<n>/steps (type TAB text),
// keywords/<n>/scripts (GET: default|script TAB URL, or channel TAB channel URL TAB URL TAB default;
// POST ?default=&channel=, the body a script's URL), scripts (POST a form of its fields: the answer
// is its URL), scripts/<n> (field TAB value), sharePrefixes, channels (URL TAB name).
// Started alone (README): java com.ibm.rqm.standin.QMServer <port> <user> <password> <project/test path>...
// gives one run task of each test path and prints what the adapters report.
package com.ibm.rqm.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QMServer {

	/** The script type of the performance tests' adapter. */
	public static final String RPT_SCRIPT_TYPE = "com.ibm.rqm.executionframework.common.scripttype.rpt"; //$NON-NLS-1$

	/** An adapter that registered. */
	public static class Adapter {
		public final String id, name, type, projectArea;

		Adapter(String id, String name, String type, String projectArea) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.projectArea = projectArea;
		}
	}

	/** A task: its fields (prefix:name → text), variables, and what its adapter reported. */
	public static class Task {
		public final String id, scriptType;
		final Map<String, String> fields;
		final Map<String, String> variables;
		String adapterId;
		boolean cancelled;
		/** The progress reports, the result report (XML as the adapter sent them). */
		public final List<String> progress = new ArrayList<String>();
		public volatile String result;
		/** The result's verdict and custom properties by name. */
		public volatile String status;
		public final Map<String, String> properties = new LinkedHashMap<String, String>();

		Task(String id, String scriptType, Map<String, String> fields, Map<String, String> variables) {
			this.id = id;
			this.scriptType = scriptType;
			this.fields = fields;
			this.variables = variables;
		}
	}

	private final HttpServer http;
	private final Map<String, String> users = new LinkedHashMap<String, String>();
	private final Map<String, String> projectAreas = new LinkedHashMap<String, String>();
	private final Map<String, Adapter> adapters = new LinkedHashMap<String, Adapter>();
	private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
	private final Map<String, byte[]> attachments = new LinkedHashMap<String, byte[]>();
	private final List<Keyword> keywords = new ArrayList<Keyword>();
	private final List<Map<String, String>> scripts = new ArrayList<Map<String, String>>();
	private final List<String> sharePrefixes = new ArrayList<String>();
	private final Map<String, String> channels = new LinkedHashMap<String, String>();
	private PrintStream echo;

	/** A keyword of a project area: its steps (type TAB text) and the scripts that automate it. */
	public static class Keyword {
		public final String projectArea, title, tag, description;
		public final List<String> steps = new ArrayList<String>();
		/** A line of keywords/<n>/scripts each */
		public final List<String> scripts = new ArrayList<String>();

		Keyword(String projectArea, String title, String tag, String description) {
			this.projectArea = projectArea;
			this.title = title;
			this.tag = tag;
			this.description = description;
		}
	}

	/** Listens on 127.0.0.1 (port 0: any free port). */
	public QMServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/qm/service/", this::handle); //$NON-NLS-1$
		http.start();
	}

	/** The server's address, which the adapter is configured with. */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/qm"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void addUser(String user, String password) {
		users.put(user, password);
	}

	public synchronized void addProjectArea(String alias, String name) {
		projectAreas.put(alias, name);
	}

	/** Adds a keyword of the project area with the tag, its steps given as type TAB text. @return its URL */
	public synchronized String addKeyword(String projectArea, String title, String tag, String description, String... steps) {
		Keyword keyword = new Keyword(projectArea, title, tag, description);
		keyword.steps.addAll(List.of(steps));
		keywords.add(keyword);
		return getUrl() + "/service/keywords/" + keywords.size(); //$NON-NLS-1$
	}

	public synchronized Keyword getKeyword(String url) {
		return keywords.get(Integer.parseInt(url.substring(url.lastIndexOf('/') + 1)) - 1);
	}

	/** @return the fields of the script of that URL */
	public synchronized Map<String, String> getScript(String url) {
		return scripts.get(Integer.parseInt(url.substring(url.lastIndexOf('/') + 1)) - 1);
	}

	public synchronized void addSharePrefix(String prefix) {
		sharePrefixes.add(prefix);
	}

	/** @return the channel's URL */
	public synchronized String addChannel(String name) {
		String url = getUrl() + "/service/channels/" + (channels.size() + 1); //$NON-NLS-1$
		channels.put(url, name);
		return url;
	}

	public synchronized List<Adapter> getAdapters() {
		return new ArrayList<Adapter>(adapters.values());
	}

	/** Gives a task to the adapters of the script type; fields by prefix:name (qmtask:fullpath ...). */
	public synchronized Task addTask(String scriptType, Map<String, String> fields, Map<String, String> variables) {
		Task task = new Task("task" + (tasks.size() + 1), scriptType, fields, variables); //$NON-NLS-1$
		tasks.put(task.id, task);
		return task;
	}

	/** Asks the adapter that runs the task to stop it. */
	public synchronized void cancel(Task task) {
		task.cancelled = true;
	}

	/** Waits for the task's result; false when none came in time. */
	public synchronized boolean waitForResult(Task task, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; task.result == null && System.currentTimeMillis() < end;)
			wait(Math.max(1, end - System.currentTimeMillis()));
		return task.result != null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring("/qm/service/".length()); //$NON-NLS-1$
			byte[] body = exchange.getRequestBody().readAllBytes();
			String answer;
			synchronized (this) {
				if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) { //$NON-NLS-1$
					exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"qm\""); //$NON-NLS-1$ //$NON-NLS-2$
					answer = null;
					reply(exchange, 401, "Unauthorized"); //$NON-NLS-1$
					return;
				}
				answer = answer(exchange.getRequestMethod(), path.split("/"), exchange.getRequestURI().getRawQuery(), body); //$NON-NLS-1$
				notifyAll();
			}
			if (answer == null)
				reply(exchange, 404, "Not found"); //$NON-NLS-1$
			else
				reply(exchange, 200, answer);
		} catch (RuntimeException e) {
			reply(exchange, 400, String.valueOf(e));
		}
	}

	private boolean authorized(String header) {
		if (header == null || !header.startsWith("Basic ")) //$NON-NLS-1$
			return false;
		String login = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
		int colon = login.indexOf(':');
		return colon > 0 && login.substring(colon + 1).equals(users.get(login.substring(0, colon)));
	}

	private String answer(String method, String[] path, String query, byte[] body) {
		String text = new String(body, StandardCharsets.UTF_8);
		switch (path[0]) {
		case "login": //$NON-NLS-1$
			return "ok"; //$NON-NLS-1$
		case "projectAreas": { //$NON-NLS-1$
			StringBuilder lines = new StringBuilder();
			projectAreas.forEach((alias, name) -> lines.append(alias).append('\t').append(name).append('\n'));
			return lines.toString();
		}
		case "adapters": //$NON-NLS-1$
			if (path.length == 1 && method.equals("POST")) { //$NON-NLS-1$
				Map<String, String> form = form(text);
				Adapter adapter = new Adapter("adapter" + (adapters.size() + 1), form.get("name"), form.get("type"), form.get("projectArea")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				adapters.put(adapter.id, adapter);
				print("registered " + adapter.id + " " + adapter.name + " (" + adapter.type + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				return adapter.id;
			}
			Adapter adapter = adapters.get(path[1]);
			if (adapter == null)
				return null;
			if (path.length == 2)
				return adapter.id;
			if (path[2].equals("tasks")) //$NON-NLS-1$
				return feed(adapter);
			StringBuilder instructions = new StringBuilder("<instructions>"); //$NON-NLS-1$
			for (Task t : tasks.values())
				if (t.cancelled && adapter.id.equals(t.adapterId) && t.result == null)
					instructions.append("<instruction type=\"CANCEL\" taskId=\"").append(t.id).append("\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
			return instructions.append("</instructions>").toString(); //$NON-NLS-1$
		case "tasks": { //$NON-NLS-1$
			Task task = tasks.get(path[1]);
			if (task == null || path.length < 3 || !method.equals("POST")) //$NON-NLS-1$
				return null;
			if (path[2].equals("result")) { //$NON-NLS-1$
				Element result = parse(text);
				NodeList properties = result.getElementsByTagName("property"); //$NON-NLS-1$
				for (int i = 0; i < properties.getLength(); i++)
					task.properties.put(((Element) properties.item(i)).getAttribute("name"), properties.item(i).getTextContent()); //$NON-NLS-1$
				task.status = result.getAttribute("status"); //$NON-NLS-1$
				task.result = text;
				print(task.id + " result " + task.status + " " + task.properties); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				task.progress.add(text);
				print(task.id + " " + path[2] + " " + text); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return "ok"; //$NON-NLS-1$
		}
		case "keywords": { //$NON-NLS-1$
			StringBuilder lines = new StringBuilder();
			if (path.length == 1) {
				Map<String, String> q = form(query == null ? "" : query); //$NON-NLS-1$
				String tag = q.getOrDefault("tag", ""); //$NON-NLS-1$ //$NON-NLS-2$
				for (int i = 0; i < keywords.size(); i++) {
					Keyword k = keywords.get(i);
					if (k.projectArea.equals(q.get("projectArea")) && (tag.isEmpty() || tag.equals(k.tag))) //$NON-NLS-1$
						lines.append(getUrl()).append("/service/keywords/").append(i + 1).append('\t').append(k.title).append('\n'); //$NON-NLS-1$
				}
				return lines.toString();
			}
			int n = Integer.parseInt(path[1]);
			if (n < 1 || n > keywords.size() || path.length < 3)
				return null;
			Keyword keyword = keywords.get(n - 1);
			if (path[2].equals("steps")) { //$NON-NLS-1$
				if (keyword.description != null)
					lines.append("description\t").append(keyword.description).append('\n'); //$NON-NLS-1$
				keyword.steps.forEach(step -> lines.append(step).append('\n'));
				return lines.toString();
			}
			if (method.equals("POST")) { //$NON-NLS-1$
				Map<String, String> q = form(query == null ? "" : query); //$NON-NLS-1$
				boolean isDefault = Boolean.parseBoolean(q.get("default")); //$NON-NLS-1$
				String channel = q.get("channel"); //$NON-NLS-1$
				if (isDefault) // one default script a channel (or none)
					keyword.scripts.replaceAll(l -> channel == null ? l.replaceFirst("^default\t", "script\t") //$NON-NLS-1$ //$NON-NLS-2$
							: l.startsWith("channel\t" + channel + '\t') ? l.replaceFirst("\ttrue$", "\tfalse") : l); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				keyword.scripts.add(channel == null ? (isDefault ? "default\t" : "script\t") + text //$NON-NLS-1$ //$NON-NLS-2$
						: "channel\t" + channel + '\t' + text + '\t' + isDefault); //$NON-NLS-1$
				print(keyword.title + " automated by " + text + (channel == null ? "" : " on " + channels.get(channel))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return "ok"; //$NON-NLS-1$
			}
			keyword.scripts.forEach(l -> lines.append(l).append('\n'));
			return lines.toString();
		}
		case "scripts": { //$NON-NLS-1$
			if (path.length == 1 && method.equals("POST")) { //$NON-NLS-1$
				scripts.add(form(text));
				return getUrl() + "/service/scripts/" + scripts.size(); //$NON-NLS-1$
			}
			int n = Integer.parseInt(path[1]);
			if (n < 1 || n > scripts.size())
				return null;
			StringBuilder lines = new StringBuilder();
			scripts.get(n - 1).forEach((name, value) -> lines.append(name).append('\t').append(value).append('\n'));
			return lines.toString();
		}
		case "sharePrefixes": //$NON-NLS-1$
			return String.join("\n", sharePrefixes); //$NON-NLS-1$
		case "channels": { //$NON-NLS-1$
			StringBuilder lines = new StringBuilder();
			channels.forEach((url, name) -> lines.append(url).append('\t').append(name).append('\n'));
			return lines.toString();
		}
		case "attachments": { //$NON-NLS-1$
			String id = "attachment" + (attachments.size() + 1); //$NON-NLS-1$
			attachments.put(id, body);
			print(id + " " + form(query == null ? "" : query)); //$NON-NLS-1$ //$NON-NLS-2$
			return id;
		}
		default:
			return null;
		}
	}

	private String feed(Adapter adapter) {
		StringBuilder feed = new StringBuilder("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:qmtask=\"urn:standin:qm:task\"" //$NON-NLS-1$
				+ " xmlns:qm=\"urn:standin:qm\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><title>tasks</title>"); //$NON-NLS-1$
		String base = getUrl() + "/service/tasks/"; //$NON-NLS-1$
		for (Task t : tasks.values()) {
			if (t.adapterId != null || !t.scriptType.equals(adapter.type))
				continue;
			t.adapterId = adapter.id;
			feed.append("<entry><id>").append(base).append(t.id).append("</id><title>").append(t.id).append("</title>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			feed.append("<dc:identifier>").append(t.id).append("</dc:identifier>"); //$NON-NLS-1$ //$NON-NLS-2$
			feed.append("<qmtask:scriptType>").append(t.scriptType).append("</qmtask:scriptType>"); //$NON-NLS-1$ //$NON-NLS-2$
			feed.append("<qmtask:updateURL href=\"").append(base).append(t.id).append("\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
			t.fields.forEach((name, value) -> feed.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>')); //$NON-NLS-1$
			feed.append("<qmtask:executionVariables>"); //$NON-NLS-1$
			t.variables.forEach((name, value) -> feed.append("<qmtask:variable name=\"").append(escape(name)).append("\">").append(escape(value)) //$NON-NLS-1$ //$NON-NLS-2$
					.append("</qmtask:variable>")); //$NON-NLS-1$
			feed.append("</qmtask:executionVariables></entry>"); //$NON-NLS-1$
			print(t.id + " taken by " + adapter.id); //$NON-NLS-1$
		}
		return feed.append("</feed>").toString(); //$NON-NLS-1$
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	private static Element parse(String xml) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			return d.getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("not XML: " + xml, e); //$NON-NLS-1$
		}
	}

	private static Map<String, String> form(String form) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String pair : form.split("&")) { //$NON-NLS-1$
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	private void print(String line) {
		if (echo != null)
			echo.println(line);
	}

	private static void reply(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("usage: QMServer <port> <user> <password> <project/test path>..."); //$NON-NLS-1$
			System.exit(2);
		}
		QMServer server = new QMServer(Integer.parseInt(args[0]));
		server.echo = System.out;
		server.addUser(args[1], args[2]);
		for (int i = 3; i < args.length; i++) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("qmtask:managedbyadapter", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			fields.put("qmtask:fullpath", args[i]); //$NON-NLS-1$
			server.addTask(RPT_SCRIPT_TYPE, fields, new LinkedHashMap<String, String>());
		}
		System.out.println("test-management server at " + server.getUrl()); //$NON-NLS-1$
	}
}
