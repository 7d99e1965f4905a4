package com.ibm.rational.test.lt.server.fs.resources;

import java.io.IOException;

/**
 * The marker interface for locally provided answers in the server
 * 
 * An IResource is a local code only reference that can be used to obtain any functional
 * aspect of the marked resource (multiple IResources may be available for each resource).
 * 
 * An IResource library is relative to a single root (instantiated either through a proxy
 * server or a file system). IResources always deal in relative paths. IResources can only
 * be acquired within the library associated with a single root. Virtual paths to IResources
 * must have a root (/) character in top level resources and must have no other root
 * characters (other than file system local element separators - \ vs. /) that come before
 * leaf elements.
 * 
 * /TOP/FOLDER/FILEA - IResource library 1 /AnotherTop/FOLDERA/FILEB - IResource library 2
 * ../../FOLDER/FILEC - illegal Relative up-level \FOLDER2/FILED - illegal Root character
 * in nontop.
 * 
 * All virtual paths use / as the leaf separator characters and booked paths (providers &
 * data ids on cache based retrieves) ALWAYS use URL encoding for all characters - except
 * where specifically stated.
 * 
 * 
 */
public interface IResource {

    /**
     * These class tokens are meant for isImplementorOf and getProxy.
     */
    public static final Class<IResourceAcceptor> RESOURCE_ACCEPTOR = IResourceAcceptor.class;
    public static final Class<IResourceUpdatable> RESOURCE_UPDATABLE = IResourceUpdatable.class;
    /**
     * Keep the RESOUCE_PROVIDER spelling as it is, because LocalManifestProvider refers to this
     * name. It checks isImplementorOf(RESOUCE_PROVIDER) before it calls
     * getProxy(IResourceProvider.class).
     */
    public static final Class<IResourceProvider> RESOUCE_PROVIDER = IResourceProvider.class;

    /**
     * Returns true if the resource implements the resource implements a sub aspect of the
     * resource.
     * 
     * E.g. is a provider and an updatable
     * 
     * Generally by class comparison, but depends on implementor
     * 
     * @param toResource
     *            the class to detect implementation of
     * @return true iff the resource implements the given resource sub aspect.
     */
    public boolean isImplementorOf(Class<?> toResource);

    /**
     * Returns a suitable proxy implementation if this resource implements the request
     * interface. Generally, a resource is represented by a single interface but if a
     * resource is multiple (both an updatdable and a provider, for example), passing in an
     * interface picks which will be returned.
     * 
     * @param proxyClass
     * @return
     */
    public <P> P getProxy(Class<P> proxyClass);

    /*
     * Returns a URI derived Entity reference for use in directly getting the data of this
     * entity. The contained data entities *must* always be buffered in local memory (that
     * is, at least zero length so they can be bound). The does not have a corresponding
     * httpconnection.
     */
    public IURIEntity getEntityRef() throws IOException;

}
