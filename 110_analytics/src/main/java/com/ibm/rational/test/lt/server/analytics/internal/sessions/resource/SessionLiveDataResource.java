/*
 * Exposes one live statistics data object over JAX-RS. A POST creates a store queue fed from that
 * data and points the client at the queue's location; a DELETE closes the data, with an optional
 * timeout and a force flag.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.queue.IStoreQueueManager;
import com.ibm.rational.test.lt.execution.stats.core.queue.StoreCreateRequest;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsData;
import com.ibm.rational.test.lt.execution.stats.session.StatsSourceAttributes;

import java.net.URI;

import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.POST;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

public class SessionLiveDataResource {

	private final ILiveStatsData data;

	public SessionLiveDataResource(ILiveStatsData data) {
		this.data = data;
	}

	/**
	 * The queue manager gives back an id and then a URI for it; the response is 201 Created with
	 * that URI resolved against the request's base URI.
	 */
	@POST
	public Response createWriter(@Deserializer StatsSourceAttributes attributes, @Context UriInfo info) {
		IStoreQueueManager manager = ExecutionStatsCore.INSTANCE.getStoreQueueManager();
		String queueId = manager.createQueue(new StoreCreateRequest(data, attributes));
		return Response.created(getCreatedResource(info, manager.getURI(queueId))).build();
	}

	@DELETE
	public Response close(@QueryParam("timeout") Long timeout,
			@DefaultValue("false") @QueryParam("force") boolean force)
			throws PersistenceException, InterruptedException {
		// With a timeout, the status tells whether closing finished in time: 204 No Content when
		// done, 202 Accepted otherwise. The force flag picks forceClose over close.
		if (timeout != null) {
			boolean done;
			if (force) {
				done = data.forceClose(timeout);
			} else {
				done = data.close(timeout.longValue());
			}

			return Response.status(done ? Response.Status.NO_CONTENT : Response.Status.ACCEPTED).build();
		} else {
			// Without a timeout, close is called with no limit, and the answer is 204 once it
			// returns.
			data.close();
			return Response.status(Response.Status.NO_CONTENT).build();
		}

	}

	/**
	 * URI.resolve turns a relative queue URI into one under the base URI and returns an absolute
	 * one unchanged.
	 */
	private static URI getCreatedResource(UriInfo current, URI uri) {
		return current.getBaseUri().resolve(uri);
	}
}
