/*
 * Routes each dispatched action into one target queue, choosing the path from two flags. After
 * shutdown sets stopRequested, an action is never queued: its parent, if any, is finished instead.
 * While pause is in effect, actions collect in a step queue that is created on first use; step
 * moves one of them to the target queue, and resume pushes all of them back through dispatch. Each
 * normal enqueue records its elapsed milliseconds in a counter registered with Countable.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.ICounter;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.IDispatcher;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.impl.Countable;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

public class Dispatcher extends Countable implements IDispatcher {

	private boolean running = false;

	private IQueue queue;

	/**
	 * Holds actions dispatched while paused; it stays null until the first paused dispatch.
	 */
	private IQueue stepQueue;

	/**
	 * Set only by shutdown and never cleared, so every later dispatch takes the stop path.
	 */
	private boolean stopRequested = false;

	private boolean paused = false;

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;

	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	private ICounter dispatchCounter;

	/**
	 * Registers the timing counter with Countable and starts in the running state.
	 */
	public Dispatcher() {
		dispatchCounter = Kernel.getCounterFactory().getCounter();
		dispatchCounter.setName("dispatch-counter");
		addCounter(dispatchCounter);
		setRunning(true);
	}

	public void dispatch(IKAction action) {
		long time = Time.currentTimeMillis();

		// On the stop path the action is dropped; a root action with no parent is simply ignored.
		if (stopRequested) {
			IKAction parent = action.getParent();
			if (parent != null) {
				// Level 15 is checked first, so the argument array is built only when the engine
				// exists and would log at that level.
				if (Engine.getInstance() != null
						&& Engine.getInstance().wouldLog(15)) {
					pdLog
							.log(
									subComp,
									"RPXE1087I_STOPREQUESTED",
									15,
									new String[] {
											parent.getName(),
											parent.getClass().toString() });
				}
				parent.finish();
			}
		} else {
			if (paused) {
				if (stepQueue == null) {
					stepQueue = new Queue();
				}
				stepQueue.enqueue(action);
			} else {
				// With no queue set, the action is dropped, but the counter is still updated.
				if (queue != null) {
					queue.enqueue(action);
				}
				// Elapsed time of this call, e.g. a start of 1000 ms and a current time of 1002 ms
				// records 2.
				dispatchCounter.setValue(Time.currentTimeMillis() - time);
			}
		}
	}

	public void dispatch(IKAction action, IQueue queue) {
		throw new RuntimeException("not implemented");
	}

	public void add(IQueue queue) {
		throw new RuntimeException("not implemented");
	}

	public void remove(IQueue queue) {
		throw new RuntimeException("not implemented");
	}

	public IQueue[] getQueues() {
		throw new RuntimeException("not implemented");
	}

	public boolean isPaused() {
		return false;
	}

	public void pause() {
		paused = true;
	}

	public void step() {
		// Returns early if nothing was ever held or no target queue is set; paused stays true
		// after a step.
		if (stepQueue == null || queue == null) {
			return;
		}
		queue.enqueue((IKAction) stepQueue.dequeue());
	}

	public void resume() {
		// Cleared before draining so that re-dispatched actions reach the target queue instead of
		// returning to stepQueue, which would keep the loop from ending.
		paused = false;
		if (stepQueue != null) {
			while (stepQueue.size() > 0) {
				dispatch((IKAction) stepQueue.dequeue());
			}
		}
	}

	public void shutdown() {
		stopRequested = true;
		setRunning(false);
	}

	public void drain() {
	}

	public IQueue getQueue() {
		return queue;
	}

	public void setQueue(IQueue queue) {
		this.queue = queue;
	}

	protected void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isRunning() {
		return running;
	}

}
