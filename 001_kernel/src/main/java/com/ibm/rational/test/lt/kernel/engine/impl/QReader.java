package com.ibm.rational.test.lt.kernel.engine.impl;

/**
 * A Thread subclass holding a Queue, a count and a done flag; getCount returns 0, and run and
 * interrupt have empty bodies.
 */
public class QReader extends Thread {
	private Queue queue;

	@SuppressWarnings("unused")
	private long count = 0;

	@SuppressWarnings("unused")
	private boolean done = false;

	public QReader(ThreadGroup group, Queue q, String desc) {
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
