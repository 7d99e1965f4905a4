/*
 * Root of a path tree over result tests. Each sub-path segment becomes a child node, and only a
 * node whose name ends in ".testsuite" resolves to a TestResource for the test at the accumulated
 * path.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultTest;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.server.analytics.util.TreeChildResource;
import com.ibm.rational.test.lt.server.analytics.util.TreeRootResource;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class TestsResource extends TreeRootResource {
	protected final IResultsWorkspace workspace;

	public TestsResource(IResultsWorkspace workspace) {
		this.workspace = workspace;
	}

	@Override
	protected Object resolve(TreeChildResource resource) {
		// For a/b.testsuite, "a" returns the bare child so the walk continues, and "b.testsuite"
		// looks up the test at a/b.testsuite, or gives 404 if there is none.
		if (resource.hasExtension("testsuite")) {
			final IResultTest test = workspace.getTest(resource.getPath());
			if (test != null)
				return new TestResource(test);
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		return resource;
	}
}
