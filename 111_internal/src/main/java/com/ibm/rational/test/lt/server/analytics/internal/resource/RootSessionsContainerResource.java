/*
 * Mounts the sessions resource at "/sessions", using the core singleton and its workspace as read
 * at construction.
 */
package com.ibm.rational.test.lt.server.analytics.internal.resource;

import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsEclipseCore;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.resource.SessionsResource;

import javax.ws.rs.Path;

@Path("/sessions")
public class RootSessionsContainerResource extends SessionsResource {
	public RootSessionsContainerResource() {
		super(ExecutionStatsEclipseCore.INSTANCE.getWorkspace(), ExecutionStatsEclipseCore.INSTANCE);
	}
}
