package com.ibm.rational.test.lt.kernel.engine.impl;

// Our Q is implemented to be safe for use by a single consumer,
// and any number of producers. A great test would be to measure
// the throughput of the queue, with an arbitrary number of
// simultaneous producer/consumers. Not yet implemented.
public class QueueTest {

	/**
	 * Empty entry point; running it has no effect.
	 */
	public static void main(String[] args) {
	}

}
