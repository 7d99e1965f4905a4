package com.ibm.rational.test.lt.execution.http;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.eclipse.hyades.test.common.event.MessageEvent;

/**
 * One HTTP request of a test: sent when the action runs, its response read whole. The test log
 * gets an event of the request (its method and URL) with the response's status code, or the
 * error; a status other than the recorded one fails the request's verdict.
 */
public class HTTPAction extends KAction {

	public static final String EVENT_TYPE = "com.ibm.rational.test.lt.http.request"; //$NON-NLS-1$

	private final String method;
	private final String url;
	private final String body;
	private final int expectedStatus;
	private final List<String[]> headers = new ArrayList<String[]>();
	private int status = -1;
	private String basicAuthorization;
	private String ntlmContext;

	public HTTPAction(IContainer parent, String name, String method, String url, String body, int expectedStatus) {
		super(parent, name);
		this.method = method;
		this.url = url;
		this.body = body;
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

	/** The status code of the last response, -1 before one. */
	public int getStatus() {
		return status;
	}

	private HTTPPScript getScript() {
		for (IContainer c = getParent(); c != null; c = c.getParent())
			if (c instanceof HTTPPScript)
				return (HTTPPScript) c;
		return null;
	}

	public void execute() {
		HTTPPScript script = getScript();
		String result;
		try {
			try {
				result = send(script);
			} catch (SocketTimeoutException e) {
				if (script == null || !script.isRetryOnTimeout())
					throw e;
				result = send(script);
			}
			if (expectedStatus > 0 && status != expectedStatus)
				reportVerdict(result + " (recorded " + expectedStatus + ")", 2); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			result = method + ' ' + url + ": " + e; //$NON-NLS-1$
			reportVerdict(result, 2);
		}
		if (wouldReportHistory(60)) {
			MessageEvent event = new MessageEvent();
			event.setName(getName());
			event.setEventType(EVENT_TYPE);
			event.setSeverity(status < 0 ? 2 : 0);
			event.setText(result);
			reportEvent(event, 60);
		}
		finish();
	}

	private String send(HTTPPScript script) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		boolean challenged = false;
		try {
			int timeout = script == null ? 0 : (int) script.getTimeoutDuration();
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setInstanceFollowRedirects(false);
			c.setRequestMethod(method);
			for (String[] h : headers)
				c.setRequestProperty(h[0], h[1]);
			authorize(c, script);
			if (body != null) {
				c.setDoOutput(true);
				OutputStream out = c.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			status = c.getResponseCode();
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				while (in.read(buf) > 0)
					;
				in.close();
			}
			challenged = ntlmContext != null && getNtlm(script).isChallenge(c.getHeaderField("WWW-Authenticate")); //$NON-NLS-1$
			if (challenged)
				return send(script);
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
