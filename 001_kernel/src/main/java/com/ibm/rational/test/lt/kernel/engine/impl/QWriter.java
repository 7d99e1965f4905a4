package com.ibm.rational.test.lt.kernel.engine.impl;

/**
 * A Thread subclass holding a Queue, a count and a done flag; getCount returns 0.
 */
public class QWriter extends Thread {
	long count = 0;

	Queue queue;

	private boolean done = false;

	public QWriter(ThreadGroup group, Queue q, String desc) {
	}

	@Override
	public void run() {

	}

	@Override
	public void interrupt() {

	}

	public long getCount() {
		return 0;
	}
}
