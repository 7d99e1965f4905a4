/*
 * Carries the two inputs needed to create a queue: the live data the queue writes into and the
 * attributes of the source that writes it, both fixed at construction.
 */
package com.ibm.rational.test.lt.execution.stats.core.queue;

import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsData;
import com.ibm.rational.test.lt.execution.stats.session.StatsSourceAttributes;

/**
 * A writer's request for a queue into a session's live data.
 */
public class StoreCreateRequest {
	private final ILiveStatsData data;
	private final StatsSourceAttributes attributes;

	public StoreCreateRequest(ILiveStatsData data, StatsSourceAttributes attributes) {
		this.data = data;
		this.attributes = attributes;
	}

	public ILiveStatsData getData() {
		return data;
	}

	public StatsSourceAttributes getAttributes() {
		return attributes;
	}
}
