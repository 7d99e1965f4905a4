/*
 * Returns the raw observations of one counter from a raw stats store: either all of them, or those
 * within a time band built from the from and to query parameters. The iterator is paired with the
 * store so both reach serialization together.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.IRawData;
import com.ibm.rational.test.lt.execution.stats.store.IRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;

public class RawCounterResource {
    private final ICounter counter;
    private final IRawStatsStore store;

    public RawCounterResource(ICounter counter, IRawStatsStore store) {
        this.counter = counter;
        this.store = store;
    }

    @GET
    public IPresentedObject<ClosableIterator<? extends Observation>> getData(
            @DefaultValue("0") @QueryParam("from") long from,
            @DefaultValue("-1") @QueryParam("to") long to) {
        return new PresentedObject<>(_getData(this.store, from, to), this.store);
    }

    private ClosableIterator<? extends Observation> _getData(IRawStatsStore store, long from, long to) {
        try {
            IRawData data = store.getData();
            // With both defaults the whole observation list is returned without building a time
            // band.
            if (from == 0 && to == -1) {
                return data.getObservations(this.counter);
            }
            // An open upper bound takes the end time of the store's observation band; for example
            // from=5000 with no to covers 5000 up to that end time.
            if (to == -1) {
                to = data.getObservationsTimeBand(true).getEndTime();
            }
            // A from of 0 always counts as open, so the band's start time replaces it even if 0
            // was given explicitly.
            if (from == 0) {
                from = data.getObservationsTimeBand(true).getStartTime();
            }
            TimeBand tb = TimeBand.fromBounds(from, to);
            return data.getObservations(this.counter, tb);
        } catch (PersistenceException e) {
            // Persistence failures become a WebApplicationException, reported by JAX-RS as a 500
            // server error.
            throw new WebApplicationException(e);
        }
    }
}
