/*
 * createQueue opens a writer through the request's data, wraps it in a deserializing store and
 * registers it under a random UUID. Writers then fetch the queue by id and post string pieces with
 * sequence indices. Queue.write holds pieces that arrive early and passes contiguous ones to the
 * target in order, and close unregisters the queue and closes its target. The map is synchronized,
 * and iteration copies its keys while holding its lock.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.queue;

import com.ibm.rational.test.lt.execution.stats.ExecutionStats;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.queue.IStoreQueueManager;
import com.ibm.rational.test.lt.execution.stats.core.queue.StoreCreateRequest;
import com.ibm.rational.test.lt.execution.stats.session.StatsSourceAttributes;
import com.ibm.rational.test.lt.execution.stats.store.bulk.IBulkWritableStore;
import com.ibm.rational.test.lt.execution.stats.store.write.ISerializedWritableStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The queues of live data: each replays the pieces that its writer posts, in their sequence order,
 * into a writer of the session's live data.
 */
public class StoreQueueManager implements IStoreQueueManager {
	private final Map<String, Queue> queues = Collections.synchronizedMap(new HashMap<String, Queue>());

	private final class Queue implements IBulkWritableStore {
		final String id;
		final long startTime = System.currentTimeMillis();
		final ISerializedWritableStatsStore target;
		final Map<Long, String> pending = new HashMap<Long, String>();
		/**
		 * The next sequence index expected, starting at 0.
		 */
		long next;

		Queue(String id, IWritableRawStatsStore target) throws PersistenceException {
			this.id = id;
			this.target = ExecutionStats.INSTANCE.getWriteConverterStoreFactory().createDeserializingStore(target);
		}

		public synchronized void write(String data, long sequenceIndex) throws PersistenceException {
			// A piece whose index was already passed on, such as a repeated post, is dropped.
			if (sequenceIndex < next)
				return; // already written
			pending.put(sequenceIndex, data);
			try {
				// Drains every contiguous piece from next onward; with next at 0 and arrivals 2,
				// 0, 1, piece 2 waits, 0 is written, then 1 and 2 are written and next becomes 3.
				for (String d = pending.remove(next); d != null; d = pending.remove(next)) {
					target.write(d);
					next++;
				}
			} catch (PersistenceException e) {
				throw e;
			} catch (IOException e) {
				throw new PersistenceException(e);
			}
		}

		public synchronized void close() throws PersistenceException {
			// The id is removed before the target closes, so a failing close still leaves the
			// queue unlisted.
			queues.remove(id);
			try {
				target.close();
			} catch (PersistenceException e) {
				throw e;
			} catch (IOException e) {
				throw new PersistenceException(e);
			}
		}
	}

	public String createQueue(StoreCreateRequest request) {
		StatsSourceAttributes a = request.getAttributes();
		try {
			IWritableRawStatsStore w = request.getData().createWriter(a.host, a.type, a.tags, a.timeOffset, a.includeMetaData);
			String id = UUID.randomUUID().toString();
			queues.put(id, new Queue(id, w));
			return id;
		} catch (PersistenceException e) {
			// A failure to open the writer is rethrown unchecked, and nothing is registered.
			throw new IllegalStateException(e);
		}
	}

	public IBulkWritableStore getQueue(String id) {
		return queues.get(id);
	}

	public URI getURI(String id) {
		return URI.create("livestores/" + id); //$NON-NLS-1$
	}

	public Collection<String> getActiveQueueIds() {
		// A synchronized map must be locked by hand while it is iterated, so the keys are copied
		// under its lock.
		synchronized (queues) {
			return new ArrayList<String>(queues.keySet());
		}
	}

	public int getActiveQueuesCount() {
		return queues.size();
	}

	public long getQueueStartTime(String id) {
		Queue q = queues.get(id);
		// An unknown or closed id gives 0.
		return q == null ? 0 : q.startTime;
	}
}
