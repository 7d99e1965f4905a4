/*
 * Pairs a time in milliseconds with the value observed then; both are fixed at construction.
 */
package com.ibm.rational.test.lt.execution.stats.store.value;

import com.ibm.rational.test.lt.execution.stats.store.value.Value;

/**
 * A value observed at a time (ms).
 */
public class Observation {
	private final long time;
	private final Value value;

	public Observation(long time, Value value) {
		this.time = time;
		this.value = value;
	}

	public long getTime() {
		return time;
	}

	public Value getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Joins the time to the value's text form, so a LongValue of 42 at 1500 gives "1500=L:42".
		return time + "=" + value; //$NON-NLS-1$
	}
}
