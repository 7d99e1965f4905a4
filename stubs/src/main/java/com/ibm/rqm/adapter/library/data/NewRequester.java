// Stand-in for the test-management server's adapter library (host code): the adapter's HTTP
// requests to the test-management server, sent with the server information's login (basic
// authentication): the login, the project areas, the adapter's registration, its tasks (an Atom
// feed whose entries hold the task's fields as elements named prefix:name) and instructions,
// progress reports, results and attachments. The server is the stand-in com.ibm.rqm.standin.QMServer.
package com.ibm.rqm.adapter.library.data;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Document;
import org.apache.abdera.model.Element;

public class NewRequester {
	private final ServerInformation server;
	private final AdapterInformation adapter;
	private final List<ConnectionMessageListener> listeners = new ArrayList<ConnectionMessageListener>();
	private String loginMessage;
	private Exception loginException;
	private boolean connectionFailed;

	/** Logs in to the server: RQM_MSG_LOGIN_SUCCESS, or RQM_MSG_LOGIN_FAILED with the reason. */
	public NewRequester(ServerInformation server, AdapterInformation adapter) {
		this.server = server;
		this.adapter = adapter;
		try {
			request("GET", service("login"), null, null); //$NON-NLS-1$ //$NON-NLS-2$
			loginMessage = "RQM_MSG_LOGIN_SUCCESS"; //$NON-NLS-1$
		} catch (AdapterException e) {
			loginMessage = "RQM_MSG_LOGIN_FAILED"; //$NON-NLS-1$
			loginException = e;
		}
	}

	public boolean wasInitialLoginSuccessful() {
		return loginException == null;
	}

	public String getInitialLoginMessage() {
		return loginMessage;
	}

	public Exception getInitialLoginException() {
		return loginException;
	}

	public AdapterInformation getAdapter() {
		return adapter;
	}

