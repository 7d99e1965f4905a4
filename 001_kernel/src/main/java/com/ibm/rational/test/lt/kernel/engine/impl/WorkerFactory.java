package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.engine.IWorker;
import com.ibm.rational.test.lt.kernel.engine.IWorkerFactory;

/**
 * Creates workers that take their actions from the dispatcher queue.
 */

public class WorkerFactory implements IWorkerFactory {

	@Override
	public IWorker getWorker() {
		// Each call returns a new worker reading from the dispatcher's queue at call time.
		return new Worker(Kernel.getDispatcher().getQueue());
	}

}
