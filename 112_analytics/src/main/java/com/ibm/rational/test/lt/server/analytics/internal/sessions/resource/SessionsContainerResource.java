/*
 * Serves the /sessions tree: each path segment becomes a nested container, and GET on one returns
 * its results folder or 404. A segment ending in .stats resolves through the workspace to a loaded
 * session, a potential session, or a moved session, else 404.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Representation;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResult;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsFolder;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.SessionHandleMovedException;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.SessionsFolderRepresentation;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/sessions")
public class SessionsContainerResource extends ContainerResource {
    /**
     * Root resource for /sessions; null parent and name give an empty path, so GET lists the top
     * results folder.
     */
    public SessionsContainerResource() {
        super(null, null);
    }

    public SessionsContainerResource(SessionsContainerResource parent, String name) {
        super(parent, name);
    }

    @GET
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Representation(SessionsFolderRepresentation.class)
    public IResultsFolder<IResult> getMembers() {
        IResultsFolder<IResult> container = ExecutionStatsCore.INSTANCE.getWorkspace().getResultsFolder(getPath());
        if (container != null) {
            return container;
        }
        throw new WebApplicationException(Response.Status.NOT_FOUND);
    }

    @Path("{name}")
    public Object getMember(@PathParam("name") String name) {
        // Only names ending in .stats are treated as sessions; for example /sessions/a/run.stats
        // resolves path [a, run.stats], while /sessions/a/b descends to a nested container.
        if (name.endsWith(".stats")) {
            com.ibm.rational.test.lt.execution.stats.core.util.Path path = getPath().append(name);
            try {
                Object handle = ExecutionStatsCore.INSTANCE.getWorkspace().getSessionHandle(path);
                if (handle != null) {
                    try {
                        // A persistence failure while loading is wrapped, not reported as not
                        // found.
                        IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(handle);
                        return new SessionResource(session);
                    } catch (PersistenceException e) {
                        throw new WebApplicationException(e);
                    }
                }
                // With no existing handle, a potential handle yields a resource for a session that
                // is not present.
                handle = ExecutionStatsCore.INSTANCE.getWorkspace().getPotentialSessionHandle(path);
                if (handle != null) {
                    return new AbsentSessionResource(handle);
                }
            } catch (SessionHandleMovedException e) {
                // A moved handle, raised by either lookup, yields a resource carrying the old and
                // new paths.
                return new MovedSessionResource(e.getOldPath(), e.getNewPath());
            }
            throw new WebApplicationException(Response.Status.NOT_FOUND);
        }
        return new SessionsContainerResource(this, name);
    }
}
