package com.ibm.rational.test.lt.server.analytics.internal.providers;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * This exception provider allows to send an IllegalArgumentException as a 400 - client error
 * to the client.
 */
@Provider
public class IllegalArgumentExceptionProvider implements ExceptionMapper<IllegalArgumentException> {
    @Override
    public Response toResponse(IllegalArgumentException e) {
        Response.ResponseBuilder b = Response.status(Response.Status.BAD_REQUEST);
        // A null message leaves the 400 response without a body instead of sending a null entity.
        if (e.getMessage() != null) {
            b.entity(e.getMessage());
        }
        return b.build();
    }
}
