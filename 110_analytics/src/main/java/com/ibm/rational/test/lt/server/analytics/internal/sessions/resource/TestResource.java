/*
 * Wraps one test from the results workspace and returns it on GET. The fields that appear in the
 * JSON or XML body are decided by TestSessionsRepresentation, not by this class.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Representation;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultTest;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.TestSessionsRepresentation;

import javax.ws.rs.GET;
import javax.ws.rs.Produces;

public class TestResource {
	private final IResultTest test;

	public TestResource(IResultTest test) {
		this.test = test;
	}
	
	@GET
	@Produces({"application/json", "application/xml"})
	@Representation(TestSessionsRepresentation.class)
	public IResultTest getStatSessions() {
		return test;
	}
}
