package com.ibm.rational.test.lt.server.analytics.internal.providers;

import com.hcl.test.serialization.InvalidContentException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * This exception provider allows to send an {@link InvalidContentException} as a 400 - client error
 * to the client.
 */
@Provider
public class InvalidContentExceptionProvider implements ExceptionMapper<InvalidContentException> {
	@Override
	public Response toResponse(InvalidContentException e) {
		Response.ResponseBuilder b = Response.status(Response.Status.BAD_REQUEST);
		// A null message leaves the 400 response without a body instead of sending a null entity.
		if (e.getMessage() != null) {
			b.entity(e.getMessage());
		}
		return b.build();
	}
}
