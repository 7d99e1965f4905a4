package com.ibm.rational.test.lt.execution.stats.util;

import com.hcl.test.http.client.IServerRequest;

import java.io.IOException;
import java.net.URI;

/**
 * An HTTP end point of a statistics server, with the URIs below it.
 */
public interface IHttpEndPoint {
	/** A request to the URI, relative to the end point. */
	IServerRequest createRequest(String uri) throws IOException;

	IHttpEndPoint subEndPoint(String uri);

	URI getAbsoluteUri(String uri);
}
