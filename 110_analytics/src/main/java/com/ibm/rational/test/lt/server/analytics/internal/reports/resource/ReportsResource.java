package com.ibm.rational.test.lt.server.analytics.internal.reports.resource;

import com.ibm.rational.test.lt.execution.stats.core.discovery.IReportsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.server.analytics.extensibility.IOverridesResolver;

import javax.inject.Singleton;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

/**
 * Routes the first path segment, a report kind id, to a registry resource for that kind taken from
 * the reports workspace. Each request creates a new CheckedReportsRegistryResource that shares the
 * workspace's registry and the overrides resolver. An unknown kind makes the locator return null,
 * which JAX-RS answers with 404.
 */
@Singleton
public class ReportsResource {

	protected final IReportsWorkspace workspace;
	protected final IOverridesResolver overridesResolver;

	public ReportsResource(IReportsWorkspace workspace, IOverridesResolver overridesResolver) {
		this.workspace = workspace;
		this.overridesResolver = overridesResolver;
	}

	@Path("{kind}")
	public ReportsRegistryResource getRegistry(@PathParam("kind") String kind) {
		// The null default makes an unrecognised id come back as null instead of some fallback
		// kind.
		ReportKind k = ReportKind.fromId(kind, null);
		if (k == null) {
			return null;
		}
		return new CheckedReportsRegistryResource(workspace.getReportRegistry(k), overridesResolver);
	}
}
