/*
 * Serves /tests from the workspace root, which it passes to the TestsContainerResource
 * constructor.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.ibm.rational.test.lt.workspace.LtWorkspace;

import javax.ws.rs.Path;

@Path("/tests")
public class TestsRootResource extends TestsContainerResource {
	
	public TestsRootResource() {
		super(LtWorkspace.INSTANCE.getRoot());
	}
}
