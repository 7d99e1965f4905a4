/*
 * Mounts the tests resource at "/tests" over the workspace of the core singleton, taken at
 * construction.
 */
package com.ibm.rational.test.lt.server.analytics.internal.resource;

import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsEclipseCore;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.resource.TestsResource;

import javax.ws.rs.Path;

@Path("/tests")
public class RootTestsContainerResource extends TestsResource{
	public RootTestsContainerResource() {
		super(ExecutionStatsEclipseCore.INSTANCE.getWorkspace());
	}
}
