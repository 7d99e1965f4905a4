/*
 * Mounts the reports resource at "/reports", passing the core singleton and an overrides resolver
 * over its workspace, both fixed at construction.
 */
package com.ibm.rational.test.lt.server.analytics.internal.resource;

import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsEclipseCore;
import com.ibm.rational.test.lt.server.analytics.internal.reports.resource.ReportsResource;
import com.ibm.rational.test.lt.server.analytics.util.OverridesResolver;

import javax.ws.rs.Path;

@Path("/reports")
public class RootReportsResource extends ReportsResource {

	public RootReportsResource() {
		super(ExecutionStatsEclipseCore.INSTANCE, new OverridesResolver(ExecutionStatsEclipseCore.INSTANCE.getWorkspace()));
	}
	
}
