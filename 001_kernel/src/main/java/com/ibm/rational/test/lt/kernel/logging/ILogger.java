/*
 * Contract for a logger run by a worker on its own thread, fed through a queue and exposing a lock
 * object.
 */
package com.ibm.rational.test.lt.kernel.logging;

import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.IWorker;

public interface ILogger {

	public void stop();
	public IQueue getQueue();
	public Thread getWorkerThread();
	public IWorker getWorker();
	public Object getLock();
	public boolean isActive();
}
