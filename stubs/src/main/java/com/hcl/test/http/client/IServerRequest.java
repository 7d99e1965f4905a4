// Stand-in for the maker's HTTP client library (com.hcl.test.http.client): requests to one
// server, over java.net.HttpURLConnection.
package com.hcl.test.http.client;

import java.io.IOException;

/** One request to the service's server. */
public interface IServerRequest {
	IServerRequest header(String name, String value);

	/** Sends the body with the method; returns the status code. */
	int send(String method, String contentType, byte[] body) throws IOException;
}
