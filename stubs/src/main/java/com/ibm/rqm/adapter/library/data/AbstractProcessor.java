// Stand-in for the test-management server's adapter library (host code): the adapter's handler of
// the work that the test-management server gives it (runs of scripts, imports of scripts); while
// busy it takes no new work.
package com.ibm.rqm.adapter.library.data;

import org.apache.abdera.model.Element;

public abstract class AbstractProcessor {
	protected NewRequester requester;
	private volatile boolean busy;

	protected AbstractProcessor(NewRequester requester) {
		this.requester = requester;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isBusy() {
		return busy;
	}

	/** An instruction of the server that names no task of this adapter. */
	protected abstract void processInstruction(Element instruction);

	/** Runs the script of a task; url is the task's address. */
	protected abstract void processExecution(String url, Element task);

	/** Imports the scripts of a task; url is the task's address. */
	protected abstract void processImport(String url, Element task);
}
