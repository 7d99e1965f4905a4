/*
 * Exposes one loaded stats session over JAX-RS. A GET answers 204 No Content to confirm that the
 * session resolved. The livedata locator hands off to SessionLiveDataResource. Closing this
 * resource closes the wrapped session.
 */
package com.ibm.rational.test.lt.server.analytics.internal.live.resource;

import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsData;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.resource.SessionLiveDataResource;

import java.io.Closeable;
import java.io.IOException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

public class PublicSessionResource implements Closeable {
	private final IStatsSession session;

	public PublicSessionResource( IStatsSession session ) {
		this.session = session;
	}

	@Override
	public void close() throws IOException {
		session.close();
	}

	@GET
	public Response confirmExist() {
		return Response.noContent().build();
	}

	@Path("livedata")
	public SessionLiveDataResource getLiveData() {
		ILiveStatsData dataStrategy = session.getLiveData();
		// A session without live data yields no sub-resource here instead of a
		// SessionLiveDataResource around null.
		return dataStrategy == null ? null : new SessionLiveDataResource( dataStrategy );
	}
}
