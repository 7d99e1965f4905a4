/*
 * Returns the values of one counter from a paced stats store over REST, as an iterator paired with
 * the store for serialization by CounterValuesRepresentation. Query parameters pick a range of
 * observation indexes and can ask for cumulative data starting at a given index.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Representation;
import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.ICumulativeData;
import com.ibm.rational.test.lt.execution.stats.store.IPacedData;
import com.ibm.rational.test.lt.execution.stats.store.IPacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.CounterValuesRepresentation;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class PacedCounterResource {
    private final ICounter counter;
    private final IPacedStatsStore store;

    public PacedCounterResource(ICounter counter, IPacedStatsStore store) {
        this.counter = counter;
        this.store = store;
    }

    /**
     * Defaults: from 0, to -1 meaning up to the observation count, cumulativeFrom -1 meaning plain
     * rather than cumulative data.
     */
    @GET
    @Representation(CounterValuesRepresentation.class)
    @Produces({ "application/json", "application/xml" })
    public IPresentedObject<ClosableIterator<? extends Value>> getData(
            @DefaultValue("0") @QueryParam("from") long from,
            @DefaultValue("-1") @QueryParam("to") long to,
            @DefaultValue("-1") @QueryParam("cumulativeFrom") long cumulativeFrom) {
        return new PresentedObject<>(_getData(this.store, from, to, cumulativeFrom), this.store);
    }

    private ClosableIterator<? extends Value> _getData(IPacedStatsStore store, long from, long to, long cumulativeFrom) {
        try {
            IPacedData data = store.getData();
            // Example: with 100 observations and from=20 with to left open, to becomes 100 and 80
            // values are requested starting at index 20.
            if (to == -1) {
                to = store.getData().getObservationsCount(true);
            }
            // Cumulative data is requested for any cumulativeFrom of 0 or more; when the store's
            // data cannot provide it the request fails with 406 Not Acceptable.
            if (cumulativeFrom >= 0) {
                if (!(data instanceof ICumulativeData)) {
                    throw new WebApplicationException(Response.Status.NOT_ACCEPTABLE);
                }
                data = ((ICumulativeData) data).getCumulatedData(cumulativeFrom);
            }
            // The third argument is a count, to - from, not an end index.
            return data.getValues(this.counter, from, to - from);
        } catch (PersistenceException e) {
            // Persistence failures become a WebApplicationException, which JAX-RS reports as a 500
            // server error.
            throw new WebApplicationException(e);
        }
    }
}
