// Stand-in for the team server (a host program) whose application pieces 359 holds: its HTTP
// client, here Apache HttpClient's default client.
package com.ibm.team.jfs.app.http.client;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class JazzHttpClient {

	private final CloseableHttpClient client = HttpClients.createDefault();

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}
}
