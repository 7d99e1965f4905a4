package com.ibm.rational.test.lt.services.client.moeb;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * The connection of the services' clients to the workbench's mobile and web UI services: the
 * workbench's address, the HTTP client that sends every request, and whether the workbench answered
 * the log in (its list of services, at /moeb/services).
 */
public class MoebServiceConnection {

	/** The character set of the text parts that the clients send. */
	public static final Charset CHARSET_DEFAULT = Charset.forName("UTF-8"); //$NON-NLS-1$

	/** Why a request to the services failed. */
	public enum ExceptionReason {
		/** The client was asked for something that it can't send. */
		BAD_QUERRY,
		/** The workbench answered that the address is not found. */
		BAD_ANSWER_ADDRESS_NOT_FOUND,
		/** The workbench answered with an error. */
		BAD_ANSWER,
		/** The workbench could not be reached. */
		NO_ANSWER
	}

	/** A request that the workbench refused or that did not reach it. */
	public static class MoebServerException extends Exception {
		private static final long serialVersionUID = 1L;
		private final ExceptionReason reason;

		public MoebServerException(ExceptionReason reason, String message) {
			super(message);
			this.reason = reason;
		}

		public MoebServerException(ExceptionReason reason, Throwable cause) {
			super(cause);
			this.reason = reason;
		}

		public ExceptionReason getReason() {
			return reason;
		}
	}

	/** A request sent before the log in, or after the log out. */
	public static class MoebNotLoggedInException extends Exception {
		private static final long serialVersionUID = 1L;

		public MoebNotLoggedInException(String message) {
			super(message);
		}
	}

	private final String serverUrlBase;
	private final CloseableHttpClient httpClient = HttpClients.createDefault();
	private boolean loggedIn;

	/**
	 * @param workbenchUrl the workbench's address, such as <code>http://host:8084/</code>; a final
	 *            slash is dropped, as the clients append the services' paths.
	 */
	public MoebServiceConnection(String workbenchUrl) {
		String url = workbenchUrl;
		while (url != null && url.endsWith("/")) //$NON-NLS-1$
			url = url.substring(0, url.length() - 1);
		serverUrlBase = url;
	}

	public String getServerUrlBase() {
		return serverUrlBase;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/** Logs in when the workbench answers its list of services; the workbench asks no user. */
	public void login(String user, String password) throws MoebServerException {
		loggedIn = false;
		HttpResponse response = send(new HttpGet(serverUrlBase + "/moeb/services")); //$NON-NLS-1$
		EntityUtils.consumeQuietly(response.getEntity());
		checkStatus(response);
		loggedIn = true;
	}

	public void logout() throws MoebServerException, MoebNotLoggedInException {
		if (!loggedIn)
			throw new MoebNotLoggedInException("Not logged in to " + serverUrlBase); //$NON-NLS-1$
		loggedIn = false;
	}

	/** Sends a request once logged in; an answer other than 200 is an error. */
	public HttpResponse doRequest(HttpUriRequest request) throws MoebServerException, MoebNotLoggedInException {
		return doRequest(request, true, false);
	}

	/**
	 * @param needsLogin whether the request is refused before the log in.
	 * @param anyStatus whether the caller reads the status itself, so that no answer is an error.
	 */
	public HttpResponse doRequest(HttpUriRequest request, boolean needsLogin, boolean anyStatus)
			throws MoebServerException, MoebNotLoggedInException {
		if (needsLogin && !loggedIn)
			throw new MoebNotLoggedInException("Not logged in to " + serverUrlBase); //$NON-NLS-1$
		HttpResponse response = send(request);
		if (!anyStatus) {
			try {
				checkStatus(response);
			} catch (MoebServerException e) {
				EntityUtils.consumeQuietly(response.getEntity());
				throw e;
			}
		}
		return response;
	}

	private HttpResponse send(HttpUriRequest request) throws MoebServerException {
		try {
			return httpClient.execute(request);
		} catch (IOException e) {
			throw new MoebServerException(ExceptionReason.NO_ANSWER, e);
		}
	}

	private static void checkStatus(HttpResponse response) throws MoebServerException {
		int code = response.getStatusLine().getStatusCode();
		if (code == HttpStatus.SC_NOT_FOUND)
			throw new MoebServerException(ExceptionReason.BAD_ANSWER_ADDRESS_NOT_FOUND, response.getStatusLine().toString());
		if (code != HttpStatus.SC_OK)
			throw new MoebServerException(ExceptionReason.BAD_ANSWER, response.getStatusLine().toString());
	}
}
