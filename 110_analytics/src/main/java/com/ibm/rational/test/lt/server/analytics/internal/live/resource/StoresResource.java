/*
 * Serves live store queues under /livestores, using the core store queue manager. A path segment
 * selects one queue by id and hands it to StoreQueueResource for writes and closing. A GET on the
 * collection returns statistics over all active queues.
 */
package com.ibm.rational.test.lt.server.analytics.internal.live.resource;

import com.hcl.test.serialization.spec.annotation.Representation;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.queue.IStoreQueueManager;
import com.ibm.rational.test.lt.execution.stats.store.bulk.IBulkWritableStore;
import com.ibm.rational.test.lt.server.analytics.internal.live.representation.StoreQueueStatisticsPackage;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/livestores")
public class StoresResource {
	@SuppressWarnings("deprecation")
	private final IStoreQueueManager manager = ExecutionStatsCore.INSTANCE.getStoreQueueManager();

	@Path("{id}")
	public StoreQueueResource getQueue( @PathParam("id") String id ) {
		IBulkWritableStore store = manager.getQueue( id );
		// An unknown id yields no sub-resource instead of a StoreQueueResource around a null
		// store.
		if ( store == null ) { return null; }
		return new StoreQueueResource( store );
	}

	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Representation(value = StoreQueueStatisticsPackage.class, typedRoot = false)
	public StoreQueueStatisticsPackage.StoreQueueManagerStatistics getStatistics() {
		// The statistics object wraps the manager itself, so counts and start times are read when
		// it is serialized.
		return new StoreQueueStatisticsPackage.StoreQueueManagerStatistics( manager );
	}
}
