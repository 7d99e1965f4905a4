package com.ibm.rational.test.lt.kernel.logging.impl;

/**
 * How the history treats one event beyond its level: an always-on event is written whatever the
 * history levels are.
 */
public class ExecutionEventAttributes {
	private final boolean alwaysOn;

	public ExecutionEventAttributes(boolean alwaysOn) {
		this.alwaysOn = alwaysOn;
	}

	public boolean isAlwaysOn() {
		return alwaysOn;
	}
}
