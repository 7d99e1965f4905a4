package com.ibm.rational.test.lt.execution.stats.core.queue;

import java.net.URI;
import java.util.Collection;

import com.ibm.rational.test.lt.execution.stats.store.bulk.IBulkWritableStore;

/**
 * The queues through which writers post live data to sessions: a queue a writer, by id.
 */
public interface IStoreQueueManager {
	String createQueue(StoreCreateRequest request);

	/** null when there is no such queue (any more) */
	IBulkWritableStore getQueue(String id);

	/** Where the queue answers, relative to the server's base. */
	URI getURI(String id);

	Collection<String> getActiveQueueIds();

	int getActiveQueuesCount();

	long getQueueStartTime(String id);
}
