/*
 * Navigates the counter folder tree of one stats store over REST. GET returns the folder in its
 * flat representation, and each path segment resolves first to a counter, then to a subfolder.
 * Counters become raw or paced counter resources depending on the store, and every nested resource
 * shares the same store instance.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Representation;
import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.IPacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.CounterFolderFlatRepresentation;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

public class CounterFolderResource {
    private final ICounterFolder folder;
    private final IStatsStore store;

    public CounterFolderResource(ICounterFolder folder, IStatsStore store) {
        this.folder = folder;
        this.store = store;
    }

    @GET
    @Representation(CounterFolderFlatRepresentation.class)
    @Produces({ "application/json", "application/xml" })
    public IPresentedObject<ICounterFolder> getFolderContent() {
        // The store travels with the folder so the representation can read counter data from it.
        return new PresentedObject<>(this.folder, this.store);
    }

    /**
     * A name that is both a counter and a subfolder resolves to the counter; the "{name}/." path
     * of getChild reaches the folder instead.
     */
    @Path("{name}")
    public Object getCounterOrThenChild(@PathParam("name") String name) {
        ICounter counter = this.folder.getCounter(name);
        if (counter != null) {
            // Any store that is not raw is treated as paced and cast to IPacedStatsStore.
            if (this.store instanceof IRawStatsStore) {
                return new RawCounterResource(counter, (IRawStatsStore) this.store);
            }
            return new PacedCounterResource(counter, (IPacedStatsStore) this.store);
        }
        return getChild(name);
    }

    @Path("{name}/.")
    public CounterFolderResource getChild(@PathParam("name") String name) {
        ICounterFolder child = this.folder.getChild(name);
        // When no subfolder has that name, the shared store is closed and null is returned; a
        // close failure is only logged.
        if (child == null) {
            try {
                this.store.close();
            } catch (PersistenceException e) {
                StatsServerExtensions.getLog().logError(e);
            }
            return null;
        }
        return new CounterFolderResource(child, this.store);

    }

}
