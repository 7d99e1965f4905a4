/*
 * Serializable views of the live store queue manager. They expose the active queue count and a map
 * from each active queue id to that queue's statistics, currently its start time. The views hold
 * only the manager, plus the id for one queue. Each attribute is read from the manager when its
 * getter is called.
 */
package com.ibm.rational.test.lt.server.analytics.internal.live.representation;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.hcl.test.serialization.spec.annotation.SerializationPackage;
import com.ibm.rational.test.lt.execution.stats.core.queue.IStoreQueueManager;

import java.util.Map;
import java.util.stream.Collectors;

@SerializationPackage
public class StoreQueueStatisticsPackage {
	@SerializableType
	public static class StoreQueueManagerStatistics {
		private final IStoreQueueManager manager;

		public StoreQueueManagerStatistics( IStoreQueueManager manager ) {
			this.manager = manager;
		}

		@Attribute("count")
		public int getCount() {
			// The count comes from a separate manager call from the id list used for queues.
			return manager.getActiveQueuesCount();
		}

		@Attribute("queues")
		public Map<String, StoreQueueStatistics> getQueueStatistics() {
			// Builds the map keyed by queue id; Collectors.toMap throws IllegalStateException if
			// the id list holds the same id twice.
			return manager.getActiveQueueIds()
							.stream()
							.collect( Collectors.toMap( s -> s,
											s -> new StoreQueueStatistics( s, manager ) ) );
		}
	}

	@SerializableType
	public static class StoreQueueStatistics {
		private final String queueId;
		private final IStoreQueueManager manager;

		public StoreQueueStatistics( String queueId, IStoreQueueManager manager ) {
			this.queueId = queueId;
			this.manager = manager;
		}

		@Attribute("startTime")
		public long getStartTime() {
			// The start time is asked of the manager on each call using the stored id, not
			// captured when the view was built.
			return manager.getQueueStartTime( queueId );
		}
	}
}
