/*
 * Answers requests addressed to a moved session with a representation carrying its new and old
 * paths. GET is matched at the resource itself and one or two segments below it, and POST at one
 * or two segments below; segment values and request bodies are never read. close does nothing.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Representation;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.MovedSessionRepresentation;

import java.io.Closeable;
import java.io.IOException;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

public class MovedSessionResource implements Closeable {

    /**
     * Both paths are set once in the constructor and only read afterwards.
     */
    private String newPath;

    private String oldPath;

    /**
     * Takes the old path first, while every handler builds the representation with the new path
     * first.
     */
    public MovedSessionResource(String oldPath, String newPath) {
        this.newPath = newPath;
        this.oldPath = oldPath;
    }

    @GET
    @Produces({ "application/json", "application/xml" })
    @Representation(MovedSessionRepresentation.class)
    public MovedSessionRepresentation getMoved() {
        return new MovedSessionRepresentation(newPath, oldPath);
    }

    /**
     * The path variables only widen what is matched; their values are not used, so any one-segment
     * GET gets the same answer.
     */
    @GET
    @Path("{dummy}")
    @Produces({ "application/json", "application/xml" })
    @Representation(MovedSessionRepresentation.class)
    public MovedSessionRepresentation getMoved1() {
        return new MovedSessionRepresentation(newPath, oldPath);
    }

    @GET
    @Path("{dummy1}/{dummy2}")
    @Produces({ "application/json", "application/xml" })
    @Representation(MovedSessionRepresentation.class)
    public MovedSessionRepresentation getMoved2() {
        return new MovedSessionRepresentation(newPath, oldPath);
    }

    /**
     * Accepts a JSON or XML body without reading it; paths deeper than two segments are not
     * matched by this class.
     */
    @POST
    @Path("{dummy}")
    @Produces({ "application/json", "application/xml" })
    @Representation(MovedSessionRepresentation.class)
    @Consumes({ "application/json", "application/xml", "text/xml" })
    public MovedSessionRepresentation getMoved3() {
        return new MovedSessionRepresentation(newPath, oldPath);
    }

    @POST
    @Path("{dummy1}/{dummy2}")
    @Produces({ "application/json", "application/xml" })
    @Representation(MovedSessionRepresentation.class)
    @Consumes({ "application/json", "application/xml", "text/xml" })
    public MovedSessionRepresentation getMoved4() {
        return new MovedSessionRepresentation(newPath, oldPath);
    }

    @Override
    public void close() throws IOException {
        // Nothing
    }

}
