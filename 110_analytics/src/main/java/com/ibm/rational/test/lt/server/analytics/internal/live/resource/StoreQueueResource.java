/*
 * Accepts bulk writes to one live store: a POST writes the plain text body with the sequence index
 * from its header, and a DELETE closes the store.
 */
package com.ibm.rational.test.lt.server.analytics.internal.live.resource;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.bulk.IBulkWritableStore;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.core.MediaType;

public class StoreQueueResource {
	private final IBulkWritableStore store;

	public StoreQueueResource( IBulkWritableStore store ) {
		this.store = store;
	}

	@POST
	@Consumes(MediaType.TEXT_PLAIN)
	public void postData( String data, @HeaderParam("Sequence") long sequenceIndex )
					throws PersistenceException {
		store.write( data, sequenceIndex );
	}

	@DELETE
	public void close() throws PersistenceException {
		store.close();
	}
}
