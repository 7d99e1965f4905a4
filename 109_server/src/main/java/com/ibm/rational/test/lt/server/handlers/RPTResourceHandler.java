/*
 * Serves static content through Jetty's ResourceHandler, limited to request paths under one of the
 * configured aliases. getResource maps the request path onto the base handler's resources, and
 * doResponseHeaders lets an optional extension add headers after the base handler has set its own.
 */
package com.ibm.rational.test.lt.server.handlers;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.extensibility.IResponseHeaderHandler;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.resource.Resource;
import org.osgi.framework.Bundle;

public class RPTResourceHandler extends ResourceHandler {
	
	StringList aliases = new StringList();
	private final Bundle bundle;
	private IResponseHeaderHandler responseHandler;

	public RPTResourceHandler(StringList aliases, Bundle bundle, IResponseHeaderHandler reponseHandler) {
		super();
		this.bundle = bundle;
		this.aliases = aliases;
		this.responseHandler = reponseHandler;
	}	
	
	@Override
	protected void doResponseHeaders(HttpServletResponse response, Resource resource, String mimeType) {
		super.doResponseHeaders(response, resource, mimeType);
		if(responseHandler != null){		
			responseHandler.doResponseHeaders(response, resource, mimeType);
		}
	}
	
	@Override
	public Resource getResource(String path) {
		if(path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		String validAlias = null;
		for (String alias : aliases) {
			// Dots in the alias become slashes, so alias "a.b" matches "/a/b/js/x.js" and the base
			// handler is asked for "/js/x.js". The match is a plain prefix test, and the first
			// matching alias in list order wins.
			if(path.startsWith(new StringBuilder("/" ).append(alias.replace(".", "/")).toString())) {
				validAlias = new StringBuilder("/" ).append(alias.replace(".", "/")).toString();
				break;
			}
		}
		if(validAlias != null) {
			// try to get the resource from the parent
			Resource ret = null;
			try {
				ret = super.getResource(path.substring(validAlias.length()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
			
		}
		// A path under no alias yields null, which the base handler treats as a missing resource.
		return null;

	}
}
