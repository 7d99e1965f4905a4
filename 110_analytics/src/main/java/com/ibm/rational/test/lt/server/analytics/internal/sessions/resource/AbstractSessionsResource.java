/*
 * Tree root for session paths: resolve hands any child named with the "stats" extension to the
 * subclass's getSessionResource with that child's path, and returns every other child unchanged so
 * navigation continues down the tree.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.util.Path;
import com.ibm.rational.test.lt.server.analytics.util.TreeChildResource;
import com.ibm.rational.test.lt.server.analytics.util.TreeRootResource;

public abstract class AbstractSessionsResource extends TreeRootResource {

    protected final IResultsWorkspace resultsWorkspace;

    public AbstractSessionsResource(IResultsWorkspace resultsWorkspace) {
        this.resultsWorkspace = resultsWorkspace;
    }

    @Override
    protected final Object resolve(TreeChildResource resource) {
        if (resource.hasExtension("stats")) {
            Path path = resource.getPath();
            return getSessionResource(path);
        }
        return resource;
    }

    /**
     * Subclasses return the resource for the session at this path; since resolve is final, this is
     * their only hook into the lookup.
     */
    protected abstract Object getSessionResource(Path path);

}
