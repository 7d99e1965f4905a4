package com.ibm.rational.test.lt.server.fs.resources;

import com.ibm.rational.test.lt.server.fs.model.CreateTransferResponse;

import java.io.IOException;

/**
 * Callers pass the path split into elements and a size that is either greater than 0 or -1 for an
 * unknown length. A null URI in the response means a separate request is needed to reach the
 * resource.
 */
public interface IResourceAcceptor extends IResource {

    /**
     * Creates an acceptor for the root of the acceptor. The subsequent resource path
     * relative to this point is passed in.
     * 
     * NOTE: Since this is a combined "Create Provider" operation, the file entity can be
     * created and the method can return a URI resource pointer that may be the same as
     * obtained by a subsequent get - if all operations on that URI refer back to the
     * created file entity.
     * 
     * TODO: perhaps we can cut down on the number of remote round trips and only request
     * parents when we have a parent not provider but then we have to deal with API
     * complexities and timing races (does parent exist on an add so we can then send the
     * data). FOR EASE OF USE, just return a null in the URI reference to indicate a
     * subsequent request is needed to get any given resource - and any resource must be
     * implemented to get the parent - in this case, a provider proxy that sequentially
     * requests each part and works through a series of add provider requests.
     * 
     * 
     * @param parts
     *            the resource path. [0] is the first element of the resource path. See
     *            IResource class comment for virtual split point rules.
     * 
     * @param size
     *            the size of the resource (>0) -1 if unknown length (chunked transfer to
     *            follow)
     * 
     * @return
     */
    CreateTransferResponse createTransferId(String[] parts, long size)
            throws SecurityException, IOException;

}
