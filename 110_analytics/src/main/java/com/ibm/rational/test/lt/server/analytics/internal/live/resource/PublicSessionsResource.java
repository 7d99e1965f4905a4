/*
 * Resolves a workspace path to a public session resource. The path is turned into a session handle
 * through the results workspace. The handle is loaded into a stats session by the core session
 * manager, and the result is wrapped in PublicSessionResource and passed to register. An unknown
 * path and a moved handle both end in 404, while a failure to load the session is rethrown as a
 * WebApplicationException.
 */
package com.ibm.rational.test.lt.server.analytics.internal.live.resource;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.SessionHandleMovedException;
import com.ibm.rational.test.lt.execution.stats.core.util.Path;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.resource.AbstractSessionsResource;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class PublicSessionsResource extends AbstractSessionsResource {
	public PublicSessionsResource( IResultsWorkspace resultsWorkspace ) {
		super( resultsWorkspace );
	}

	@Override
	protected Object getSessionResource( Path path ) {
		try {
			// A null handle and a SessionHandleMovedException both fall through to the same 404
			// below.
			Object sessionHandle = resultsWorkspace.getSessionHandle( path );
			if ( sessionHandle != null ) { return getSessionResource( sessionHandle ); }
		} catch ( SessionHandleMovedException e ) {
			// handle null in the next statement
		}
		throw new WebApplicationException( Response.Status.NOT_FOUND );
	}

	private Object getSessionResource( Object sessionHandle ) {
		try {
			// Loads the session through the core singleton's session manager; the
			// PublicSessionResource takes the session and closes it when it is closed itself.
			IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession( sessionHandle );
			return register( new PublicSessionResource( session ) );
		} catch ( PersistenceException e ) {
			// Failure to read the session
			throw new WebApplicationException( e );
		}
	}
}
