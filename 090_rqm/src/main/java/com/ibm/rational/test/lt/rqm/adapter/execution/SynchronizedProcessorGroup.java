/*
 * Lets one registered processor run an operation alone. execute holds the list's monitor, marks
 * every other registered processor busy, runs the operation, then clears their busy flags. add,
 * remove and execute all lock the same list, so membership cannot change during an operation.
 */
package com.ibm.rational.test.lt.rqm.adapter.execution;

import java.util.ArrayList;

public class SynchronizedProcessorGroup {
	ArrayList<RPTProcessor> group = new ArrayList<RPTProcessor>();

	public void add(RPTProcessor processor) {
		synchronized (group) {
			group.add(processor);
		}
	}

	public void remove(RPTProcessor processor) {
		synchronized (group) {
			group.remove(processor);
		}
	}

	interface SynchronizeOperation {
		public void operation();
	}

	public void execute(RPTProcessor me, SynchronizeOperation op) {
		synchronized (group) {
			ArrayList<RPTProcessor> everyOneExceptMe = new ArrayList<RPTProcessor>();
			for (RPTProcessor other : group) {
				if (other != me)
					everyOneExceptMe.add(other);
			}

			// The busy flags are cleared in finally, so an exception from the operation still
			// releases the other processors.
			try {
				putIntoBusyState(everyOneExceptMe);
				op.operation();
			} finally {
				putIntoUnBusyState(everyOneExceptMe);
			}
		}
	}

	private void putIntoBusyState(ArrayList<RPTProcessor> list) {
		for (RPTProcessor processor : list) {
			processor.setBusy(true);
		}
	}

	private void putIntoUnBusyState(ArrayList<RPTProcessor> list) {
		for (RPTProcessor processor : list) {
			processor.setBusy(false);
		}
	}
}
