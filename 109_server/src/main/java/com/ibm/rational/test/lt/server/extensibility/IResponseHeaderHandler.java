package com.ibm.rational.test.lt.server.extensibility;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.util.resource.Resource;

/**
 * Contributed with a resource provider (its responsHeaderHandler attribute) to set the response
 * headers of the resources that the provider serves, after the default headers.
 */
public interface IResponseHeaderHandler {
	public void doResponseHeaders(HttpServletResponse response, Resource resource, String mimeType);
}