	public synchronized void addConnectionMessageListener(ConnectionMessageListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeConnectionMessageListeners(ConnectionMessageListener listener) {
		listeners.remove(listener);
	}

	/** The project areas of the server: their names by alias. */
	public Map<String, String> getAllProjectAreas() throws AdapterException {
		Map<String, String> areas = new LinkedHashMap<String, String>();
		for (String line : text(request("GET", service("projectAreas"), null, null)).split("\n")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			int tab = line.indexOf('\t');
			if (tab > 0)
				areas.put(line.substring(0, tab), line.substring(tab + 1));
		}
		return areas;
	}

	/** Registers the adapter in its project area; the server gives it its id. */
	public void register() throws AdapterException {
		String id = text(request("POST", service("adapters"), form("name", adapter.getName(), "type", adapter.getType(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"description", adapter.getDescription(), "projectArea", server.getProjectAreaAlias()), FORM)).trim(); //$NON-NLS-1$ //$NON-NLS-2$
		adapter.setId(id);
		adapter.setRegistered(true);
	}

	/** Whether the server knows the adapter's id. */
	public boolean isAdapterRegistered() throws AdapterException {
		try {
			request("GET", adapterService(""), null, null); //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		} catch (AdapterException e) {
			if (e.getMessage().startsWith("404")) //$NON-NLS-1$
				return false;
			throw e;
		}
	}

	/** The tasks that the server gives the adapter now (each is then the adapter's). */
	public List<Element> getTasks() throws AdapterException {
		List<Element> tasks = new ArrayList<Element>();
		tasks.addAll(parse(watched(() -> request("GET", adapterService("/tasks"), null, null))).getElements()); //$NON-NLS-1$ //$NON-NLS-2$
		tasks.removeIf(e -> !e.getQName().getLocalPart().equals("entry")); //$NON-NLS-1$
		return tasks;
	}

	/** The server's instructions to the adapter, each an element with its type and task id. */
	public Element getAdapterInstructions() throws AdapterException {
		return parse(watched(() -> request("GET", adapterService("/instructions"), null, null))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean shouldCancelExecution(String taskId, Element instruction) {
		return taskId != null && taskId.equals(instruction.getAttributeValue("taskId")); //$NON-NLS-1$
	}

	/** The text of the task's field (prefix:name), or null. */
	public String getValue(String name, Element task) {
		Element field = field(name, task);
		return field == null ? null : field.getText().trim();
	}

	/** The address that the task's field (prefix:name) links to, or null. */
	public String getLinkHref(String name, Element task) {
		Element field = field(name, task);
		return field == null ? null : field.getAttributeValue("href"); //$NON-NLS-1$
	}

	/** The task's execution variables: qmtask:variable elements, by their name. */
	public Properties getExecutionVariables(Element task) {
		Properties variables = new Properties();
		Element list = field("qmtask:executionVariables", task); //$NON-NLS-1$
		if (list != null)
			for (Element variable : list.getElements())
				variables.setProperty(variable.getAttributeValue("name"), variable.getText()); //$NON-NLS-1$
		return variables;
	}

	private static Element field(String name, Element task) {
		for (Element e : task.getElements())
			if (name.equals(e.getQName().getPrefix() + ':' + e.getQName().getLocalPart()))
				return e;
		return null;
	}

	public void logProgress(String url, int percent, int state, String message) throws AdapterException {
		logProgress(url, percent, state, message, null, null, null);
	}

	public void logProgress(String url, int percent, int state, String message, String detail, CustomProperty[] properties)
			throws AdapterException {
		logProgress(url, percent, state, message, detail, properties, null);
	}

	/**
	 * Reports the task's progress: its percent, its state (-1: unchanged), a message and detail,
	 * the run's status properties and its output parameters.
	 */
	public void logProgress(String url, int percent, int state, String message, String detail, CustomProperty[] properties,
			Properties outputParameters) throws AdapterException {
		StringBuilder xml = new StringBuilder("<progress percent=\"").append(percent).append("\" state=\"").append(state).append("\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		element(xml, "message", null, message); //$NON-NLS-1$
		element(xml, "detail", null, detail); //$NON-NLS-1$
		properties(xml, properties);
		variables(xml, "output", outputParameters); //$NON-NLS-1$
		request("POST", url + "/progress", xml.append("</progress>").toString().getBytes(StandardCharsets.UTF_8), XML); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Reports the result of the task (at its update address unless a url is given); answers its address. */
	public String createResult(String url, Element task, ILogResult result) throws AdapterException {
		if (url == null)
			url = getLinkHref("qmtask:updateURL", task); //$NON-NLS-1$
		StringBuilder xml = new StringBuilder("<result status=\"").append(result.getStatus()).append("\" start=\"") //$NON-NLS-1$ //$NON-NLS-2$
				.append(result.getStartTime()).append("\" end=\"").append(result.getEndTime()).append("\">"); //$NON-NLS-1$ //$NON-NLS-2$
		properties(xml, result.getCustomProperties());
		for (String id : result.getAttachmentIds())
			element(xml, "attachment", id, null); //$NON-NLS-1$
		variables(xml, "variables", result.getExecutionVariables()); //$NON-NLS-1$
		request("POST", url + "/result", xml.append("</result>").toString().getBytes(StandardCharsets.UTF_8), XML); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return url + "/result"; //$NON-NLS-1$
	}

	public String createAttachment(File file, String contentType) {
		return createAttachment(file, contentType, null);
	}

	/** Uploads the file as an attachment; answers its id, or null when the server refused it. */
	public String createAttachment(File file, String contentType, String category) {
		try {
			return text(request("POST", service("attachments?") + new String(form("name", file.getName(), "contentType", contentType, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"category", category), StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()), contentType)).trim(); //$NON-NLS-1$
		} catch (IOException | AdapterException e) {
			return null;
		}
	}

	/** Hands the server the scripts that an import task found. */
	public void uploadResources(String url, String[] resources) throws AdapterException {
		request("POST", url + "/resources", String.join("\n", resources).getBytes(StandardCharsets.UTF_8), "text/plain"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static final String XML = "application/xml"; //$NON-NLS-1$
	private static final String FORM = "application/x-www-form-urlencoded"; //$NON-NLS-1$

	private String service(String path) {
		return server.getUrl() + "/service/" + path; //$NON-NLS-1$
	}

	private String adapterService(String path) {
		return service("adapters/" + adapter.getId() + path); //$NON-NLS-1$
	}

	private interface Call {
		byte[] run() throws AdapterException;
	}

	/** A poll: a failure, and the recovery after it, are told to the connection listeners. */
	private byte[] watched(Call call) throws AdapterException {
		try {
			byte[] answer = call.run();
			if (connectionFailed) {
				connectionFailed = false;
				tell("RQM_MSG_LOGIN_SUCCESS", null); //$NON-NLS-1$
			}
			return answer;
		} catch (AdapterException e) {
			connectionFailed = true;
			tell("RQM_MSG_CONNECTION_FAILED", e); //$NON-NLS-1$
			throw e;
		}
	}

	private void tell(String message, Exception e) {
		List<ConnectionMessageListener> all;
		synchronized (this) {
			all = new ArrayList<ConnectionMessageListener>(listeners);
		}
		for (ConnectionMessageListener l : all)
			l.connectionMessageEvent(message, e);
	}

	private static Element parse(byte[] xml) throws AdapterException {
		try {
			Document<Element> document = Abdera.getInstance().getParser().parse(new java.io.ByteArrayInputStream(xml));
			return document.getRoot();
		} catch (RuntimeException e) {
			throw new AdapterException("Unreadable answer of the server", e); //$NON-NLS-1$
		}
	}

	private static byte[] form(String... namesAndValues) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2)
			if (namesAndValues[i + 1] != null)
				form.append(form.length() > 0 ? "&" : "").append(namesAndValues[i]).append('=') //$NON-NLS-1$ //$NON-NLS-2$
						.append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
		return form.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String text(byte[] body) {
		return new String(body, StandardCharsets.UTF_8);
	}

	private static void element(StringBuilder xml, String name, String id, String text) {
		if (id == null && text == null)
			return;
		xml.append('<').append(name);
		if (id != null)
			xml.append(" id=\"").append(escape(id)).append('"'); //$NON-NLS-1$
		xml.append('>').append(text == null ? "" : escape(text)).append("</").append(name).append('>'); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void properties(StringBuilder xml, CustomProperty[] properties) {
		if (properties != null)
			for (CustomProperty p : properties)
				xml.append("<property namespace=\"").append(escape(String.valueOf(p.getNameSpace()))).append("\" name=\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(escape(p.getPropertyName())).append("\">").append(escape(String.valueOf(p.getPropertyValue()))).append("</property>"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void variables(StringBuilder xml, String name, Properties variables) {
		if (variables != null)
			for (String key : variables.stringPropertyNames())
				xml.append("<variable kind=\"").append(name).append("\" name=\"").append(escape(key)).append("\">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						.append(escape(variables.getProperty(key))).append("</variable>"); //$NON-NLS-1$
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	/** Sends the request with the login; answers the body, or fails with the status (or -1: no answer). */
	private byte[] request(String method, String url, byte[] body, String contentType) throws AdapterException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			authorize(connection);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType); //$NON-NLS-1$
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			int code = connection.getResponseCode();
			if (code >= 300)
				throw new AdapterException(code + " " + connection.getResponseMessage() + ": " + method + ' ' + url); //$NON-NLS-1$ //$NON-NLS-2$
			try (InputStream in = connection.getInputStream()) {
				return in.readAllBytes();
			}
		} catch (IOException e) {
			throw new AdapterException("-1 " + e.getMessage() + ": " + method + ' ' + url, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void authorize(HttpURLConnection connection) {
		if (server.getLogin() != null) {
			String credentials = server.getLogin() + ':' + (server.getPassword() == null ? "" : server.getPassword()); //$NON-NLS-1$
			connection.setRequestProperty("Authorization", "Basic " //$NON-NLS-1$ //$NON-NLS-2$
					+ Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		}
	}

	/** The HTTP status of a GET of the url; on 200 the body is written to out. */
	public Integer downloadResource(String url, OutputStream out) {
		Map<String, Object> result = downloadResource(url, out, -1);
		return Integer.valueOf((String) result.get("rqm_responseCode")); //$NON-NLS-1$
	}

	/**
	 * A GET of the url, sent If-Modified-Since the given time unless it is negative. Answers the
	 * status (rqm_responseCode, as text) and the response's header fields by name in any case
	 * (rqm_responseHeader); on
	 * 200 the body is written to out. A connection failure answers status -1.
	 */
	public Map<String, Object> downloadResource(String url, OutputStream out, long ifModifiedSince) {
		Map<String, Object> result = new HashMap<String, Object>();
		int code = -1;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			authorize(connection);
			if (ifModifiedSince >= 0)
				connection.setIfModifiedSince(ifModifiedSince);
			code = connection.getResponseCode();
			Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
				if (header.getKey() != null) // the status line
					headers.put(header.getKey(), header.getValue());
			result.put("rqm_responseHeader", headers); //$NON-NLS-1$
			if (code == HttpURLConnection.HTTP_OK) {
				try (InputStream in = connection.getInputStream()) {
					in.transferTo(out);
				}
			}
			connection.disconnect();
		} catch (IOException e) {
			code = -1;
		}
		result.put("rqm_responseCode", String.valueOf(code)); //$NON-NLS-1$
		return result;
	}

	/** The key aliases of this machine's key store, of which a smart card login picks one. */
	public static List<String> getKeystoreAliases() throws IOException {
		return com.ibm.rqm.integration.client.clientlib.RQMConnectionHelper.getKeystoreAliases();
	}
}
