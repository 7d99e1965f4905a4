package com.ibm.rational.test.common.models.behavior.util;

/**
 * The work done on each element of a search of a test (BehaviorUtil.search): run() sees the
 * element through getObject() and may end the search with setDone(true).
 */
public abstract class CBMRunnable implements Runnable {
	private Object object;

	/** What the search works for, set by its caller. */
	protected Object output;

	private boolean done;

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getOutput() {
		return output;
	}

	public void setOutput(Object output) {
		this.output = output;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	/** @return whether the work found what it looked for: it ended the search */
	public boolean isFound() {
		return done;
	}
}
