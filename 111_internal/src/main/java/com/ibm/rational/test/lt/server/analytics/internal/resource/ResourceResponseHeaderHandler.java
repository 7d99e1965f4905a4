/*
 * Adds caching headers to served resources whose name ends in ".js": a one-hour max-age, an Age of
 * zero and an ETag. Other resources, and a null resource, get no extra headers.
 */
package com.ibm.rational.test.lt.server.analytics.internal.resource;

import com.ibm.rational.test.lt.server.extensibility.IResponseHeaderHandler;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.util.resource.Resource;

public class ResourceResponseHeaderHandler implements IResponseHeaderHandler {

	private final static String JS_EXTENSION= ".js"; //$NON-NLS-1$
	/**
	 * One hour in seconds, used for max-age.
	 */
	private final static int MAX_AGE_CACHE_JS_FILE= 60 * 60;
	private final static String CACHE_CONTROL_HV= "Cache-Control"; //$NON-NLS-1$
	private final static String AGE_HV = "Age"; //$NON-NLS-1$
	private final static String ETAG_HV = "ETag"; //$NON-NLS-1$


	@Override
	public void doResponseHeaders(HttpServletResponse response, Resource resource, String requestPath) {
		if (resource != null && resource.getName().endsWith(JS_EXTENSION)) {
			response.addHeader(CACHE_CONTROL_HV, "max-age=" + MAX_AGE_CACHE_JS_FILE); //$NON-NLS-1$
			response.addHeader(AGE_HV, Integer.toString(0));
			// The ETag is the decimal hashCode of the resource name, so it changes only when the
			// name changes, not when the file content does.
			response.addHeader(ETAG_HV, Integer.toString(resource.getName().hashCode()));
		}
	}

}
