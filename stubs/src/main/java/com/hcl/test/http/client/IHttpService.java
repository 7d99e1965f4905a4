// Stand-in for the maker's HTTP client library (com.hcl.test.http.client): requests to one
// server, over java.net.HttpURLConnection.
package com.hcl.test.http.client;

import java.io.IOException;
import java.net.URI;

/** A server, named by its base URI, that requests are made to. */
public interface IHttpService {
	URI getUri();

	void certificateChecksDisabled(boolean disabled);

	/** A request to the URI, resolved against the service's URI. */
	IServerRequest request(String uri) throws IOException;
}
