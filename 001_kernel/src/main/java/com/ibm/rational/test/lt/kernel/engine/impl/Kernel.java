/*
 * A static registry that creates one instance of each factory and one shared dispatcher on first
 * request. All creation happens under factoryLock. getDispatcher chooses its build by a system
 * property: when rptNoBrew is set, a plain dispatcher from the factory is wired to an action queue
 * from the queue factory; otherwise the factory's "brew" dispatcher is used. shutdown drops the
 * cached dispatcher, so the next getDispatcher builds a new one.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.ICounterFactory;
import com.ibm.rational.test.lt.kernel.engine.IActionQueue;
import com.ibm.rational.test.lt.kernel.engine.IDispatcher;
import com.ibm.rational.test.lt.kernel.engine.IDispatcherFactory;
import com.ibm.rational.test.lt.kernel.engine.IEngineFactory;
import com.ibm.rational.test.lt.kernel.engine.IKernel;
import com.ibm.rational.test.lt.kernel.engine.IQueueFactory;
import com.ibm.rational.test.lt.kernel.engine.IWorkerFactory;
import com.ibm.rational.test.lt.kernel.impl.CounterFactory;

public class Kernel implements IKernel {

	public static void main(String[] args) {
	}

	static IEngineFactory engineFactory;

	static IDispatcherFactory dispatcherFactory;

	static ICounterFactory counterFactory;

	static IQueueFactory queueFactory;

	static IWorkerFactory workerFactory;

	/**
	 * One lock guards every lazy creation, so concurrent first calls create a single instance.
	 */
	static Object factoryLock = new Object();

	private static IDispatcher dispatcher;

	public static IEngineFactory getEngineFactory() {
		synchronized (factoryLock) {
			if (engineFactory == null) {
				engineFactory = new EngineFactory();
			}
		}
		return engineFactory;
	}

	public static IDispatcherFactory getDispatcherFactory() {
		synchronized (factoryLock) {
			if (dispatcherFactory == null) {
				dispatcherFactory = new DispatcherFactory();
			}
		}
		return dispatcherFactory;
	}

	public static ICounterFactory getCounterFactory() {
		synchronized (factoryLock) {
			if (counterFactory == null) {
				counterFactory = new CounterFactory();
			}
		}
		return counterFactory;
	}

	public static IQueueFactory getQueueFactory() {
		synchronized (factoryLock) {
			if (queueFactory == null) {
				queueFactory = new QueueFactory();
			}
		}
		return queueFactory;
	}

	public static IWorkerFactory getWorkerFactory() {
		synchronized (factoryLock) {
			if (workerFactory == null) {
				workerFactory = new WorkerFactory();
			}
		}
		return workerFactory;
	}

	public static IDispatcher getDispatcher() {
		synchronized (factoryLock) {
			if (dispatcher == null) {
				IActionQueue queue;
				// Only whether the property is set matters, not its value.
				String s = System.getProperty("rptNoBrew");
				if (s != null) {
					// The nested factory getters take the same monitor again, which Java allows,
					// so this does not deadlock.
					dispatcher = getDispatcherFactory().getDispatcher();
					queue = getQueueFactory().getActionQueue();
					dispatcher.setQueue(queue);
				} else {
					dispatcher = getDispatcherFactory().getDispatcher(
							"brew");
				}
			}
		}
		return dispatcher;
	}

	/**
	 * Only clears the reference without taking the lock; the old dispatcher is not shut down here.
	 */
	public static void shutdown() {
		dispatcher = null;
	}

}
