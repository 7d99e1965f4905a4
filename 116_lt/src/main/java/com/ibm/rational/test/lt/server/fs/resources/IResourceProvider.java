package com.ibm.rational.test.lt.server.fs.resources;

import java.io.IOException;
import java.net.URI;

/**
 * In LocalManifestProvider, getResource returns the provider itself for an empty path and returns
 * null when the first element has no binding.
 */
public interface IResourceProvider extends IResource {

    /**
     * Returns an IResource that allows manipulation of the contained IResource. This will
     * either be another IResource provider (if sub parts are requested), an updatable, or
     * a simple resource - depending on the implementation of this provider. In the very
     * least, it will be either nothing so the resource should be created.
     * 
     * @param fsRelativePath
     *            path to the given resource - acutally returns an IResource representing
     *            the resource. [0] is the first element of the resource path. See class
     *            comment for virtual split point rules.
     * @return
     */
    IResource getResource(String[] fsRelativePath) throws IOException;

    /**
     * Returns a URI references that can be used to access this provider. O < len.
     */
    URI getProviderBase();

    /**
     * Adds a resource to the provider - "assimilates (pun intended)" the entity to this
     * provider.
     * 
     * @param rsc
     *            the resource being added int the given container
     * @param nameInContainer
     *            corresponding server VFS name in the container to add this as.
     */
    public void addResource(IResource rsc, String nameInContainer) throws IOException;

}
