/*
 * Base of the JAX-RS resource tree. A GET on any node asks the root to present that node's
 * members. Each further path segment creates a child, and the root decides which object handles
 * it.
 */
package com.ibm.rational.test.lt.server.analytics.util;

import com.hcl.test.serialization.util.IPresentedObject;
import com.ibm.rational.test.lt.execution.stats.core.util.Path;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

public abstract class TreeResource {

	protected abstract TreeRootResource getRoot();
	
	protected abstract void collectSegments(List<String> segments);

	public abstract Path getPath();
	
	@javax.ws.rs.Path("{name}")
	public Object getMember(@PathParam("name") String name) {
		// A new child is made for every request and is never cached, so resolve sees a fresh node
		// each time.
		TreeChildResource child = new TreeChildResource(this, name);
		return getRoot().resolve(child);
	}

	@GET
	@Produces({"application/json", "application/xml"})
	public IPresentedObject getMembers() {
		return getRoot().presentMembers(this);
	}
}
