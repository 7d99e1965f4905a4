/*
 * Serves the /tests tree the same way: path segments nest containers, GET returns the tests folder
 * at the rebuilt path or 404, and a segment ending in .testsuite resolves to a single test or 404.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Representation;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultTest;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsFolder;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.SessionsFolderRepresentation;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/tests")
public class TestsContainerResource extends ContainerResource {
    public TestsContainerResource() {
        super(null, null);
    }

    /**
     * Takes any ContainerResource as parent, though getMember only ever passes this.
     */
    public TestsContainerResource(ContainerResource parent, String name) {
        super(parent, name);
    }

    @GET
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Representation(SessionsFolderRepresentation.class)
    public IResultsFolder<IResultTest> getMembers() {
        // The path comes from the parent chain, so /tests/a/b looks up folder [a, b]; a null
        // folder means it does not exist.
        IResultsFolder<IResultTest> container = ExecutionStatsCore.INSTANCE.getWorkspace().getTestsFolder(getPath());
        if (container != null) {
            return container;
        }
        throw new WebApplicationException(Response.Status.NOT_FOUND);
    }

    @Path("{name}")
    public Object getMember(@PathParam("name") String name) {
        // A .testsuite name is a leaf: it is looked up as a test and never descends further.
        if (name.endsWith(".testsuite")) {
            IResultTest test = ExecutionStatsCore.INSTANCE.getWorkspace().getTest(getPath().append(name));
            if (test != null) {
                return new TestResource(test);
            }
            throw new WebApplicationException(Response.Status.NOT_FOUND);
        }
        return new TestsContainerResource(this, name);
    }
}
