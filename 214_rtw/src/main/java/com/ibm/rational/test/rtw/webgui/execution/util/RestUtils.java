package com.ibm.rational.test.rtw.webgui.execution.util;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/** Calls the REST services of the device clouds. */
public class RestUtils {

	private RestUtils() {
	}

	/**
	 * Sends the request (method "get", "post", "put" or "delete", with body as JSON) and gives
	 * the answer's body, or null when the service fails or does not answer.
	 */
	public static Object makeRestCallWithHttpClient(String method, String url, String body, String authorization) {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30));
		if (authorization != null) {
			request.header("Authorization", authorization); //$NON-NLS-1$
		}
		request.header("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
		request.method(method.toUpperCase(), body != null ? HttpRequest.BodyPublishers.ofString(body) : HttpRequest.BodyPublishers.noBody());
		try {
			HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
			return response.statusCode() / 100 == 2 ? response.body() : null;
		} catch (IOException e) {
			ClientTracer.exception(e);
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}
}
