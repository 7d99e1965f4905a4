/*
 * Maps a path under the sessions root to a JAX-RS sub-resource: a loaded session, a placeholder
 * for a session that could exist there, or a moved-session resource when the handle lookup reports
 * a move. Loaded sessions are registered with the root, so their resources are closed when the
 * root is destroyed. Listing a node returns the results folder at that path, presented with one
 * shared folder representation; a path with neither a session nor a folder gives 404.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IReportsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResult;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsFolder;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.SessionHandleMovedException;
import com.ibm.rational.test.lt.execution.stats.core.util.Path;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.SessionsFolderRepresentation;
import com.ibm.rational.test.lt.server.analytics.util.TreeResource;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class SessionsResource extends AbstractSessionsResource {
	private static final SessionsFolderRepresentation FOLDER_PRESENTATION = 
			new SessionsFolderRepresentation();

	protected final IReportsWorkspace reportsWorkspace;

	public SessionsResource(IResultsWorkspace resultsWorkspace, IReportsWorkspace reportsWorkspace) {
		super(resultsWorkspace);
		this.reportsWorkspace = reportsWorkspace;
	}
	
	@Override
	protected Object getSessionResource(Path path) {
		// An existing handle is checked before a potential one, so a path holding a real session
		// never gets the absent placeholder. A move reported by either lookup returns the moved
		// resource instead.
		try {
			Object handle = resultsWorkspace.getSessionHandle(path);
			if (handle != null)
				return getExistingSessionResource(handle);

			handle = resultsWorkspace.getPotentialSessionHandle(path);
			if (handle != null)
				return getAbsentSessionResource(handle);
		} catch (SessionHandleMovedException e) {
			return new MovedSessionResource(e.getOldPath(), e.getNewPath());
		}
		// Reached only when both lookups return null.
		throw new WebApplicationException(Response.Status.NOT_FOUND);
	}
	
	protected Object getExistingSessionResource(Object handle) {
		try {
			// A load failure becomes a WebApplicationException wrapping the cause, which JAX-RS
			// answers with a server error rather than 404.
			IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(handle);
			return getExistingSessionResource(session);
		} catch (PersistenceException e) {
			throw new WebApplicationException(e);
		}
	}
	
	protected Object getExistingSessionResource(IStatsSession session) {
		// Registering ties the session resource to the root's lifetime: it is closed in
		// preDestroy.
		return register(new SessionResource(session, resultsWorkspace, reportsWorkspace));
	}
	
	protected Object getAbsentSessionResource(Object handle) {
		// Nothing is loaded or registered here, so there is nothing to close later.
		return new AbsentSessionResource(handle, resultsWorkspace);
	}
	
	@Override
	protected IPresentedObject<?> presentMembers(TreeResource resource) {
		IResultsFolder<IResult> container = resultsWorkspace.getResultsFolder(resource.getPath());
		// A null folder means the path names no folder, so the request ends in 404.
		if (container != null) {
			return new PresentedObject<>(container, FOLDER_PRESENTATION);
		}
		throw new WebApplicationException(Response.Status.NOT_FOUND);
	}

}
