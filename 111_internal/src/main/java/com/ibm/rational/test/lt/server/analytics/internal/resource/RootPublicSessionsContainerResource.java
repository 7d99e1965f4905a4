/*
 * Mounts the public sessions resource at "/sessions", bound to the workspace of the core singleton
 * at construction.
 */
package com.ibm.rational.test.lt.server.analytics.internal.resource;

import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsEclipseCore;
import com.ibm.rational.test.lt.server.analytics.internal.live.resource.PublicSessionsResource;

import javax.ws.rs.Path;

@Path("/sessions")
public class RootPublicSessionsContainerResource extends PublicSessionsResource{
	public RootPublicSessionsContainerResource() {
		super(ExecutionStatsEclipseCore.INSTANCE.getWorkspace());
	}
}
