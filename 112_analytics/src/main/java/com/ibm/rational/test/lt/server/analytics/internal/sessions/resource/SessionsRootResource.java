/*
 * Serves the whole workspace root at the /sessions path by passing it to the
 * SessionsContainerResource constructor.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.ibm.rational.test.lt.workspace.LtWorkspace;

import javax.ws.rs.Path;

@Path("/sessions")
public class SessionsRootResource extends SessionsContainerResource {
	
	public SessionsRootResource() {
		super(LtWorkspace.INSTANCE.getRoot());
	}
}
