/*
 * Handles a session that has moved: a GET answers 301 Moved Permanently with newPath as the
 * Content-Location header. oldPath is stored but not read by any shown method, and close has
 * nothing to release.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.ibm.rational.test.lt.execution.stats.util.serialize.annotation.Representation;

import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * A session which exists but has been renamed to 'newPath'.
 */
public class RenamedSessionResource implements Closeable {

    private String newPath;
    private String oldPath;

    public RenamedSessionResource(String oldPath, String newPath) {
        this.newPath = newPath;
        this.oldPath = oldPath;
    }

    @GET
    @Produces("text/plain")
    @Representation(Response.class)
    public Response getMovedPermentaly() {
        try {
            // A newPath that is not valid URI syntax becomes a no-argument
            // WebApplicationException, which JAX-RS turns into a 500 response.
            return Response.status(Response.Status.MOVED_PERMANENTLY).contentLocation(new URI(newPath)).build();
        } catch (URISyntaxException e) {
            throw new WebApplicationException();
        }
    }

    @Override
    public void close() throws IOException {
        // No need to close anything here
    }

}
