package com.ibm.rational.test.lt.execution.http;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDataHarvester;
import com.ibm.rational.test.lt.execution.http.vp.ContentVPElement;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.dc.IKDataSub;
import com.ibm.rational.test.lt.kernel.services.RPTReferenceEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * One HTTP request of a test: its fields (the URI, the body's chunks, the headers) take their data
 * substitutions, it is sent to the connection's address (that of an absolute URI is replaced by the
 * connection's), its response read whole; then its references harvest from the response and its
 * verification points check it. The test log gets an event of the request (its method and URL) with
 * the response's status code, or the error, holding the substitutions and harvests made; a status
 * other than the recorded one fails the request's verdict unless a response code verification point
 * checks it. A reference that finds nothing stops the test with the kernel's reference event.
 */
public class HTTPAction extends KAction {

	public static final String EVENT_TYPE = "com.ibm.rational.test.lt.http.request"; //$NON-NLS-1$
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([-\\w]+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$
	/** The event types of the verification points, by which they are checked. */
	private static final String TITLE_VP = "com.ibm.rational.test.lt.responseTitleVP"; //$NON-NLS-1$
	private static final String CODE_VP = "com.ibm.rational.test.lt.responseCodeVP"; //$NON-NLS-1$
	private static final String SIZE_VP = "com.ibm.rational.test.lt.responseSizeVP"; //$NON-NLS-1$
	private static final String CONTENT_VP = "com.ibm.rational.test.lt.ContentVP"; //$NON-NLS-1$

	private final String method;
	private final String base;
	private final String uri;
	private final int expectedStatus;
	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String> chunks = new ArrayList<String>();
	private final List<IKDataSub> dataSubs = new ArrayList<IKDataSub>();
	private final List<IDataHarvester> harvesters = new ArrayList<IDataHarvester>();
	private final List<Object[]> vps = new ArrayList<Object[]>();
	private final Map<String, String> response = new HashMap<String, String>();
	private final ArrayList<EventProperty> properties = new ArrayList<EventProperty>();
	private int status = -1;
	private String basicAuthorization;
	private String ntlmContext;
	private long size;

	/**
	 * @param base the connection's scheme, host and port (http://host:port)
	 * @param uri the recorded URI, relative to the connection or absolute
	 */
	public HTTPAction(IContainer parent, String name, String method, String base, String uri, int expectedStatus) {
		super(parent, name);
		this.method = method;
		this.base = base;
		this.uri = uri;
		this.expectedStatus = expectedStatus;
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	/** The request's Basic authentication: the user's credentials are sent in its Authorization header. */
	public void setBasicAuthentication(String userId, String password) {
		basicAuthorization = "Basic " + Base64.getEncoder().encodeToString((userId + ':' + password).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
	}

	/** The NTLM authentication of the request's connection: the script's context of that name. */
	public void setNtlmContext(String name) {
		ntlmContext = name;
	}

	/** A chunk of the body, sent after those added before it (field req_content, then req_content1 ...). */
	public void addBody(String chunk) {
		chunks.add(chunk);
	}

	/** A substitution of one of the request's fields, made in the order added. */
	public void addDataSub(IKDataSub sub) {
		dataSubs.add(sub);
	}

	/** A reference that harvests from the response (its fields resp_content, resp_status, resp_hdr_NAME). */
	public void addHarvester(IDataHarvester harvester) {
		harvesters.add(harvester);
	}

	/** A verification point of the page's title: the response's title is that one. */
	public void addTitleVP(String title) {
		vps.add(new Object[] { TITLE_VP, title });
	}

	/** A verification point of the response code: the recorded one (exact), or one of its class. */
	public void addResponseCodeVP(boolean exact) {
		vps.add(new Object[] { CODE_VP, exact });
	}

	/** A verification point of the response's size, in bytes: between the limits, both included. */
	public void addResponseSizeVP(long lower, long upper) {
		vps.add(new Object[] { SIZE_VP, lower, upper });
	}

	/**
	 * A verification point of the response's content: it passes when its condition on the strings (all
	 * found, any found, all missing or any missing: the content VP's conditions, 0 to 3) holds as
	 * expected, else fails.
	 */
	public void addContentVP(int condition, boolean expected, ContentVPElement... strings) {
		vps.add(new Object[] { CONTENT_VP, condition, strings, expected });
	}

	/** The status code of the last response, -1 before one. */
	public int getStatus() {
		return status;
	}

	/** A field of the last response by its data correlation name, null when it has none. */
	public String getResponseField(String name) {
		return response.get(name.toLowerCase());
	}

	/** Adds a data correlation property (Harvester, Substitution ...) to the request's event. */
	public void addEventProperty(String name, String value) {
		EventProperty p = new EventProperty();
		p.setName(name);
		p.setValue(value);
		properties.add(p);
	}

	private HTTPPScript getScript() {
		for (IContainer c = getParent(); c != null; c = c.getParent())
			if (c instanceof HTTPPScript)
				return (HTTPPScript) c;
		return null;
	}

	public void execute() {
		properties.clear();
		status = -1;
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("req_uri", uri); //$NON-NLS-1$
		for (int i = 0; i < chunks.size(); i++)
			fields.put(contentField(i), chunks.get(i));
		for (String[] h : headers)
			fields.put("req_hdr_" + h[0], h[1]); //$NON-NLS-1$
		for (IKDataSub sub : dataSubs) {
			sub.substituteData(this, this, fields);
			properties.addAll(sub.getEvents());
		}
		String u = fields.get("req_uri"); //$NON-NLS-1$
		int authority = u.indexOf("://"); //$NON-NLS-1$
		if (authority >= 0)
			u = u.indexOf('/', authority + 3) < 0 ? "/" : u.substring(u.indexOf('/', authority + 3)); //$NON-NLS-1$
		String url = base + u;
		StringBuilder body = chunks.isEmpty() ? null : new StringBuilder();
		for (int i = 0; i < chunks.size(); i++)
			body.append(fields.get(contentField(i)));
		HTTPPScript script = getScript();
		String result;
		RPTReferenceEvent failure = null;
		try {
			try {
				result = send(script, url, fields, body);
			} catch (SocketTimeoutException e) {
				if (script == null || !script.isRetryOnTimeout())
					throw e;
				result = send(script, url, fields, body);
			}
			boolean codeVP = false;
			for (Object[] vp : vps)
				codeVP |= CODE_VP.equals(vp[0]);
			if (!codeVP && expectedStatus > 0 && status != expectedStatus)
				reportVerdict(result + " (recorded " + expectedStatus + ")", VerdictEvent.FAIL); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				for (IDataHarvester harvester : harvesters)
					harvester.harvestData(this);
			} catch (RPTReferenceEvent e) {
				failure = e;
			}
		} catch (IOException e) {
			result = method + ' ' + url + ": " + e; //$NON-NLS-1$
			reportVerdict(result, VerdictEvent.FAIL);
		}
		if (wouldReportHistory(60)) {
			MessageEvent event = new MessageEvent();
			event.setName(getName());
			event.setEventType(EVENT_TYPE);
			event.setSeverity(status < 0 ? 2 : 0);
			event.setText(result);
			for (EventProperty p : properties)
				event.addProperty(p);
			reportEvent(event, 60);
		}
		if (status >= 0)
			for (Object[] vp : vps)
				check(vp);
		if (failure != null)
			throw failure;
		finish();
	}

	/** The field of the body's chunk: req_content, then req_content1 ... */
	private static String contentField(int chunk) {
		return "req_content" + (chunk == 0 ? "" : String.valueOf(chunk)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Reports the verdict of the verification point on the last response. */
	private void check(Object[] vp) {
		String content = response.get("resp_content"), text; //$NON-NLS-1$
		boolean pass;
		switch ((String) vp[0]) {
		case TITLE_VP:
			Matcher m = TITLE.matcher(content);
			String title = m.find() ? m.group(1).trim() : ""; //$NON-NLS-1$
			pass = title.equals(vp[1]);
			text = "Title \"" + title + "\", expected \"" + vp[1] + '"'; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case CODE_VP:
			pass = (Boolean) vp[1] ? status == expectedStatus : status / 100 == expectedStatus / 100;
			text = "Response code " + status + ", expected " + expectedStatus; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case SIZE_VP:
			pass = size >= (Long) vp[1] && size <= (Long) vp[2];
			text = "Response size " + size + ", expected " + vp[1] + " to " + vp[2]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			break;
		default: // CONTENT_VP
			int condition = (Integer) vp[1], found = 0;
			ContentVPElement[] strings = (ContentVPElement[]) vp[2];
			StringBuilder missing = new StringBuilder();
			for (ContentVPElement s : strings) {
				if (s.isFoundIn(content))
					found++;
				else
					missing.append(" \"").append(s.getErrorString()).append('"'); //$NON-NLS-1$
			}
			pass = (condition == 0 ? found == strings.length : condition == 1 ? found > 0 : condition == 2 ? found == 0 : found < strings.length) == (Boolean) vp[3];
			text = "Content: " + found + " of " + strings.length + " strings found, missing:" + missing; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		VerdictEvent verdict = makeVerdict(text, pass ? VerdictEvent.PASS : VerdictEvent.FAIL, 1, null);
		verdict.setEventType((String) vp[0]);
		reportVerdict(verdict);
	}

	private String send(HTTPPScript script, String url, Map<String, String> fields, StringBuilder body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		boolean challenged = false;
		try {
			int timeout = script == null ? 0 : (int) script.getTimeoutDuration();
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setInstanceFollowRedirects(false);
			c.setRequestMethod(method);
			for (String[] h : headers)
				c.setRequestProperty(h[0], fields.get("req_hdr_" + h[0])); //$NON-NLS-1$
			authorize(c, script);
			if (body != null) {
				c.setDoOutput(true);
				OutputStream out = c.getOutputStream();
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			status = c.getResponseCode();
			response.clear();
			response.put("resp_status", String.valueOf(status)); //$NON-NLS-1$
			for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet())
				if (h.getKey() != null)
					response.put("resp_hdr_" + h.getKey().toLowerCase(), String.join(", ", h.getValue())); //$NON-NLS-1$ //$NON-NLS-2$
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			if (in != null) {
				in.transferTo(content);
				in.close();
			}
			size = content.size();
			Matcher charset = CHARSET.matcher(String.valueOf(c.getContentType()));
			response.put("resp_content", content.toString(charset.find() ? charset.group(1) : "ISO-8859-1")); //$NON-NLS-1$ //$NON-NLS-2$
			challenged = ntlmContext != null && getNtlm(script).isChallenge(c.getHeaderField("WWW-Authenticate")); //$NON-NLS-1$
			if (challenged)
				return send(script, url, fields, body);
			return method + ' ' + url + ' ' + status + (c.getResponseMessage() == null ? "" : " " + c.getResponseMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			// the connection of an NTLM challenge goes back to the keep-alive cache, where the
			// request that answers it takes it again
			if (!challenged)
				c.disconnect();
		}
	}

	/** The Authorization header of the request's authentication: its Basic credentials, or its connection's NTLM message. */
	private void authorize(HttpURLConnection c, HTTPPScript script) throws IOException {
		if (basicAuthorization != null)
			c.setRequestProperty("Authorization", basicAuthorization); //$NON-NLS-1$
		else if (ntlmContext != null)
			c.setRequestProperty("Authorization", getNtlm(script).getAuthorization()); //$NON-NLS-1$
	}

	private INtlmAuthenticationContext getNtlm(HTTPPScript script) throws IOException {
		INtlmAuthenticationContext context = script == null ? null : script.getNtlmContext(ntlmContext);
		if (context == null)
			throw new IOException("No NTLM context " + ntlmContext); //$NON-NLS-1$
		return context;
	}
}
