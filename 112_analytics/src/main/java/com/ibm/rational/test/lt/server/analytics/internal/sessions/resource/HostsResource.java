/*
 * Serves a session's host list over REST. GET returns the whole tree, one host, or one agent of a
 * host, and POST applies a change set to the list. Lookups find the host by name and then the
 * agent by name within that host, and any name that is not found gives 404 Not Found. All four
 * methods work on the list given to the constructor.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.hcl.test.serialization.spec.annotation.Representation;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsAgent;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHost;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHostList;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionAttributesPackage;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionRepresentation;
import com.ibm.rational.test.lt.execution.stats.core.util.query.Embedded;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

public class HostsResource {
	protected final IStatsHostList list;
	
	public HostsResource(IStatsHostList list) {
		this.list = list;
	}

	@GET
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@Representation(SessionRepresentation.class)
	public Embedded<IStatsHostList> getHostsTree(@DefaultValue("false") @QueryParam("includeSystem") boolean includeSystem) {

		// With no query parameter, includeSystem is false, so filterSystemHost is true and the
		// system host is left out; with ?includeSystem=true the system host is kept.
		SessionRepresentation.Options options = new SessionRepresentation.Options();
		options.filterSystemHost = !includeSystem;
		return new Embedded<>(list, new SessionRepresentation(options));
	}

	@GET
	@Path("{host}")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@Representation(SessionRepresentation.class)
	public IStatsHost getHost(@PathParam("host") String name) {
		IStatsHost host = list.getHost(name);
		if (host != null)
			return host;
		throw new WebApplicationException(Status.NOT_FOUND);
	}
	
	@GET
	@Path("{host}/{agent}")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@Representation(SessionRepresentation.class)
	public IStatsAgent getAgent(@PathParam("host") String host, @PathParam("agent") String agent) {
		// The host must be found before its agents are looked up. An unknown host and a known host
		// with an unknown agent both give 404, so the status alone does not tell the two cases
		// apart.
		IStatsHost h = list.getHost(host);
		if (h == null)
			throw new WebApplicationException(Status.NOT_FOUND);
		IStatsAgent a = h.getAgent(agent);
		if (a != null)
			return a;
		throw new WebApplicationException(Status.NOT_FOUND);
	}
	
	@POST
	@Consumes({MediaType.APPLICATION_XML, MediaType.TEXT_XML, MediaType.APPLICATION_JSON})
	public void update(@Deserializer(SessionAttributesPackage.class) SessionAttributesPackage.HostList delta)
			throws PersistenceException {
		// The delta applies its own changes to the list, and a PersistenceException thrown while
		// doing so is passed out of this method unchanged.
		delta.apply(list);
	}
}
