package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.engine.IRing;
import com.ibm.rational.test.lt.kernel.engine.impl.Queue;

/**
 * A cache's queue of test log events. Each enqueued event also puts the queue's owner (the cache) on
 * the processor ring once, so the cacher thread, which takes one owner from the ring and one event
 * from its queue at a time, handles every event.
 */
public class TestLogQueue extends Queue {
	private IRing ring;
	private Object ringObject;

	public void setRing(IRing ring) {
		this.ring = ring;
	}

	public void setRingObject(Object ringObject) {
		this.ringObject = ringObject;
	}

	@Override
	public void enqueue(Object object) {
		super.enqueue(object);
		if (ring != null) {
			ring.insert(ringObject);
		}
	}
}
