/*
 * Exposes a statistics source list over HTTP. GET on the list returns every source, GET on a child
 * id returns that one source or 404, and POST applies a deserialized delta of attribute changes to
 * the same list. The list passed to the constructor is the only state, and all three methods share
 * it.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.hcl.test.serialization.spec.annotation.Representation;
import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSource;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSourceList;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionAttributesPackage;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionRepresentation;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class SourcesResource {
	protected final IStatsSourceList list;

	public SourcesResource(IStatsSourceList list) {
		this.list = list;
	}
	
	@GET
	@Produces({"application/json", "application/xml"})
	public IPresentedObject<IStatsSourceList> getHostsTree(
			@QueryParam("includeSystem") @DefaultValue("false") boolean includeSystem) {
		final SessionRepresentation.Options options = new SessionRepresentation.Options();
		// With the default includeSystem=false, orchestrator sources are filtered out; a caller
		// must pass includeSystem=true to see them.
		options.filterOrchestrators = !includeSystem;
		return new PresentedObject<>(list, new SessionRepresentation(options));
	}
	
	@Path("{source}")
	@GET
	@Produces({"application/json", "application/xml"})
	@Representation(SessionRepresentation.class)
	public IStatsSource getSource(@PathParam("source") String id) {
		IStatsSource source = list.getSource(id);
		// An unknown id gives 404 rather than an empty body.
		if (source == null)
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		return source;
	}
	
	@POST
	@Consumes({"application/xml", "text/xml", "application/json"})
	public void update(@Deserializer(SessionAttributesPackage.class) SessionAttributesPackage.SourceList delta) throws PersistenceException {
		// The delta changes the shared list in place; a PersistenceException from apply propagates
		// to JAX-RS.
		delta.apply(list);
	}
}
